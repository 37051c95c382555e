/*
 * Holds one drawer menu entry, which is either a titled item with an icon or a divider row. It is
 * parcelable, but only the title and divider flag go into the parcel. An entry rebuilt from a
 * parcel therefore has a null drawable.
 */
package com.lantatix.fineadscreensdk.common.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class DrawerMenuModel implements Parcelable {
	
	public Drawable drawable;
	public String title;
	public boolean divider = false;
	
	

	public DrawerMenuModel(String title, Drawable drawable) {
		this.title = title;
		this.drawable = drawable;
	}
	/**
	 * Leaves title and drawable null.
	 */
	public DrawerMenuModel(boolean divider) {
		this.divider = divider;
	}

	public Drawable getDrawable() {
		return drawable;
	}


	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public boolean isDivider() {
		return divider;
	}


	public void setDivider(boolean divider) {
		this.divider = divider;
	}

    

    
    //Parcelable ----------------------------------------------------------------------------------------------------------------------
    /**
     * class constructor
     *
     * @param in In Parcel
     */
    public DrawerMenuModel(Parcel in) {
    	title = in.readString();
    	// The read order must match writeToParcel: string first, then one byte where any nonzero
    	// value means divider.
    	divider = in.readByte() != 0x00;
    	
       
    }


	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeByte((byte) (divider ? 0x01 : 0x00));
	}
	
	/**
	 * Creator
	 */
	public static final Creator<DrawerMenuModel> CREATOR = new Creator<DrawerMenuModel>() {
	    public DrawerMenuModel createFromParcel(Parcel source) {
	        return new DrawerMenuModel(source);
	    }

	    public DrawerMenuModel[] newArray(int size) {
	        return new DrawerMenuModel[size];
	    }
	};
	
	@Override
	public boolean equals(Object o) {
		// Delegates to Object, so two entries are equal only when they are the same instance.
		return super.equals(o);
	}
}
