/*
 * Base class an app extends to plug its own settings rows and purchase handling into the screen
 * SDK. getConfigurator builds the app's subclass by reflection from a manifest meta-data entry.
 * The constructor then opens a billing connection and asks for purchase history, so full-version
 * state is restored in the background. Any confirmed full-version purchase, whether from history
 * or from purchase, is saved through PAPI and reported by notifyPurchase to the
 * onPurachseFullversion hook and then to the registered FullversionCallback. getNormalSettingItem
 * lazily builds the shared rating, feedback and share rows.
 */
package com.lantatix.fineadscreensdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.lantatix.fineadscreensdk.external.ExtShareAdapter;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finebillingsdk.BillingManager;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.view.DialogFactory;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import com.android.billingclient.api.PurchaseHistoryResponseListener;

public abstract class FineScreenConfigurator {
	public final static String TAG = FineScreenConfigurator.class.getSimpleName() ;
	public Context mContext;
	private ResourceLoader resourceLoader;
	public BillingManager mBillingManager;
	private FullversionCallback mFullversionCallback;
	private ArrayList<CustomSettingItem> mCustomNormalSetting = null;
	private ExtShareAdapter mShareAppAdapter;

	/**
	 * Billing and the history check start right away. A callback registered later with
	 * setOnFullversionCallback therefore only hears about history results that arrive after it is
	 * set.
	 */
	public FineScreenConfigurator(Context context) {
		mContext = context;
		resourceLoader = ResourceLoader.createInstance(context);
		initBilling();

		checkFullVersion();
	}


	/**
	 * A record counts as full version when any of its SKUs ends in ".full"; for example, SKUs
	 * ["x.basic", "x.full"] match. Each matching record saves the flag and notifies again, so
	 * listeners may fire more than once. An error in one record is caught and logged, so later
	 * records are still checked. Nothing happens on a non-OK response or a null list.
	 */
	private void checkFullVersion() {
		BillingManager.createInstance(mContext).requestPurchaseList(new PurchaseHistoryResponseListener() {
			@Override
			public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchasesList) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchasesList != null) {
					for (PurchaseHistoryRecord purchase : purchasesList) {
						try {
							LogUtil.d(TAG, "onPurchaseHistoryResponse : " + purchase.toString());
							List<String> skus = purchase.getSkus();
							boolean full = false;
							for (String sku : skus) full |= sku.endsWith(".full");
							if (full) {
								PAPI.getInstance(mContext).setFullVersion(true);
								notifyPurchase();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}
		});
	}


	/**
	 * Reads the application meta-data key FineScreenConfigurator. A value starting with a dot is
	 * resolved against the package name, so ".MyConfig" in package com.example.app becomes
	 * com.example.app.MyConfig. The class needs a public constructor taking a Context. A missing
	 * entry, an unknown class, a wrong type or a throwing constructor all end in the catch, and
	 * the method returns null.
	 */
	public static FineScreenConfigurator getConfigurator(Context context){
		try{
			String classname = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("FineScreenConfigurator");

			if( classname.startsWith(".") )classname=context.getPackageName()+ classname;

			Class<?> cls =Class.forName(classname);
			Constructor<?> c = cls.getConstructor(Context.class);
			FineScreenConfigurator config = (FineScreenConfigurator)c.newInstance(context);
			return config;
		}
		catch( Exception e ){
			e.printStackTrace();
		}

		return null;
	}


	private void initBilling() {

		mBillingManager = BillingManager.createInstance(mContext);
		mBillingManager.startConnection(null);
	}
	/**
	 * The subclass hook always runs before the registered callback.
	 */
	private void notifyPurchase() {
		onPurachseFullversion();
		if (mFullversionCallback != null) mFullversionCallback.onPurchase();
	}

	/**
	 * Built once and cached, so later calls return the same list. The list is assigned before any
	 * items are added: if a later step throws, the partly filled list is kept and never rebuilt.
	 * If the share adapter lookup throws, the field stays null, the method returns null, and the
	 * next call tries again.
	 */
	public List<CustomSettingItem> getNormalSettingItem() {
		if (mCustomNormalSetting == null) {


			try {

				mShareAppAdapter = ExtShareAdapter.getShareAdapter(mContext);

				mCustomNormalSetting = new ArrayList<>();

				// 평가
				CustomSettingItem itemEvaluation = new CustomSettingItem(resourceLoader.getString("fassdk_str_evaluation"), null,  resourceLoader.drawable.get("libkbd_set_cheering"),new OnCustomSettingClickListener() {
					@Override
					public void onCustomSettingClick(CustomSettingItem item) {
						Dialog evaluationDialog = DialogFactory.getEvaluationDialog(mContext);
						if( evaluationDialog!=null ) {
							evaluationDialog.show();
						}

					}
				}, null,false);
				mCustomNormalSetting.add(itemEvaluation);

				// 의견
				CustomSettingItem itemOpinion = new CustomSettingItem(resourceLoader.getString("fassdk_set_opinion"), null, resourceLoader.drawable.get("libkbd_set_mail"),new OnCustomSettingClickListener() {


					@Override
					public void onCustomSettingClick(CustomSettingItem item) {


						Dialog dialog = DialogFactory.showOpinionDialog(mContext);

						if(dialog !=null) {

							dialog.show();
						}

					}
				}, null,false);



				mCustomNormalSetting.add(itemOpinion);

				//앱 공유하기
				CustomSettingItem itemShare = new CustomSettingItem(resourceLoader.getString("fassdk_str_share_app_friend"),null, resourceLoader.drawable.get("libkbd_set_share"),new OnCustomSettingClickListener() {
					@Override
					public void onCustomSettingClick(CustomSettingItem item) {
						// Uses the adapter that was fetched when the list was built.
						mShareAppAdapter.showShare();
					}
				}, null,false);
				mCustomNormalSetting.add(itemShare);


			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		return mCustomNormalSetting;
	}



	/**
	 * Does nothing unless billing exists and the context is an Activity, because the purchase flow
	 * is started with that Activity. ITEM_ALREADY_OWNED is handled like a new purchase, so a
	 * repeat buyer still gets the full-version flag and the notification.
	 */
	public void purchase() {
		if (mBillingManager != null && mContext instanceof Activity) {
			mBillingManager.purchaseFullVersion((Activity) mContext, new BillingManager.BillingListener() {
				@Override
				public void onPurchasesUpdated(BillingResult billingResult, @Nullable Purchase purchase) {
					if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK || billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
						Toast.makeText( mContext ,ResourceLoader.createInstance(mContext).getString("fassdk_str_thankyou_purhase"),Toast.LENGTH_LONG).show();
						PAPI.getInstance(mContext).setFullVersion(true);
						notifyPurchase();
					} else {
						Toast.makeText( mContext ,ResourceLoader.createInstance(mContext).getString("fassdk_str_cancled_inapp"),Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}


	public void setOnFullversionCallback(FullversionCallback l) {
		mFullversionCallback = l;
	}

	/**
	 * Empty hook for subclasses. It is called on every full-version confirmation, before
	 * FullversionCallback.
	 */
	public void onPurachseFullversion(){}
	public List<CustomSettingItem> getHeaderSettingItem() {
		return null;
	}


	public String getMarketUrl(){
		return null;
	}

	public interface FullversionCallback {
		public void onPurchase();
	}
}
