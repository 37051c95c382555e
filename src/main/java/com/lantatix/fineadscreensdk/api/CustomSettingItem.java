/*
 * Holds the data for one row of a custom settings list: text, icon resource id, check state,
 * category, an optional custom view with its height, and the click and change callbacks. Every
 * constructor goes through assign, so all field setup for the long form lives in one place. The
 * nested Builder collects the same values step by step, then copies the extras (view, option,
 * isNew, height) onto the item it constructs. Fields are public and mutable, so callers may also
 * set them directly after construction.
 */
package com.lantatix.fineadscreensdk.api;

import android.text.TextUtils;
import android.view.View;

public class CustomSettingItem {
	public View mCustomSettingView;


	/**
	 * Starts at zero until setViewHeight or the Builder sets it.
	 */
	public int viewHeight = 0 ;


	public boolean isNew;

	public String title;
	public String summary;
	public String option;
	public int iconRcsID ;
	public OnCustomSettingClickListener clickListner ;
public 	OnCustomSettingChangeListener changeListner ;
	public boolean isChecked ;
	public int categoryID ;


	public CustomSettingItem() {
}



	/**
	 * Constructors without an icon argument pass 0 as iconRcsID, and those without a category pass
	 * 0 as categoryID.
	 */
	public CustomSettingItem(String title, String summary, OnCustomSettingClickListener clickListner, OnCustomSettingChangeListener changeListner, boolean checked) {
		iconRcsID = 0 ;
		categoryID = 0;
		assign(title, summary, iconRcsID, clickListner, changeListner, checked, categoryID);
	}
	public CustomSettingItem(String title, String summary, OnCustomSettingClickListener clickListner, OnCustomSettingChangeListener changeListner, boolean checked, int categoryId) {
		this.iconRcsID = 0 ;
		categoryID = categoryId;
		assign(title, summary, iconRcsID, clickListner, changeListner, checked, categoryID);
	}

	public CustomSettingItem(String title, String summary, int iconrscID, OnCustomSettingClickListener clickListner, OnCustomSettingChangeListener changeListner, boolean checked) {
		categoryID = 0;
		assign(title, summary, iconrscID, clickListner, changeListner, checked, categoryID);
	}
	public CustomSettingItem(String title, String summary, int iconrscID, OnCustomSettingClickListener clickListner, OnCustomSettingChangeListener changeListner, boolean checked, int categoryId) {
		categoryID = categoryId;
		assign(title, summary, iconrscID, clickListner, changeListner, checked, categoryID);
	}

	/**
	 * Final, so a subclass cannot change what the constructors do when they call it. It overwrites
	 * every listed field, including iconRcsID and categoryID, so values set in a constructor just
	 * before the call are replaced by the arguments.
	 */
	public final void assign(String title, String summary, int iconRcsID, OnCustomSettingClickListener clickListner,
						OnCustomSettingChangeListener changeListner, boolean isChecked,int categoryId) {
		this.title = title;
		this.summary = summary;
		this.clickListner = clickListner;
		this.changeListner = changeListner;
		this.isChecked = isChecked;
		this.iconRcsID = iconRcsID ;
		this.categoryID = categoryId ;
	}

	public int getViewHeight() {
		return viewHeight;
	}

	/**
	 * A null or empty value is ignored and the previous option stays, so this method can never
	 * clear the option; assign the field directly for that.
	 */
	public void setOptionValue( String optionValue ){
		if( ! TextUtils.isEmpty(optionValue) ) {

			option= optionValue;
		}
	}

	public void setOptionView( View optionView ){
		mCustomSettingView = optionView;
	}

	public void setViewHeight(int viewHeight) {

		this.viewHeight = viewHeight;
	}






	/**
	 * The Builder has no categoryID setter, and build uses the six-argument constructor, so built
	 * items always start with categoryID 0.
	 */
	public static final class Builder {
		public View customSettingView;
		public String title;
		public String summary;
		public String option;
		public boolean isNew;
		public int viewHeight = 0 ;
		public int iconRcsID;
		public OnCustomSettingClickListener clickListner;
		public OnCustomSettingChangeListener changeListner;
		public boolean isChecked;


		public Builder() {
		}

		public static Builder aCustomSettingItem() {
			return new Builder();
		}

		public Builder withMCustomSettingView(View mCustomSettingView) {
			this.customSettingView = mCustomSettingView;
			return this;
		}

		public Builder withTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder withSummary(String summary) {
			this.summary = summary;
			return this;
		}

		public Builder withOption(String option) {
			this.option = option;
			return this;
		}

		public Builder withIsNew(boolean isNew) {
			this.isNew = isNew;
			return this;
		}

		public Builder withView_height(int view_height) {
			this.viewHeight = view_height;
			return this;
		}

		public Builder withIconRcsID(int iconRcsID) {
			this.iconRcsID = iconRcsID;
			return this;
		}

		public Builder withClickListner(OnCustomSettingClickListener clickListner) {
			this.clickListner = clickListner;
			return this;
		}

		public Builder withChangeListner(OnCustomSettingChangeListener changeListner) {
			this.changeListner = changeListner;
			return this;
		}

		public Builder withIsChecked(boolean isChecked) {
			this.isChecked = isChecked;
			return this;
		}

		/**
		 * Text, icon, listeners and check state go through the constructor. The view, option and
		 * isNew are copied straight to the fields, so a null or empty option set on the Builder is
		 * kept, unlike with setOptionValue.
		 */
		public CustomSettingItem build() {
			CustomSettingItem customSettingItem = new CustomSettingItem(title, summary, iconRcsID, clickListner, changeListner, isChecked);
			customSettingItem.mCustomSettingView = this.customSettingView;
			customSettingItem.option = this.option;
			customSettingItem.isNew = this.isNew;
			customSettingItem.setViewHeight( this.viewHeight);

			return customSettingItem;
		}
	}
}
