/*
 * Process-wide instance, created on first use through the SingleTone holder class. Both queries
 * open IdiomDatabase with the static context, and checkIsSeeingList passes that database to the
 * inherited checkIsSeeing.
 */
package com.lantatix.fineadscreensdk.util;

import android.content.Context;

import com.lantatix.fineadscreensdk.model.IdiomModel;

import h1.JsonHelper;
import idiom3.IdiomDatabase;

/**
 * The idiom the content notification shows, moved on to the next unseen one when the screen
 * turns on (EScreenOnOffRecevier finds this class by name).
 */
public class IdiomNotiManager extends JsonHelper {
	/**
	 * Overwritten by every getInstance call and shared by the one instance. Calls therefore use
	 * the most recent caller's context, and before any getInstance they get null.
	 */
	private static Context mContext = null;

	public static IdiomNotiManager getInstance(Context context) {
		mContext = context;
		return SingleTone.instance;
	}

	public static class SingleTone {
		public static final IdiomNotiManager instance = new IdiomNotiManager();
	}

	public int checkIsSeeingList() {
		return checkIsSeeing(mContext, IdiomDatabase.getInstance(mContext));
	}

	public IdiomModel getIdiomModel() {
		return IdiomDatabase.getInstance(mContext).getNotiData();
	}
}
