/*
 * Singleton that exposes the Braneto study provider's notification data and an inherited unread
 * check; every call uses whichever context was last passed to getInstance.
 */
package com.lantatix.fineadscreensdk.util;

import android.content.Context;

import com.lantatix.fineadscreensdk.model.BranetoModel;

import h1.JsonHelper;

import s1.BranetoStudyProvider;

public class BranetoNotiManager extends JsonHelper{
	private static Context mContext = null;
	
	public static BranetoNotiManager getInstance(Context context){
		// The static context is replaced on each getInstance call, while the instance itself is
		// created once, lazily, by the holder class.
		mContext = context;
		return SingleTone.instance;
	}
	
	public static class SingleTone{
		public static final BranetoNotiManager instance = new BranetoNotiManager();

		private SingleTone(){
		}
	}
	
	private BranetoNotiManager(){
		
	}
	
	/**
	 * 처음 정보를 읽지 않았는지 확인
	 */
	public int checkIsSeeingList(){
		return checkIsSeeing(mContext, BranetoStudyProvider.getInstance(mContext));
	}
	
	/**
	 * 천자문 정보 얻기
	 */
	public BranetoModel getBranetoModel(){
		BranetoStudyProvider studyProvider = BranetoStudyProvider.getInstance(mContext);
		return studyProvider.getNotiData();
		
	}
}
