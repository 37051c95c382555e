/*
 * Applies content database changes and tells the rest of the app through broadcasts. With no JSON,
 * onDatabaseChanged uses the action string to pick which providers reload and which broadcast goes
 * out. With JSON, it parses a BravolorContentsModel with Gson and writes it into the Bravolor
 * provider through updateDB, first forcing a database file update when the result code asks for
 * it. All methods share the static context last given to getInstance, and setSchedule queues a
 * JSON payload for AlarmReceiver the next morning.
 */
package com.lantatix.fineadscreensdk.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.lantatix.fineadscreensdk.config.ScreenCategoryDBListener;
import com.lantatix.fineadscreensdk.config.ScreenContentsManager;
import com.lantatix.fineadscreensdk.model.CommonCategoryModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.model.BravolorContentsModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.receiver.AlarmReceiver;
import com.lantatix.util.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import s1.BranetoStudyProvider;
import bravolor.CategoryStore;
import bravolor.BravolorStudyProvider;
import idiom3.IdiomDatabase;

public class CommonAPI {
	public static final String TAG = CommonAPI.class.getSimpleName();
	/**
	 * Compared against the parsed model's result code to choose the forced-update path.
	 */
	public static final int UPDATE_DB_FILE = 201;//서버 결과 코드가 이 값이면 DB를 강제로 업데이트
	
	private BroadcastReceiver mReceiver;
	/**
	 * Static and overwritten by every getInstance call, so the singleton always works with the
	 * most recent caller's context.
	 */
	private static Context mContext;

	public static CommonAPI getInstance(Context context){
		mContext = context;
		return SingleTone.instance;
	}
	
	public static class SingleTone{
		public static final CommonAPI instance = new CommonAPI();

		private SingleTone(){
		}
	}
	
	private CommonAPI(){
		
	}

	public void onDatabaseChanged(String action){
		onDatabaseChanged(action, null);
	}

