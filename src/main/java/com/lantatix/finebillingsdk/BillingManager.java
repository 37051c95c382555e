/*
 * Wraps the Play Billing client behind one shared instance. createInstance builds it. One of the
 * startConnection overloads then connects and loads product details for the ids named in
 * string-array resources, caching one list for inapp products and one for subscriptions. The
 * purchase methods act only once the matching cached list is non-empty, so details must be loaded
 * first. A purchase request stores its listener in mListener, and the library later calls
 * onPurchasesUpdated, which acknowledges completed purchases through handlePurchase and forwards
 * results to that listener on the main thread. checkPurchaseList and requestPurchaseList connect
 * on demand when the client is not ready.
 */
package com.lantatix.finebillingsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

/**
 * Google Billing Library 기능이 가장 밀접하게 구현되는 클래스
 *
 * @see com.android.billingclient.api.BillingClient
 */
public class BillingManager implements PurchasesUpdatedListener {

    public static final String TAG = BillingManager.class.getSimpleName();

    /**
     * purchaseFullVersion buys the first inapp product whose id ends with this suffix.
     */
    public static final String BILLING_ITEM_FULL_VERSION = ".full";
    /**
     * Default string-array resource names that the startConnection overloads use when the caller
     * passes a null or empty name. They are not final, so they can be reassigned before
     * connecting.
     */
    public static String BILLING_INAPP_IDS_RES_NAME = "billing_full_item_id";
    public static String BILLING_SUBS_IDS_RES_NAME = "billing_subs_item_id";

    /**
     * Guards both creating and reading singletone, so concurrent createInstance calls build only
     * one manager.
     */
    private static Object singletoneLock = new Object();
    private static BillingManager singletone;

    /**
     * Created once in the constructor and reused for every connection and query. This object is
     * registered as its purchase listener.
     */
    private BillingClient mBillingClient;
    /**
     * Listener of the latest purchase request. Each requestPurchase call replaces it, so only the
     * most recent caller is notified of later results.
     */
    private BillingListener mListener;
    /**
     * Product details last returned for the inapp type. It is null until the first query answers,
     * and each answer replaces it, even with null or an empty list.
     */
    private List<SkuDetails> mInappSkuDetailsList;
    /**
     * Product details for any type other than inapp, because getProductList and
     * requestSkuDetailsOnReady send every non-"inapp" type here.
     */
    private List<SkuDetails> mSubsSkuDetailsList;
    private ResourceLoader resourceLoader;
    public Context mContext;

    /**
     * Receives a single purchase result: response code 0 with a Purchase on success, otherwise a
     * library or local code with null.
     */
    public interface BillingListener {

        /**
         * {@link BillingManager#purchase(Activity, String, String, BillingManager.BillingListener)}
         * 메소드 호출 후 구매 결과를 회신 받는다.
         *
         * @param billingResult 결과 코드
         * @param purchase 구매 성공 시 구매 정보, 그 외에는 null
         */
        void onPurchasesUpdated(BillingResult billingResult, @Nullable Purchase purchase);
    }

    /**
     * createInstance passes the application context here rather than the caller's own context. The
     * constructor builds the client but does not connect it.
     */
    public BillingManager(Context context) {
        this.mContext = context;
        resourceLoader = ResourceLoader.getInstance(mContext);
        initBilling();
    }

    /**
     * 단일 인스턴스 리턴
     */
    public static BillingManager createInstance(Context context) {
        // Only the first call creates the manager; later calls return it and ignore their context
        // argument.
        synchronized (singletoneLock) {
            if (singletone == null) {
                singletone = new BillingManager(context.getApplicationContext());
            }
            return singletone;
        }
    }

    /**
     * @return current instance
     */
    public static BillingManager getInstance() {
        // Returns null until createInstance has run.
        synchronized (singletoneLock) {
            return singletone;
        }
    }

    /**
     * Any type string other than "inapp" selects the subscription list, so an unrecognised type
     * reads that list too.
     */
    private List<SkuDetails> getProductList(@NonNull String itemType) {
        return itemType.equals("inapp") ? mInappSkuDetailsList : mSubsSkuDetailsList;
    }

