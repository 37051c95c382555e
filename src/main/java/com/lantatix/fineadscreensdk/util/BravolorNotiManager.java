/*
 * Singleton over the Bravolor study provider, built like BranetoNotiManager: getInstance stores
 * the context that later calls use, and the model it returns is flagged as new or not from its
 * date.
 */
package com.lantatix.fineadscreensdk.util;

import android.content.Context;

import com.lantatix.fineadscreensdk.model.BravolorModel;

import h1.JsonHelper;

import bravolor.BravolorStudyProvider;
import bravolor.BravolorDateUtil;

public class BravolorNotiManager extends JsonHelper{
	private static Context mContext = null;
	
	public static BravolorNotiManager getInstance(Context context){
		mContext = context;
		return SingleTone.instance;
	}
	
	public static class SingleTone{
		public static final BravolorNotiManager instance = new BravolorNotiManager();

		private SingleTone(){
		}
	}
	
	private BravolorNotiManager(){
		
	}
	
	/**
	 * 처음 정보를 읽지 않았는지 확인
	 */
	public int checkIsSeeingList(){
		return checkIsSeeing(mContext, BravolorStudyProvider.getInstance(mContext));
	}

	/**
	 * 상식정보 얻기
	 */
	public BravolorModel getBravolorModel(){
		BravolorStudyProvider provider = BravolorStudyProvider.getInstance(mContext);
		BravolorModel model = provider.getNotiData();
		// The new flag is recomputed from the model's date through BravolorDateUtil on each call,
		// overwriting whatever the provider set.
		model.setNew(BravolorDateUtil.isUpdateNew(model.getDate()));
		return model;
	}
}