	public void onDatabaseChanged(String action, final String json){
		Log.d(TAG, "action : " + action);
		// Only null takes the action path; an empty, non-null JSON string does nothing at all.
		if(json == null){
			// The action must not be null here, since equals is called on it.
			if(action.equals("ACTION_SCREEN_CONTENTS_DB_LOADED")){
				BravolorStudyProvider.getInstance(mContext).updateList();

				Intent intent = new Intent("ACTION_SCREEN_CONTENTS_DB_UPDATE");
				mContext.sendBroadcast(intent);
			}else
			if(action.equals("ACTION_SCREEN_CONTENTS_DB_UPDATE")){
				// An update reloads the Bravolor, idiom and Braneto lists, while the loaded action
				// reloads only the Bravolor list; both resend the update broadcast.
				BravolorStudyProvider.getInstance(mContext).updateList();
				Intent intent = new Intent("ACTION_SCREEN_CONTENTS_DB_UPDATE");
				mContext.sendBroadcast(intent);

				IdiomDatabase.getInstance(mContext).updateList();
				BranetoStudyProvider.getInstance(mContext).updateList();
			}else
			if(action.equals("ACTION_SCREEN_CONTENTS_DB_ERROR")){
				Intent intent = new Intent("ACTION_SCREEN_CONTENTS_DB_ERROR");
				mContext.sendBroadcast(intent);
			}
		}else{
			if(!TextUtils.isEmpty(json)){
				LogUtil.e(TAG, "json : " + json);
				final BravolorContentsModel model = new Gson().fromJson(json, BravolorContentsModel.class);
				
				// These logs check contents, insert, remove and category for null before
				// dereferencing them, so a payload missing them logs null.
				LogUtil.e(TAG, "insert : " + (model.getContents() != null && model.getContents().getInsert() != null ? Arrays.toString(model.getContents().getInsert().toArray()) : null));
				LogUtil.e(TAG, "remove : " + (model.getContents() != null && model.getContents().getRemove() != null ? Arrays.toString(model.getContents().getRemove().toArray()) : null));
				LogUtil.e(TAG, "category : " + String.valueOf(model.getCategory()));
				
				try {
					LogUtil.d(TAG, "resultCode : " + model.getResultCode());
					// The result code is boxed, so it is null-checked before the comparison
					// unboxes it.
					if(model.getResultCode() != null && model.getResultCode() == UPDATE_DB_FILE){
						// The model is applied only inside onLoad, after the databases reopen; the
						// return below keeps updateDB from also running at once on the old files.
						ScreenContentsManager.getInstance(mContext).doUpdateDBForce(new ScreenCategoryDBListener() {
							
							@Override
							public void onLoad(int code) {
								// Each reopen has its own try, so one failing does not stop the
								// others; if the Bravolor reopen throws, the category refresh and
								// updateDB are skipped.
								try{
									BranetoStudyProvider.getInstance(mContext).opendatabase(true);
								}catch(Exception e){}
								
								try{
									IdiomDatabase.getInstance(mContext).opendatabase(true);
								}catch(Exception e){}
								
								try{
									BravolorStudyProvider.getInstance(mContext).opendatabase(true);
									updateCategory();

									updateDB(model);
								}catch(Exception e){}
								
							}
						});
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				updateDB(model);
			}
		}
	}
	
	/**
	 * id가 있는 카테고리를 모두 업데이트
	 */
	private void updateCategory() {
		// Re-saves every category whose id is not -1; -1 entries are left untouched.
		ArrayList<CommonCategoryModel> lists = BravolorStudyProvider.getInstance(mContext).getAllCategory();
		
		for(int i=0; i<lists.size(); i++){
			if(lists.get(i).getId() != -1){
				BravolorStudyProvider.getInstance(mContext).updateCategory(lists.get(i));
			}
		}
	}
	
	/**
	 * Order matters: categories are upserted, then contents are inserted and removed, then the
	 * user table is created and categories missing from the payload are deleted. The list reload
	 * and broadcast at the end run even for a null model or after an exception.
	 */
	private void updateDB(BravolorContentsModel model){
		if(model != null){
			try {
				if(model.getCategory() != null){
					BravolorStudyProvider.getInstance(mContext).insertOrUpdateCategory(model.getCategory());
				}
				
				if(model.getContents() != null){
					if(model.getContents().getInsert() != null){
						BravolorStudyProvider.getInstance(mContext).insertOrUpdate(model.getContents().getInsert());
					}
					
					if(model.getContents().getRemove() != null){
						BravolorStudyProvider.getInstance(mContext).delete(model.getContents().getRemove());
					}
				}
				
				
				if(model.getCategory() != null){
					BravolorStudyProvider.getInstance(mContext).createUserTable(CategoryStore.getInstance(mContext));

					// Example: category ids 3, 5, -1 build "3,5," and then "3,5", which is passed
					// to deleteCategory.
					StringBuilder strBuffer = new StringBuilder();
					for(int i=0; i<model.getCategory().size(); i++){
						if(model.getCategory().get(i).getId() != -1){
							BravolorStudyProvider.getInstance(mContext).updateCategory(model.getCategory().get(i));

							// The comma is left off at the last index; one left by a skipped
							// final -1 id is dropped below.
							if(i == model.getCategory().size() - 1){
								strBuffer.append(model.getCategory().get(i).getId());
							} else {
								strBuffer.append(model.getCategory().get(i).getId()).append(",");
							}
						}
					}

					String ids = strBuffer.toString().replaceAll(",$", "");
					// If the list is empty or every id is -1, the string is empty and no
					// categories are deleted.
					if(!TextUtils.isEmpty(ids)){
						//서버에서 내려오지 않은 카테고리 영역은 DB에서 삭제함
						BravolorStudyProvider.getInstance(mContext).deleteCategory(ids);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		BravolorStudyProvider.getInstance(mContext).updateList();

		Intent intent = new Intent("ACTION_SCREEN_CONTENTS_DB_UPDATE");
		mContext.sendBroadcast(intent);
	}

	/**
	 * Keeps one receiver for the three content actions; passing null stores null and registers
	 * nothing.
	 */
	public void registerReceiver(BroadcastReceiver receiver){
		mReceiver = receiver;
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_SCREEN_CONTENTS_DB_LOADED");
		filter.addAction("ACTION_SCREEN_CONTENTS_DB_UPDATE");
		filter.addAction("ACTION_SCREEN_CONTENTS_DB_ERROR");
		
		if(mReceiver != null){
			mContext.registerReceiver(mReceiver, filter);
		}
	}
	
	public void unRegisterReceiver(){
		if(mReceiver != null){
			try {
				// An IllegalArgumentException from unregistering a receiver that is not
				// registered, such as on a second call, is caught and logged.
				mContext.unregisterReceiver(mReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 상식 업데이트 JSON을 다음날 08:00시에 전달하도록 알람 예약
	 */
	public void setSchedule(Context context, String json){

		AlarmManager alarmMgr;
		Intent intent;
		PendingIntent pendingIntent;


		alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("EXTRA_UPDATE_JSON", json);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so a later call
		// replaces the stored JSON and the pending alarm.
		pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, 8); // 8:00시 정각
		calendar.set(Calendar.MINUTE, 0); 
		// The 24 hours are added after the time is set to 08:00, so the alarm is always for the
		// next day. Example: a call at 07:00 schedules 08:00 tomorrow, not one hour later.
		calendar.add(Calendar.HOUR_OF_DAY, 24);
		
		// RTC does not wake the device; the broadcast goes out once the device is next awake after
		// that time.
		alarmMgr.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
	}
	
}
