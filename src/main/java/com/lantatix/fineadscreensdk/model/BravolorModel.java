/*
 * Holds one content item as public fields with getters and copies it field by field through a
 * Parcel. writeToParcel and the Parcel constructor must use the same order and the same types,
 * because the parcel carries no field names. Booleans travel as the ints 1 and 0, and CREATOR lets
 * Android rebuild single items and arrays. Adding a field means adding it at the same position in
 * both methods.
 */
package com.lantatix.fineadscreensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of the app's own content (bravolor): its category, date, title and texts, the
 * reporter, and an optional video (channel and link), read with Gson from the content server's
 * changes or from the content database, and handed between screens as a Parcelable. isNew marks
 * an item the user has not seen.
 */
public class BravolorModel implements Parcelable {
    /**
     * -1 stays in place when the source sets no id or number.
     */
    public int id = -1;
    public int no = -1;
    public String category;
    public int categoryId;
    public String date;
    public String title;
    public String subTitle;
    public String capital;
    public String sound_means;
    public String origin;
    public String explain;
    public String reportUserName;
    public String channel_name;
    public String url;
    public boolean videoContents;
    public boolean isNew;

    public BravolorModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A mismatch shifts every later field.
     */
    public BravolorModel(Parcel in) {
        id = in.readInt();
        no = in.readInt();
        category = in.readString();
        categoryId = in.readInt();
        date = in.readString();
        title = in.readString();
        subTitle = in.readString();
        capital = in.readString();
        sound_means = in.readString();
        origin = in.readString();
        explain = in.readString();
        reportUserName = in.readString();
        channel_name = in.readString();
        url = in.readString();
        // Any int other than 1 reads as false.
        videoContents = in.readInt() == 1;
        isNew = in.readInt() == 1;
    }

    public int getId() {
        return id;
    }

    public int getNo() {
        return no;
    }

    public String getCategory() {
        return category;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getCapital() {
        return capital;
    }

    public String getSound_means() {
        return sound_means;
    }

    public String getOrigin() {
        return origin;
    }

    public String getExplain() {
        return explain;
    }

    public String getReportUserName() {
        return reportUserName;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isVideoContents() {
        return videoContents;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * isNew is the only field with a setter, so it can be flagged after loading.
     */
    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * Android uses this to rebuild items and arrays on the receiving side of a Parcel.
     */
    public static final Creator<BravolorModel> CREATOR = new Creator<BravolorModel>() {
        @Override
        public BravolorModel createFromParcel(Parcel in) {
            return new BravolorModel(in);
        }

        @Override
        public BravolorModel[] newArray(int size) {
            return new BravolorModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format that the Parcel constructor reads back.
        dest.writeInt(id);
        dest.writeInt(no);
        dest.writeString(category);
        dest.writeInt(categoryId);
        dest.writeString(date);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(capital);
        dest.writeString(sound_means);
        dest.writeString(origin);
        dest.writeString(explain);
        dest.writeString(reportUserName);
        dest.writeString(channel_name);
        dest.writeString(url);
        // Booleans are written as 1 or 0 to match the readInt() == 1 checks.
        dest.writeInt(videoContents ? 1 : 0);
        dest.writeInt(isNew ? 1 : 0);
    }
}
