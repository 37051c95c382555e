/*
 * Represents one category row with a title, a count, a checked state and flags for divider and
 * new, passed through a Parcel and listed as an adapter item. Several constructors set only some
 * fields and leave the rest at their defaults: -1 for no and id, a null title, a count of 0 and
 * false flags.
 */
package com.lantatix.fineadscreensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import item.AdapterItem;

/**
 * 카테고리 클래스
 */
public class CommonCategoryModel implements Parcelable, AdapterItem
{

    public int no = -1;
    public int id = -1;
    public String title = null;
    public boolean isChecked = false;
    public int count = 0;
    public boolean isDivider = false;
    public boolean isNew = false;

    public CommonCategoryModel()
    {
    }

    /**
     * Copies no, id, title, count and isNew and takes isChecked from the argument; isDivider is
     * not copied and stays false.
     */
    public CommonCategoryModel(CommonCategoryModel model, boolean isChecked)
    {
        no = model.getNo();
        id = model.getId();
        title = model.getTitle();
        this.isChecked = isChecked;
        this.count = model.getCount();
        this.isNew = model.isNew();
    }

    /**
     * The same copy, but it keeps the source's check state and replaces the count.
     */
    public CommonCategoryModel(CommonCategoryModel model, int count)
    {
        no = model.getNo();
        id = model.getId();
        title = model.getTitle();
        isChecked = model.isChecked;
        this.count = count;
        this.isNew = model.isNew();
    }

    /**
     * isDivider and isNew stay false.
     */
    public CommonCategoryModel(int no, int id, String title, int count, boolean isChecked)
    {
        this.no = no;
        this.id = id;
        this.title = title;
        this.count = count;
        this.isChecked = isChecked;
    }



    /**
     * Only id and the check state are set; no stays -1 and title stays null.
     */
    public CommonCategoryModel(int id, boolean isChecked)
    {
        this.id = id;
        this.isChecked = isChecked;
    }

    /**
     * Only no and title are set; id stays -1.
     */
    public CommonCategoryModel(int no, String title)
    {
        this.no = no;
        this.title = title;
    }

    /**
     * Marks a separator row when true; every other field keeps its default.
     */
    public CommonCategoryModel(boolean isDivider)
    {
        this.isDivider = isDivider;
    }

    /**
     * no stays -1 and isChecked stays false.
     */
    public CommonCategoryModel(int id, String title, int count)
    {
        this.id = id;
        this.title = title;
        this.count = count;

    }



    /** Parcelable **/
    public CommonCategoryModel(Parcel in)
    {
        // Booleans travel as single bytes and any non-zero byte reads as true; the read order must
        // match writeToParcel.
        no = in.readInt();
        id = in.readInt();
        title = in.readString();
        isChecked = in.readByte() != 0;
        count = in.readInt();
        isDivider = in.readByte() != 0;
        isNew = in.readByte() != 0;
    }

    /* Parcelable */
    public static final Creator<CommonCategoryModel> CREATOR = new Creator<CommonCategoryModel>()
    {
        @Override
        public CommonCategoryModel createFromParcel(Parcel in)
        {
            return new CommonCategoryModel(in);
        }

        @Override
        public CommonCategoryModel[] newArray(int size)
        {
            return new CommonCategoryModel[size];
        }
    };

    public int getCount()
    {
        return count;
    }

    @Override
    public int getId()
    {
        return id;
    }

    public int getNo()
    {
        return no;
    }

    public String getTitle()
    {
        return title;
    }

    public boolean isChecked()
    {
        return isChecked;
    }

    public boolean isDivider() {
        return isDivider;
    }

    public void setChecked(boolean checked)
    {
        isChecked = checked;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setDivider(boolean divider) {
        isDivider = divider;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setNo(int no)
    {
        this.no = no;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public boolean isNew()
    {
        return isNew;
    }

    public void setNew(boolean aNew)
    {
        isNew = aNew;
    }

    @Override
    public String toString() {
        // isDivider and isNew are left out of this text.
        return "CommonCategoryModel{" +
                "no=" + no +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", isChecked=" + isChecked +
                ", count=" + count +
                '}';
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are held.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: no, id, title, isChecked, count, isDivider,
        // isNew, with each boolean written as 1 or 0.
        dest.writeInt(no);
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeInt(count);
        dest.writeByte((byte) (isDivider ? 1 : 0));
        dest.writeByte((byte) (isNew ? 1 : 0));
    }
}