    /**
     * Acts only on purchases in state 1 (purchased). An unacknowledged purchase is acknowledged
     * first and reported to mListener only if that succeeds; an already-acknowledged one is
     * reported at once. Any other state produces no callback.
     */
    private void handlePurchase(Purchase purchase) {
        // 1: 구매 완료 상태
        if (purchase.getPurchaseState() == 1) {
            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgeParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // Both outcomes end up on the main looper: onPurchaseSuccess posts itself, and the
                // failure branch posts a Toast with the library's debug message. On failure the
                // listener hears nothing.
                mBillingClient.acknowledgePurchase(acknowledgeParams,
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                if (billingResult.getResponseCode() == 0) {
                                    // 결제 성공
                                    onPurchaseSuccess(purchase);
                                } else {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(mContext, billingResult.getDebugMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            }
                        });
            } else {
                // 이미 결제 인증된 건에 대해서 결제 성공 이벤트 전달
                onPurchaseSuccess(purchase);
            }
        } else {
            // 구매 완료 외의 상태는 처리하지 않음
            purchase.getPurchaseState();
        }
    }

    private void initBilling() {
        // setListener(this) routes every purchase update from this client to onPurchasesUpdated
        // below.
        mBillingClient = BillingClient.newBuilder(mContext)
                .enablePendingPurchases()
                .setListener(this)
                .build();
    }

    /**
     * 유요한 상품 목록 여부 리턴
     *
     * @return 유효한 데이터이면 true
     */
    private boolean isExistedProductList(List<SkuDetails> list) {
        // A null list (no answer yet) and an empty list (no matching products) both count as
        // missing.
        return (list != null && !list.isEmpty());
    }

    /**
     * Builds a fresh result with code 0 instead of reusing the acknowledgement result. mListener
     * is read only when the posted task runs, so a listener set in between receives it.
     */
    private void onPurchaseSuccess(Purchase purchase) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPurchasesUpdated(
                            BillingResult.newBuilder()
                                    .setResponseCode(0)
                                    .build(),
                            purchase);
                }
            }
        });
    }

    /**
     * Stores the listener before any check, so both the failure callbacks here and the later
     * onPurchasesUpdated reach it. A null product, or an empty cached list for its type, yields
     * code 4 (item unavailable) synchronously on the calling thread, not posted like the other
     * results.
     */
    private void requestPurchase(@NonNull Activity activity, SkuDetails selectedSku, @Nullable BillingListener listener) {
        mListener = listener;
        if (selectedSku != null) {
            if (isExistedProductList(getProductList(selectedSku.getType()))) {
                String sku = selectedSku.getSku();
                LogUtil.printLog (TAG, "requestPurchase >>> sku : "+sku);
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(selectedSku)
                        .build();
                // The result arrives later through onPurchasesUpdated, not as a return value.
                mBillingClient.launchBillingFlow(activity, flowParams);
            } else {
                // 4: 구매할 수 없는 상품
                if (mListener != null) {
                    mListener.onPurchasesUpdated(
                            BillingResult.newBuilder()
                                    .setResponseCode(4)
                                    .build(), null);
                }
            }
        } else {
            if (mListener != null) {
                mListener.onPurchasesUpdated(
                        BillingResult.newBuilder()
                                .setResponseCode(4)
                                .build(), null);
            }
        }
    }

    /**
     * Looks up billingItemIds as the name of a string-array resource, queries details for all its
     * ids under itemType, caches the answer by type and then forwards it to the optional listener.
     * For example, a resource holding "a.full" and "b" with itemType "inapp" fills
     * mInappSkuDetailsList with whatever details the store returns for those two ids.
     */
    private void requestSkuDetailsOnReady(String billingItemIds, String itemType, @Nullable SkuDetailsResponseListener skuDetailsResponseListener) {
        String[] billingItemIdsArrays = null;
        // The name is resolved as an "array" resource in the app's own package through
        // ResourceLoader.
        billingItemIdsArrays = mContext.getResources().getStringArray(resourceLoader.idLoader.getResourceId(billingItemIds));
        // An empty array skips the query entirely, so the listener is never called and the cached
        // list keeps its old value.
        if (billingItemIdsArrays.length > 0) {
            LogUtil.printLog(TAG, "onBillingSetupFinished >>> billingItemIds : " + Arrays.toString(billingItemIdsArrays));
            List<String> skuList = new ArrayList<>(Arrays.asList(billingItemIdsArrays));
            SkuDetailsParams.Builder params =
                    SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(itemType);
            mBillingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            // Process the result.
                            if (itemType.equals("inapp")) {
                                // Stored before the caller's listener runs, so a purchase started
                                // inside that listener already sees the new list. It is stored
                                // whatever the response code, so a failed query can leave null or
                                // an empty list for that type.
                                mInappSkuDetailsList = skuDetailsList;
                            } else {
                                mSubsSkuDetailsList = skuDetailsList;
                            }
                            if (skuDetailsResponseListener != null) {
                                skuDetailsResponseListener.onSkuDetailsResponse(billingResult, skuDetailsList);
                            }
                            if (isExistedProductList(skuDetailsList)) {
                                LogUtil.printLog(TAG, "onBillingSetupFinished >>> onSkuDetailsResponse : " + Arrays.toString(skuDetailsList.toArray()));
                            } else {
                                LogUtil.printLog(TAG, "onBillingSetupFinished >>> SkuDetailsList is Empty");
                            }
                        }
                    });
        } else {
            LogUtil.printLog(TAG, "onBillingSetupFinished >>> " + itemType + " item is Empty");
        }
    }

    /**
     * SkuType.INAPP 인 보유한 상품들 완료 여부 체크
     *
     * @param checkPurchaseListener 체크 결과 콜백 {@link MutableLiveData}
     * @param skuIds 체크할 상품 아이디 목록
     */
    public void checkPurchaseList(MutableLiveData<Map<String, Boolean>> checkPurchaseListener, String... skuIds) {
        // Shorthand for the inapp type, where an id counts as owned when its purchase state is 1.
        checkPurchaseList("inapp", checkPurchaseListener, skuIds);
    }

    /**
     * A null or empty token does nothing, and the listener is then never called. There is no
     * readiness check, so the client must already be connected.
     */
    public void consumeAsync(String purchaseToken, @NonNull ConsumeResponseListener listener) {
        if (!TextUtils.isEmpty(purchaseToken)) {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchaseToken)
                            .build();
            mBillingClient.consumeAsync(consumeParams, listener);
        }
    }

    /**
     * Library callback for every purchase flow launched through mBillingClient. On code 0 with a
     * list, each purchase goes through handlePurchase. Code 1 (user cancelled) and every other
     * case, including code 0 with a null list, are forwarded unchanged with a null purchase on the
     * main thread.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0
                && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == 1) {
            // Handle an error caused by a user cancelling the purchase flow.

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onPurchasesUpdated(billingResult, null);
                    }
                }
            });
        } else {
            // Handle any other error codes.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onPurchasesUpdated(billingResult, null);
                    }
                }
            });
        }
    }

    /**
     * 구매 화면으로 이동한다. 화면 이동 후, 사용자 의사에 의해서 구매 진행 후 구매 성공한 경우
     * listener 객체에 전달된다. 이때, 전달된 객체는 구매한 Purchase 객체이다.
     *
     * @param listener 구매 상태를 통보 받을 객체
     */
    public void purchase(@NonNull Activity activity, @NonNull SkuDetails skuDetails, @Nullable BillingListener listener) {
        // When the cached list for the product's type is empty, nothing happens and the listener
        // is not called.
        if (isExistedProductList(getProductList(skuDetails.getType()))) {
            // 정상적인 상품 목록을 갖고 있는 경우 구매 액션 진행함
            requestPurchase(activity, skuDetails, listener);
        }
    }

    /**
     * 아이디가 {@link #BILLING_ITEM_FULL_VERSION} 으로 끝나는 inapp 상품(풀버전)을 구매한다.
     */
    public void purchaseFullVersion(@NonNull Activity activity, @Nullable BillingListener listener) {
        // Until inapp details are cached, nothing happens and the listener is not called.
        if (isExistedProductList(mInappSkuDetailsList)) {                                           // 정상적인 상품 목록을 갖고 있는 경우 구매 액션 진행함
            SkuDetails selectedSku = null;
            for (SkuDetails skuDetails : mInappSkuDetailsList) {
                if (skuDetails.getSku().endsWith(BILLING_ITEM_FULL_VERSION)) {                      // 풀버전 구매 아이템 찾기
                    selectedSku = skuDetails;
                    break;
                }
            }
            // If no id ends with ".full", selectedSku stays null and requestPurchase reports code
            // 4.
            requestPurchase(activity, selectedSku, listener);
        }
    }

    /**
     * inapp 상품의 구매 이력을 요청한다.
     *
     * @param purchaseHistoryListener 구매 이력 리스너
     */
    public void requestPurchaseList(@NonNull PurchaseHistoryResponseListener purchaseHistoryListener) {
        // The listener receives the history answer directly from the client.
        requestPurchaseList("inapp", purchaseHistoryListener);
    }

    /**
     * billingItemIds 이름의 string-array 리소스에
     * 지정된 항목을 검색해서 아이템 스펙을 조회함
     */
    public void requestSkuDetails(String billingItemIds, String itemType, @Nullable SkuDetailsResponseListener skuDetailsResponseListener) {
        // When the client is not connected, a connection is started and the query runs in the
        // setup callback whatever the setup result code. checkPurchaseList and
        // requestPurchaseList, by contrast, require code 0. A disconnect only ends in an empty
        // callback; nothing retries.
        if (mBillingClient.isReady()) {
            requestSkuDetailsOnReady(billingItemIds, itemType, skuDetailsResponseListener);
        } else {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    requestSkuDetailsOnReady(billingItemIds, itemType, skuDetailsResponseListener);
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    /**
     * 구글 빌링 서비스 연결 개시
     *
     * @param skuDetailsResponseListener 구글 연결 및 상품 목록 제공 완료 리스너
     */
    public void startConnection(@Nullable SkuDetailsResponseListener skuDetailsResponseListener) {
        // The null name falls back to BILLING_INAPP_IDS_RES_NAME in the overload below, and only
        // inapp details are loaded.
        startConnection(null, skuDetailsResponseListener);
    }

    /**
     * 지정된 상품 목록의 구매 상태를 콜백 {@link MutableLiveData} 객체에 전달
     *
     * @param itemType 상품 종류 (inapp, subs)
     * @param checkPurchaseListener 결과 전달 객체
     * @param skuIds 체크할 상품 아이디 목록
     */
    public void checkPurchaseList(@NonNull String itemType, MutableLiveData<Map<String, Boolean>> checkPurchaseListener, String... skuIds) {
        LogUtil.printLog(TAG, "checkPurchaseList");
        // If setup fails, no value is ever posted to the LiveData.
        if (mBillingClient.isReady()) {
            checkPurchaseListOnReady(itemType, checkPurchaseListener, skuIds);
        } else {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == 0) {
                        checkPurchaseListOnReady(itemType, checkPurchaseListener, skuIds);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    /**
     * @see #checkPurchaseList(String, MutableLiveData, String...)
     */
    private void checkPurchaseListOnReady(@NonNull String itemType, MutableLiveData<Map<String, Boolean>> checkPurchaseListener, String... skuIds) {
        LogUtil.printLog(TAG, "checkPurchaseListOnReady");
        // Only the purchases the client currently reports for itemType are considered.
        mBillingClient.queryPurchasesAsync(itemType,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchasesList) {
                        // Each purchase is keyed by its first product id, so a later purchase with
                        // the same first id replaces an earlier one.
                        Map<String, Purchase> mapPurchases = new HashMap<>();
                        for (Purchase purchase : purchasesList) {
                            mapPurchases.put(purchase.getSkus().get(0), purchase);
                            LogUtil.printLog(TAG, "checkPurchaseListOnReady : " + purchase.getSkus());
                        }
                        Map<String, Boolean> mapPurchaseResult = new HashMap<>();
                        // Every requested id gets an entry. Absent ids map to false, subs ids map
                        // to auto-renewing, and all other types map to purchase state 1. For
                        // example, ids "a" and "b" with only "a" purchased as inapp give {a=true,
                        // b=false}.
                        for (String skuId : skuIds) {
                            if (mapPurchases.containsKey(skuId)) {
                                boolean result = false;
                                try {
                                    if (itemType.equals("subs")) {
                                        result = mapPurchases.get(skuId).isAutoRenewing();
                                    } else {
                                        // 1: 구매 완료 상태
                                        result = mapPurchases.get(skuId).getPurchaseState() == 1;
                                    }
                                } catch (Exception e) {
                                    // An exception while reading the purchase leaves result false
                                    // for that id.
                                    e.printStackTrace();
                                }
                                mapPurchaseResult.put(skuId, result);
                            } else {
                                mapPurchaseResult.put(skuId, false);
                            }
                        }
                        // postValue can be called from any thread; observers receive the map on
                        // the main thread.
                        checkPurchaseListener.postValue(mapPurchaseResult);
                    }
                });
    }

    /**
     * 지정된 상품 종류의 구매 이력을 요청한다.
     *
     * @param itemType 상품 종류 (inapp, subs)
     * @param purchaseHistoryResponseListener 구매 이력 리스너
     */
    public void requestPurchaseList(@NonNull String itemType, @NonNull PurchaseHistoryResponseListener purchaseHistoryResponseListener) {
        // Uses the same on-demand connection as checkPurchaseList. A failed setup means the
        // listener is never called.
        if (mBillingClient.isReady()) {
            mBillingClient.queryPurchaseHistoryAsync(itemType, purchaseHistoryResponseListener);
        } else {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == 0) {
                        mBillingClient.queryPurchaseHistoryAsync(itemType, purchaseHistoryResponseListener);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    /**
     * @param billingItemIds              the name of string resource which includes product ids
     * @param skuDetailsResponseListener the listener in order to get sku details
     * @see #requestSkuDetails(String, String, SkuDetailsResponseListener)
     */
    public void startConnection(String billingItemIds, @Nullable SkuDetailsResponseListener skuDetailsResponseListener) {
        // A null or empty name falls back to the default inapp resource name.
        if (TextUtils.isEmpty(billingItemIds)) {
            billingItemIds = BILLING_INAPP_IDS_RES_NAME;
        }

        final String finalBillingItemIds = billingItemIds;
        mBillingClient.startConnection(
                new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        // Details load only after a successful setup, and requestSkuDetails then
                        // finds the client ready and queries at once. On failure the listener is
                        // not called.
                        if (billingResult.getResponseCode() == 0) {
                            requestSkuDetails(finalBillingItemIds, "inapp", skuDetailsResponseListener);
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        // Try to restart the connection on the next request to
                        // Google Play by calling the startConnection() method.
                    }
                });
    }

    /**
     * 구매 화면으로 이동한다. 화면 이동 후, 사용자 의사에 의해서 구매 진행 후 구매 성공한 경우
     * listener 객체에 전달된다. 이때, 전달된 객체는 구매한 Purchase 객체이다.
     * product id 가 유효하지 않은 경우 즉시 이벤트가 발생하고,
     * 유효한 경우는 {@link PurchasesUpdatedListener#onPurchasesUpdated(BillingResult, List)}
     * 이벤트가 발생한다.
     *
     * @param sku Product id
     * @param listener 구매 상태를 통보 받을 리스너
     */
    public void purchase(@NonNull Activity activity, @NonNull String sku, @Nullable BillingListener listener) {
        // Defaults to the inapp type.
        purchase(activity, sku, "inapp", listener);
    }

    /**
     * 구매 화면으로 이동한다. 화면 이동 후, 사용자 의사에 의해서 구매 진행 후 구매 성공한 경우
     * listener 객체에 전달된다. 이때, 전달된 객체는 구매한 Purchase 객체이다.
     *
     * @param sku Product id
     * @param listener 구매 상태를 통보 받을 리스너
     */
    public void purchase(@NonNull Activity activity, @NonNull String sku, String itemType, @Nullable BillingListener listener) {
        // When the cached list for itemType is empty, nothing happens and the listener is not
        // called. Otherwise the first detail whose id is exactly equal is chosen. An empty or
        // unmatched sku leaves selectedSku null, which requestPurchase reports as code 4.
        if (isExistedProductList(getProductList(itemType))) {                                       // 정상적인 상품 목록을 갖고 있는 경우 구매 액션 진행함
            SkuDetails selectedSku = null;
            if (!TextUtils.isEmpty(sku)) {
                for (SkuDetails skuDetails : getProductList(itemType)) {
                    if (skuDetails.getSku().equals(sku)) {                                          // 구매할 아이템 선택
                        selectedSku = skuDetails;
                        break;
                    }
                }
            }
            requestPurchase(activity, selectedSku, listener);
        }
    }

    /**
     * @param inappItemIds              the name of string source which includes inapp item ids
     * @param subsItemIds               the name of string source which includes subs item ids
     * @param skuDetailsResponseListener the listener in order to get sku details
     * @see BillingClient#startConnection(BillingClientStateListener)
     * @see #requestSkuDetails(String, String, SkuDetailsResponseListener)
     */
    public void startConnection(String inappItemIds, String subsItemIds, @Nullable SkuDetailsResponseListener skuDetailsResponseListener) {
        // Null or empty arguments fall back to the default inapp and subs resource names.
        if (TextUtils.isEmpty(inappItemIds)) {
            inappItemIds = BILLING_INAPP_IDS_RES_NAME;
        }
        if (TextUtils.isEmpty(subsItemIds)) {
            subsItemIds = BILLING_SUBS_IDS_RES_NAME;
        }

        final String finalInappItemIds = inappItemIds;
        final String finalSubsItemIds = subsItemIds;
        mBillingClient.startConnection(
                new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == 0) {
                            // Both queries share one listener, so it is called once per type:
                            // inapp first, subs about 2000 ms later. Each answer fills its own
                            // cached list.
                            requestSkuDetails(finalInappItemIds, "inapp", skuDetailsResponseListener);
                            // The subs query is delayed by 2000 ms on the looper of the thread
                            // running this setup callback.
                            new Handler().postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            requestSkuDetails(finalSubsItemIds, "subs", skuDetailsResponseListener);
                                        }
                                    }, 2000);
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        // Try to restart the connection on the next request to
                        // Google Play by calling the startConnection() method.
                    }
                });
    }
}
