/*
 * Creates and runs a set of ad slots for one screen host: banner, wide banner, close, interstitial
 * and icon. The host can be a Context, View, Dialog, Fragment or FineADView, and it is set through
 * the nested Builder. Builder.build calls init, which resolves a Context, creates the
 * ResourceLoader and the close-ad timeout runnable, and then attaches this object to a lifecycle.
 * When no Fragment or ComponentActivity is found, init calls onResume directly instead. The first
 * onResume creates one FineAD per enabled slot, and later pause, resume and destroy calls reach
 * every FineAD that exists. The show methods use those loaded FineAD objects and pass their
 * callbacks on to the listeners set on the builder.
 */
package com.lantatix.finead.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.activity.ComponentActivity;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.lantatix.core.util.Logger;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.activity.FineIconADWindowActivity;
import com.lantatix.finead.activity.FineIconAdActivity;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finead.view.FineIconAdPopupWindow;
import com.lantatix.finead.view.style.FineADCloseStyle;
import com.lantatix.finead.view.style.FineADTextStyle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * FineAD 관리 유틸
 */
public class FineADManager implements LifecycleObserver {

    public static final String TAG = "FineADManager";
    /**
     * Delay in milliseconds between showCloseAD and the timeout runnable. If the close ad has not
     * reported onADShow by then and the flag still allows it, the close FineAD is destroyed and
     * cleared.
     */
    private static final int TIMEOUT_FOR_CLOSE_AD = 1000;
    /**
     * There is one FineAD per slot, created by the matching load method only when that slot's load
     * flag is set. Each slot stays null otherwise, so every lifecycle method null-checks it before
     * forwarding.
     */
    private FineAD fineADBanner;
    private FineAD fineADWide;
    private FineAD fineADClose;
    private FineAD fineADInterstitial;
    private FineAD fineADIcon;
    /**
     * Banner containers. When mFineADView is set, it is used; otherwise the container is looked up
     * by resource id through getView.
     */
    private FineADView fineAdBannerView;
    private FineADView fineAdWideBannerView;
    private FineADView fineIconADView;
    private CardView cvAdBannerView;
    /**
     * Host fields are set by the Builder constructors. getView searches them in the order View,
     * Dialog, Fragment, Activity.
     */
    private View mView;
    private Dialog mDialog;
    private Context mContext;
    private Fragment mFragment;
    private ResourceLoader resourceLoader; // Resource loader
    private int mBannerAnimationMode = 0; // 배너 애니메이션
    private float mBannerRadius = 0f; // 배너 radius
    private FineADListener.SimpleFineADListener mBannerListener;
    private FineADListener.SimpleFineADListener mWideBannerListener;
    private FineADListener.SimpleFineADListener mInterstitialADListener;
    private FineADListener.SimpleFineADListener mIconADListener;
    /**
     * When set, this one view becomes the container for both the banner and the wide banner.
     */
    private FineADView mFineADView;
    private boolean mIsInitializeAD;
    /**
     * Guards loadFineAD so the slots are created only on the first resume that runs with mIsShowAD
     * true. onDestroy never resets it, so a later resume does not reload.
     */
    private boolean mIsLoadAD;
    /**
     * Passed to setSingleAD only when it is non-empty; otherwise null is passed.
     */
    private String mIconADPlatformCode;

    /**
     * AD 모드. AD를 전혀 안 보여줄지 여부
     */
    public boolean mIsShowAD = true;

    /**
     * 보상형 보여주기
     */
    private Drawable mRewardIconImage;
    private Drawable mRewardParticipatedImage;

    /**
     * 배너 관련 설정
     */
    public boolean mIsLoadBannerAD = false;
    /**
     * Passed unchanged to setSingleAD, null included.
     */
    private String mBannerADPlatformCode;
    /**
     * Default banner placement. If the builder sets it empty, loadBanner only logs and creates
     * nothing.
     */
    private String mBannerADPlacement = "banner";

    /**
     * 종료형 팝업 관련 설정
     */
    public boolean mIsLoadCloseAD = false;

    /**
     * 전면형 팝업 관련 설정
     */
    public boolean mIsLoadInterstitialAD = false;
    /**
     * Passed unchanged to setSingleAD for the interstitial, even when it is null.
     */
    private String mInterstitialADPlatformCode;
    /**
     * Default interstitial placement. It is not checked for emptiness before the request is built.
     */
    private String mInterstitialADPlacement = "interstitial";

    /**
     * 와이드 배너 관련 설정
     */
    public boolean mIsLoadWideBannerAD = false;
    /**
     * Passed unchanged to setSingleAD for the wide banner.
     */
    private String mWideBannerADPlatformCode;
    /**
     * Default wide-banner placement. An empty value makes loadWideBanner log and skip the slot.
     */
    private String mWideBannerADPlacement = "wide";

    /**
     * 아이콘 광고 관련 설정
     */
    private boolean mIsLoadIconAD = false;
    /**
     * Used for the icon FineAD request, and also passed to the popup window and both icon
     * activities.
     */
    private String mIconADPlacement = "icon";

    /**
     * AD 타임아웃 핸들러 (종료 광고가 제한 시간 안에 표시되지 않으면 제거)
     */
    private Handler mTimeoutHandler;
    /**
     * Built once by setTimeoutHandler. showCloseAD posts it, and onADShow removes it.
     */
    private Runnable mTimeoutRnnable;
    /**
     * Starts true. The close ad's onADShow or onADFailed clears it, and a dismiss with isFinish
     * false sets it again. The timeout runnable destroys the close ad only while it is true.
     */
    private boolean mIsTimoutForCloadAD = true;

    /**
     * Scratch map from a fragment's root view to that fragment. Each findSupportFragment call
     * fills and empties it, so it holds nothing between calls.
     */
    private final ArrayMap<View, Fragment> tempViewToSupportFragment = new ArrayMap<>();


    /**
     * Icon 광고 View 쪽에서 사용할 변수
     */
    private BroadcastReceiver mIconADReceiver;
    /**
     * Built together with the receiver in setIconADReceiver. Registration happens only when both
     * exist.
     */
    private IntentFilter mIconADIntentFilter;

    /**
     * Icon 광고 View 사이즈
     */
    private int mIconViewWidth = -1;
    /**
     * Width and height both default to -1, which Android layout params treat as MATCH_PARENT. They
     * are applied to the animation view only when getIconADView is called with isUseRatio false.
     */
    private int mIconViewHeight = -1;
    /**
     * Used as the ConstraintLayout percent width and height of the icon animation. For example,
     * 0.7 makes it 70% of its constrained size in both directions.
     */
    private float mIconADSizeRatio = 70f / 100f;

    /**
     * 광고를 강제로 보여줄지 여부
     */
    private boolean mShowADForce;

    /**
     * 아이콘 광고를 알림 창 형태의 Activity로 보여줄지 여부
     */
    private boolean mIconShowAlertWindow = false;

    /**
     * Passed only to the close-ad request.
     */
    private boolean mHideRemoveAD = false;

    /**
     * Copies nothing from the builder. The builder writes this instance's fields directly and then
     * calls init from build.
     */
    public FineADManager(Builder builder) {
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext, recursing until it reaches an
     * Activity. It returns null when the chain ends in a context that is neither, such as an
     * application context.
     */
    @Nullable
    private Activity findActivity(@NonNull Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Walks fragments depth-first and records each fragment that has a view, keyed by its root
     * view, then descends into its child fragments. A fragment with no view is skipped together
     * with all of its children.
     */
    private void findAllSupportFragmentsWithViews(
            @Nullable Collection<Fragment> fragments,
            @NonNull Map<View, Fragment> result) {
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment == null || fragment.getView() == null) {
                continue;
            }
            result.put(fragment.getView(), fragment);
            findAllSupportFragmentsWithViews(fragment.getChildFragmentManager().getFragments(), result);
        }
    }

    /**
     * Resolves the Activity behind the dialog's context, falling back to the raw context when no
     * Activity is found in the wrapper chain.
     */
    private void findComponent(Dialog view) {
        if (view != null) {
            mContext = findActivity(view.getContext());
            if (mContext == null) {
                mContext = view.getContext();
            }
        }
    }

    /**
     * Walks up from the view toward the activity's content root and returns the first fragment
     * whose root view is met. For example, a view inside a child fragment matches that child
     * before its parent fragment, because the child's root is reached first.
     */
    @Nullable
    private Fragment findSupportFragment(@NonNull View view, @NonNull FragmentActivity activity) {
        // The map is reused between calls, so it is emptied before being rebuilt from the
        // activity's current fragments.
        tempViewToSupportFragment.clear();
        //noinspection ConstantConditions
        findAllSupportFragmentsWithViews(activity.getSupportFragmentManager().getFragments(), tempViewToSupportFragment);

        Fragment fragment = null;
        // The walk stops at the content root, so views owned by the activity itself yield null. If
        // the starting view is the root, the loop never runs and null is returned.
        View root = activity.findViewById(android.R.id.content);
        while (!view.equals(root)) {
            fragment = tempViewToSupportFragment.get(view);
            // 부모뷰를 루트까지 따라 올라가면서 가장 최초로 Fragment에서 사용한 View를 찾는다.
            //noinspection ConstantConditions
            if (fragment != null || !(view.getParent() instanceof View)) {
                break;
            }
            view = (View) view.getParent();
        }
        // Emptied again so the scratch map keeps no references to views or fragments after the
        // call.
        tempViewToSupportFragment.clear();
        return fragment;
    }

    /**
     * Copies the caller's names and always appends four built-in animation names. Two caller names
     * give a list of six, and null or an empty array gives only the four built-ins, so the list is
     * never empty.
     */
    private List<String> getAnimationFileNames(String[] animationFileNames) {
        List<String> fileNames = null;
        if( animationFileNames != null && animationFileNames.length > 0) {
            fileNames = new ArrayList<>(Arrays.asList(animationFileNames));
        } else {
            fileNames = new ArrayList<>();
        }

        fileNames.add("finead_giftbox.json");
        fileNames.add("finead_giftbox2.json");
        fileNames.add("finead_iconad_poya.json");
        fileNames.add("finead_iconad_lira.json");

        return fileNames;
    }

    /**
     * The first non-null host decides where to look, even if its lookup finds nothing. A Fragment
     * without a view yet returns null, and the result is cast unchecked to the caller's type.
     */
    @SuppressLint("CutPasteId")
    private <T extends View> T getView(@IdRes int id) {
        if (mView != null) {
            return mView.findViewById(id);
        } else if (mDialog != null) {
            return mDialog.findViewById(id);
        } else if (mFragment != null) {
            if (mFragment.getView() != null) {
                return mFragment.getView().findViewById(id);
            } else {
                return null;
            }
        } else if (this.mContext instanceof Activity) {
            return (T) ((Activity) mContext).findViewById(id);
        } else {
            return null;
        }
    }

    /**
     * init function
     */
    private void init() {
        // The Context must be resolved first, because the ResourceLoader, the handler setup and
        // the lifecycle attachment all depend on it.
        setContext();
        if (mContext != null) {
            resourceLoader = ResourceLoader.createInstance(mContext);
            setTimeoutHandler();
            setLifeCycle();
        } else {
            Logger.e(TAG, "init >>> Context is null");
        }
    }

    /**
     * 배너 로드
     */
    @SuppressLint("CutPasteId")
    private void loadBanner() {
        // Uses the placement and listener configured on the builder.
        loadBanner(mBannerADPlacement, mBannerListener);
    }

    /**
     * Close AD 로드
     */
    private void loadClose() {
        // Runs only when the close slot is enabled. The placement is fixed, and the button labels
        // come from resource strings through resourceLoader.
        if (mIsLoadCloseAD) {
            Logger.e(TAG, "loadClose start");
            fineADClose = new FineAD.Builder(mContext)
                    .setADRequest(new FineADRequest.Builder()
                            .setADPlacement("close")
                            .setADFormat(1)
                            .setADSize(1)
                            .setHideRemoveAD(this.mHideRemoveAD)
                            .setShowADForce(mShowADForce)
                            .setFineADStyle(new FineADCloseStyle.Builder()
                                    .setCloseButton(new FineADTextStyle.Builder().setText(resourceLoader.getString("finead_btn_close")).build())
                                    .setCancelButton(new FineADTextStyle.Builder().setText(resourceLoader.getString("finead_btn_cancel")).build())
                                    .build()
                            ).build()
                    ).build();
            // Load callbacks only log and report nothing to a caller. A failed load leaves
            // fineADClose set, so showCloseAD still tries to show it.
            fineADClose.load(new FineADListener.SimpleFineADListener() {
                @Override
                public void onADFailed(FineADError error) {
                    super.onADFailed(error);
                    logADError(error, "loadClose");
                }

                @Override
                public void onADLoaded(FineADData ad) {
                    Logger.e(TAG, "loadClose >>> onADLoaded");
                }
            });
        }
    }

    /**
     * FineAD 관련 변수 로드
     */
    private void loadFineAD() {
        // Runs its loads once per instance. If mIsShowAD is false at resume, nothing loads and
        // mIsLoadAD stays false, so a later resume after setting the public flag to true would
        // load then. Slots load in the order banner, wide banner, close, interstitial, icon.
        if (!mIsLoadAD && mIsShowAD) {
            mIsLoadAD = true;
            loadBanner();
            loadWideBanner();
            loadClose();
            loadInterstitial();
            loadIconAD();
        }
    }

    /**
     * FineAD 에러 로그 출력
     * @param error
     */
    private void logADError(FineADError error, String chkText) {
        // Prefers the error message and falls back to the error code. A null error logs nothing,
        // and any exception raised while reading the error is caught.
        if (error != null) {
            try {
                if (!TextUtils.isEmpty(error.getErrorMessage())) {
                    Logger.e(TAG, chkText + " >>> onADFailed : " + error.getErrorMessage());
                } else {
                    Logger.e(TAG, chkText + " >>> onADFailed : " + error.getErrorCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * LocalBroadcastManager 리시버 등록
     */
    private void registerIconADReceiver() {
        // Does nothing unless setIconADReceiver has built both the receiver and the filter. That
        // requires an icon listener and a call to loadIconAD. It runs on every onResume and pairs
        // with the unregister in onPause.
        try {
            if (mIconADReceiver != null && mIconADIntentFilter != null) {
                LocalBroadcastManager.getInstance(mContext).registerReceiver(mIconADReceiver, mIconADIntentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * context 설정
     */
    private void setContext() {
        // Keeps a Context that is already an Activity. Otherwise it takes the context of the first
        // non-null host in the order View, Dialog, Fragment, FineADView. A detached Fragment
        // yields null, and init then only logs.
        if (!(mContext instanceof Activity)) {
            if (mView != null) {
                mContext = mView.getContext();
            } else if (mDialog != null) {
                mContext = mDialog.getContext();
            } else if (mFragment != null) {
                mContext = mFragment.getContext();
            } else if (mFineADView != null) {
                mContext = mFineADView.getContext();
            }
        }
    }

    /**
     * receiver 생성
     */
    private void setIconADReceiver() {
        try {
            // Builds nothing without an icon listener, which leaves registration as a no-op.
            if (mIconADListener != null) {
                Logger.e(TAG, "setIconADReceiver start");
                // Turns the three icon-ad local broadcasts into listener calls. Load success
                // passes the icon container view, load failure passes a null error, and the closed
                // action calls onAdClosed.
                mIconADReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        try {
                            String action = intent.getAction();
                            // The emptiness check already rejects null; the extra null test lets
                            // the equals calls below run on a known non-null action.
                            if (!TextUtils.isEmpty(action) && action != null) {
                                Logger.e(TAG, "setIconADReceiver >>> action : " + action);

                                if (action.equals("com.lantatix.finead.ICON_AD_LOAD_SUCCESS")) {
                                    mIconADListener.onADLoaded(fineIconADView);
                                } else if (action.equals("com.lantatix.finead.ICON_AD_LOAD_FAILED")) {
                                    mIconADListener.onADFailed(null);
                                } else if (action.equals("com.lantatix.finead.ICON_AD_CLOSED")) {
                                    mIconADListener.onAdClosed();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                // The filter lists exactly the three actions that the receiver handles.
                mIconADIntentFilter = new IntentFilter();
                mIconADIntentFilter.addAction("com.lantatix.finead.ICON_AD_LOAD_SUCCESS");
                mIconADIntentFilter.addAction("com.lantatix.finead.ICON_AD_LOAD_FAILED");
                mIconADIntentFilter.addAction("com.lantatix.finead.ICON_AD_CLOSED");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lifecycle 설정
     */
    private void setLifeCycle() {
        // Without an Activity context or a Fragment, this tries to derive both from the
        // FineADView, or else from the View. A fragment found here sends control into the Fragment
        // branch below.
        if (!(mContext instanceof Activity) && mFragment == null && mFineADView != null) {
            findComponent(mFineADView);
        } else if (!(mContext instanceof Activity) && mFragment == null && mView != null) {
            findComponent(mView);
        }

        if (mFragment != null) {
            Logger.e(TAG, "setLifeCycle >>> Context is Fragment");
            // Posted to the main looper so addObserver runs on the main thread. An observer added
            // to a lifecycle that is already resumed receives the catch-up events, including
            // ON_RESUME, which triggers the first load.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mFragment.getLifecycle().addObserver(FineADManager.this);
                }
            });
        } else if (mContext instanceof ComponentActivity) {
            Logger.e(TAG, "setLifeCycle >>> Context is Activity");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ((ComponentActivity) mContext).getLifecycle().addObserver(FineADManager.this);
                }
            });
        } else {
            // With no lifecycle owner, onResume is called once right here. Slots load immediately,
            // but pause and destroy are delivered only if the caller invokes them.
            if (mDialog != null) {
                Logger.e(TAG, "setLifeCycle >>> Context is Dialog");
                findComponent(mDialog);
            } else {
                Logger.e(TAG, "setLifeCycle >>> Context is ApplicationContext");
            }
            this.onResume();
        }
    }

    /**
     * 타이머 핸들러 생성
     */
    private void setTimeoutHandler() {
        // The handler is bound to the main looper, so the timeout runs on the main thread. After
        // the runnable destroys the close ad, fineADClose stays null, because loadClose is reached
        // only through the one-time loadFineAD.
        mTimeoutHandler = new Handler(Looper.getMainLooper());
        mTimeoutRnnable = new Runnable() {
            @Override
            public void run() {
                if (mIsTimoutForCloadAD) {
                    try {
                        if (fineADClose != null) {
                            fineADClose.onDestroy();
                            fineADClose = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * 이미지 형태 광고를 시작할 때 view가 아래서 올라오도록 ANIMATION 추가
     * @param view
     */
    private void setTranslationAnimation(View view) {
        // Hides the view until its first layout with a positive height. It then shifts the view
        // down by that height and animates it back to 0 over 500 ms; for example, a 150 px banner
        // starts 150 px below its place.
        if (view != null) {
            Logger.e(TAG, "setTranslationAnimation start");
            view.setVisibility(View.INVISIBLE);
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int viewHeight = bottom - top;
                    if (viewHeight > 0) {
                        // The listener removes itself so the slide runs once. A view whose height
                        // stays 0 remains invisible.
                        view.removeOnLayoutChangeListener(this);
                        Logger.e("setTranslationAnimation >>> height : " + viewHeight);
                        view.setTranslationY(viewHeight);
                        view.setVisibility(View.VISIBLE);
                        view.animate()
                                .setInterpolator(new AccelerateDecelerateInterpolator())
                                .setDuration(500)
                                .translationY(0);
                    }
                }
            });
        }
    }

    /**
     * LocalBroadcastManager 리시버 취소
     */
    private void unRegisterIconADReceiver() {
        // Called on every onPause. Any exception from LocalBroadcastManager is caught and printed.
        try {
            if (mIconADReceiver != null) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mIconADReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 배너 제거
     */
    public void destroyWideBanner() {
        // Leaves fineADWide set, so later pause, resume and destroy calls still reach the
        // destroyed instance.
        if (fineADWide != null) {
            fineADWide.onDestroy();
        }
    }

    /**
     * 아이콘 ADView 반환
     * @return
     */
    public View getIconADView() {
        // Uses only the built-in animations and ratio-based sizing.
        return getIconADView(null, null, true);
    }

    /**
     * 아이콘 광고 로드
     */
    public void loadIconAD() {
        // Public, so it can run again after the first load. Each call rebuilds the receiver and
        // replaces fineADIcon, and it relies on the resourceLoader created in init.
        if (!TextUtils.isEmpty(mIconADPlacement)) {
            if (mIsLoadIconAD) {
                Logger.e(TAG, "loadIconAD start");

                // receiver 생성
                setIconADReceiver();

                // fineAdView 설정
                fineIconADView = getView(resourceLoader.id.get("fine_adview_icon"));
                if (fineIconADView == null) {
                    Logger.e(TAG, "loadIconAD >>> fineADView not found");
                }

                if (!TextUtils.isEmpty(mIconADPlatformCode)) {
                    Logger.e(TAG, "loadIconAD >>> mIconADPlatformCode : " + mIconADPlatformCode);
                }

                // The platform code goes to setSingleAD only when non-empty, matching the log
                // above.
                fineADIcon = new FineAD.Builder(mContext)
                        .setADRequest(new FineADRequest.Builder()
                                .setADSize(1)
                                .setADFormat(5)
                                .setADPlacement(mIconADPlacement)
                                .setShowADForce(mShowADForce)
                                .setSingleAD(!TextUtils.isEmpty(mIconADPlatformCode) ? mIconADPlatformCode : null)
                                .setADContainer(fineIconADView)
                                .build()
                        ).build();

                // On success the icon listener receives onADLoaded twice per load: first with the
                // ad data, then with the container view.
                fineADIcon.load(new FineADListener.SimpleFineADListener() {
                    @Override
                    public void onADFailed(FineADError error) {
                        super.onADFailed(error);
                        logADError(error, "loadIconAD");
                        if (mIconADListener != null) {
                            mIconADListener.onADFailed(error);
                        }
                    }
                    @Override
                    public void onADLoaded(FineADData ad) {
                        try {
                            Logger.e(TAG, "loadIconAD >>> onADLoaded");

                            if (mIconADListener != null) {
                                mIconADListener.onADLoaded(ad);
                            }

                            if (mIconADListener != null) {
                                mIconADListener.onADLoaded(fineIconADView);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            Logger.e(TAG, "loadIconAD >>> adPlacement is empty");
        }
    }

    /**
     * Interstitial AD 로드
     */
    public void loadInterstitial() {
        // The request carries a 5000 ms expire delay.
        if (mIsLoadInterstitialAD) {
            Logger.e(TAG, "loadInterstitial start");
            fineADInterstitial = new FineAD.Builder(mContext)
                    .setADRequest(new FineADRequest.Builder()
                            .setADPlacement(mInterstitialADPlacement)
                            .setSingleAD(mInterstitialADPlatformCode)
                            .setADFormat(2)
                            .setShowADForce(this.mShowADForce)
                            .setExpireLoadDelay(5000L)
                            .build())
                    .build();
            // A failed load clears fineADInterstitial, so a later showInterstitialAD reports
            // failure at once.
            fineADInterstitial.load(new FineADListener.SimpleFineADListener() {
                @Override
                public void onADFailed(FineADError error) {
                    super.onADFailed(error);
                    logADError(error, "loadInterstitial");
                    fineADInterstitial = null;
                    if (mInterstitialADListener != null) {
                        mInterstitialADListener.onADFailed(error);
                    }
                }

                @Override
                public void onADLoaded(FineADData ad) {
                    Logger.e(TAG, "loadInterstitial >>> onADLoaded");
                    if (mInterstitialADListener != null) {
                        mInterstitialADListener.onADLoaded(ad);
                    }
                }
            });
        }
    }

    /**
     * 배너 로드
     */
    public void loadWideBanner() {
        // Uses the wide-banner placement and listener configured on the builder.
        loadWideBanner(mWideBannerADPlacement, mWideBannerListener);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (fineADBanner != null) {
            fineADBanner.onDestroy();
        }
        destroyWideBanner();
        if (fineADClose != null) {
            fineADClose.onDestroy();
        }
        if (fineADInterstitial != null) {
            fineADInterstitial.onDestroy();
        }
        if( fineADIcon != null) {
            fineADIcon.onDestroy();
        }

        mBannerListener = null;
        mWideBannerListener = null;
        mInterstitialADListener = null;
        mIconADListener = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (fineADBanner != null) {
            fineADBanner.onPause();
        }
        if (fineADWide != null) {
            fineADWide.onPause();
        }
        if (fineADClose != null) {
            fineADClose.onPause();
        }
        if (fineADInterstitial != null) {
            fineADInterstitial.onPause();
        }
        if (fineADIcon != null) {
            fineADIcon.onPause();
        }

        unRegisterIconADReceiver();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (fineADBanner != null) {
            fineADBanner.onResume();
        }
        if (fineADWide != null) {
            fineADWide.onResume();
        }
        if (fineADClose != null) {
            fineADClose.onResume();
        }
        if (fineADInterstitial != null) {
            fineADInterstitial.onResume();
        }
        if (fineADIcon != null) {
            fineADIcon.onResume();
        }

        loadFineAD();

        registerIconADReceiver();
    }

    /**
     * 배너를 설정한다.
     * @param visibility
     */
    public void setBannerVisibility(@Visibility int visibility) {
        // Posted to the main looper, so it can be called from any thread. It also takes effect
        // after any work already queued there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fineAdBannerView != null) {
                    fineAdBannerView.setVisibility(visibility);
                }
            }
        });
    }

    /**
     * 아이콘 광고 사이즈 비율(1=100%~0.1=10%)
     * @param iconADSizeRatio
     */
    public void setIconADSizeRatio(float iconADSizeRatio) {
        // Unlike the builder setter, this stores any value without a range check. It affects only
        // later getIconADView calls.
        this.mIconADSizeRatio = iconADSizeRatio;
    }

    /**
     * 배너를 설정한다.
     * @param visibility
     */
    public void setWideBannerVisibility(@Visibility int visibility) {
        // Runs on the caller's thread, unlike setBannerVisibility, so it must be called from the
        // main thread.
        if (fineAdWideBannerView != null) {
            fineAdWideBannerView.setVisibility(visibility);
        }
    }

    /**
     * Show close ad function
     * @param listener listener
     */
    public void showCloseAD(@NonNull FineADListener.SimpleFineADListener listener) {
        // A close ad that was never loaded, or that the timeout has destroyed, leads to the else
        // branch, which reports an empty FineADError.
        if (fineADClose == null) {
            Logger.e(TAG, "showCloseAD >>> fineADClose not found");
        }
        if (fineADClose != null) {
            // The caller's listener receives only dismiss and failure; click, load and show are
            // handled here.
            fineADClose.show(mContext, new FineADListener.SimpleFineADListener() {

                @Override
                public void onADClicked() {
                    Logger.e(FineADManager.TAG, "showCloseAD >>> onADClicked");
                }

                @Override
                public void onADDismiss(boolean isFinish) {
                    Logger.e(TAG, "showCloseAD >>> onADDismiss isFinish : " + isFinish);
                    // A dismiss with isFinish false re-arms the flag, so a later show's timeout
                    // may destroy the close ad again.
                    listener.onADDismiss(isFinish);
                    if (!isFinish) {
                        mIsTimoutForCloadAD = true;
                    }
                }

                @Override
                public void onADFailed(FineADError error) {

                    // Clearing the flag keeps the pending timeout from destroying the close ad
                    // after a failed show.
                    mIsTimoutForCloadAD = false;
                    logADError(error, "showCloseAD");

                    listener.onADFailed(error);
                }

                @Override
                public void onADLoaded(FineADData ad) {
                    Logger.e(TAG, "showCloseAD >>> onADLoaded");
                }

                @Override
                public void onADShow() {
                    Logger.e(TAG, "showCloseAD >>> onADShow");
                    // Removing the runnable and clearing the flag both stop the destruction. If
                    // onADShow fires before postDelayed below, the runnable is still posted but
                    // finds the flag false.
                    mTimeoutHandler.removeCallbacks(mTimeoutRnnable);
                    mIsTimoutForCloadAD = false;
                }

            });

            // Armed after show is called. If neither onADShow nor onADFailed arrives within
            // TIMEOUT_FOR_CLOSE_AD ms, the close ad is destroyed.
            mTimeoutHandler.postDelayed(mTimeoutRnnable, TIMEOUT_FOR_CLOSE_AD);
        } else {
            listener.onADFailed(new FineADError.Builder().build());
        }
    }

    /**
     * 아이콘 광고 보여주기
     */
    public void showIconAD() {
        // Passes failure, show and close on to the icon listener. When no icon ad exists, the
        // listener receives onADFailed with a null error.
        if (fineADIcon != null) {
            fineADIcon.show(mContext, new FineADListener.SimpleFineADListener() {

                @Override
                public void onADFailed(FineADError error) {
                    logADError(error, "showIconAD");
                    if (mIconADListener != null) {
                        mIconADListener.onADFailed(error);
                    }
                }

                @Override
                public void onADShow() {
                    Logger.e(TAG, "showIconAD >>> onADShow");
                    if (mIconADListener != null) {
                        mIconADListener.onADShow();
                    }
                }

                @Override
                public void onAdClosed() {
                    Logger.e(TAG, "showIconAD >>> onAdClosed");
                    if (mIconADListener != null) {
                        mIconADListener.onAdClosed();
                    }
                }

            });
        } else {
            if (mIconADListener != null) {
                mIconADListener.onADFailed(null);
            }
        }
    }

    /**
     * 아이콘 팝업 윈도우 광고 보여주기
     *
     * @param animationFileNames 파일이름 배열
     */
    public void showIconAdPopupWindow(View view, String[] animationFileNames) {
        // Creates a new popup each call, tied to the icon placement and anchored at the given
        // view.
        new FineIconAdPopupWindow(mContext, animationFileNames, mIconADPlacement).show(view);
    }

    /**
     * Show interstitial ad function
     * @param listener listener
     */
    public void showInterstitialAD(@NonNull FineADListener.SimpleFineADListener listener) {
        // The caller's listener is passed straight to the interstitial.
        if (fineADInterstitial != null) {
            fineADInterstitial.show(mContext, listener);

            // 3초 뒤에도 Activity가 포커스를 유지하고 있으면 광고가 표시되지 않은 것으로 보고 실패 처리
            if (mContext instanceof Activity) {
                final Activity activity = (Activity) this.mContext;
                if (activity.getWindow() != null) {
                    // Runs 3000 ms after show regardless of callbacks the ad has already sent.
                    // Outside an Activity context, this check is not made.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // An interstitial that took over the screen would have moved focus
                            // away from the activity's window.
                            if (activity.hasWindowFocus()) {
                                if (listener != null) {
                                    listener.onADFailed(new FineADError.Builder().build());
                                }
                            }
                        }
                    }, 3000);
                }
            }
        } else if (listener != null) {
            listener.onADFailed(new FineADError.Builder().build());
        }
    }

    /**
     * 아이콘 광고 시작
     */
    public void startIconAdActivity() {
        // No custom animations and no platform code.
        startIconAdActivity(null, null);
    }

    /**
     * 배너 로드
     */
    @SuppressLint("CutPasteId")
    private void loadBanner(String placement, FineADListener.SimpleFineADListener listener) {
        // Requires a non-empty placement and the banner flag. Unlike the wide banner, no FineAD is
        // created when no container is found.
        if (!TextUtils.isEmpty(placement)) {
            if (mIsLoadBannerAD) {
                Logger.e(TAG, "loadBanner start");

                // fineAdView 설정
                if (this.mFineADView != null) {
                    fineAdBannerView = this.mFineADView;
                } else {
                    fineAdBannerView = getView(resourceLoader.id.get("fine_adview_banner"));
                }

                // cardview 설정
                cvAdBannerView = getView(resourceLoader.id.get("cv_adview_banner"));

                if (fineAdBannerView == null) {
                    Logger.e(TAG, "loadBanner >>> fineAdBannerView not found");
                }
                // The corner radius is applied only when the card view exists in the host layout.
                if (cvAdBannerView != null) {
                    cvAdBannerView.setRadius(mBannerRadius);
                }

                if (fineAdBannerView != null) {
                    fineADBanner = new FineAD.Builder(mContext)
                            .setADRequest(new FineADRequest.Builder()
                                    .setADPlacement(placement)
                                    .setADSize(0)
                                    .setADFormat(0)
                                    .setSingleAD(mBannerADPlatformCode)
                                    .setShowADForce(mShowADForce)
                                    .setADContainer(fineAdBannerView)
                                    .build()
                            ).build();

                    fineADBanner.load(new FineADListener.SimpleFineADListener() {
                        @Override
                        public void onADFailed(FineADError error) {
                            super.onADFailed(error);
                            // A failed load hides the container so no empty banner space remains.
                            fineAdBannerView.setVisibility(View.GONE);
                            logADError(error, "loadBanner");
                            if (listener != null) {
                                listener.onADFailed(error);
                            }
                        }

                        @Override
                        public void onADLoaded(FineADData ad) {
                            try {
                                Logger.e(TAG, "loadBanner >>> onADLoaded");

                                // The banner is shown as soon as it loads, and only click and
                                // failure are passed to the listener.
                                fineADBanner.show(mContext, new FineADListener.SimpleFineADListener() {

                                    @Override
                                    public void onADClicked() {
                                        if (listener != null) {
                                            listener.onADClicked();
                                        }
                                    }

                                    @Override
                                    public void onADFailed(FineADError error) {
                                        if (listener != null) {
                                            listener.onADFailed(error);
                                        }
                                    }

                                });

                                // 배너 애니메이션 처리
                                if (mBannerAnimationMode == BannerAnimationMode.TRANSLATION_Y) {
                                    setTranslationAnimation(fineAdBannerView);
                                } else {
                                    fineAdBannerView.setVisibility(View.VISIBLE);
                                }

                                // The banner listener receives onADLoaded twice: first with the
                                // container view, then with the ad data, the reverse of the
                                // wide-banner order.
                                if (listener != null) {
                                    listener.onADLoaded(fineAdBannerView);
                                }
                                if (listener != null) {
                                    listener.onADLoaded(ad);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } else {
            Logger.e(TAG, "loadBanner >>> adPlacement is empty");
        }
    }

    /**
     * 배너 로드
     */
    private void loadWideBanner(String adPlacement, FineADListener.SimpleFineADListener listener) {
        // Requires a non-empty placement and the wide-banner flag. The chosen container becomes
        // the ad container of the request.
        if (!TextUtils.isEmpty(adPlacement)) {
            if (mIsLoadWideBannerAD) {
                Logger.e(TAG, "loadWideBanner start");

                // fineAdView 설정
                if (this.mFineADView != null) {
                    fineAdWideBannerView = this.mFineADView;
                } else {
                    fineAdWideBannerView = getView(resourceLoader.id.get("fine_adview_wide_banner"));
                }

                if (fineAdWideBannerView == null) {
                    Logger.e(TAG, "loadWideBanner >>> fineAdWideBannerView not found");
                }
                // A container created here is not attached to any layout. The caller receives it
                // through onADLoaded with the view and must place it.
                if (fineAdWideBannerView == null) {
                    fineAdWideBannerView = new FineADView(mContext);
                }

                fineADWide = new FineAD.Builder(mContext)
                        .setADRequest(new FineADRequest.Builder()
                                .setADPlacement(adPlacement)
                                .setADFormat(0)
                                .setSingleAD(mWideBannerADPlatformCode)
                                .setADSize(1)
                                .setShowADForce(mShowADForce)
                                .setADContainer(fineAdWideBannerView)
                                .build()
                        ).build();

                fineADWide.load(new FineADListener.SimpleFineADListener() {
                    @Override
                    public void onADFailed(FineADError error) {
                        super.onADFailed(error);
                        // A failed load hides the container, including one created just above.
                        fineAdWideBannerView.setVisibility(View.GONE);
                        logADError(error, "loadWideBanner");
                        if (listener != null) {
                            listener.onADFailed(error);
                        }
                    }

                    @Override
                    public void onADLoaded(FineADData ad) {

                        try {
                            Logger.e(TAG, "loadWideBanner >>> onADLoaded");

                            // The container is made visible before show is called, so any layout
                            // of the ad happens in a visible view.
                            fineAdWideBannerView.setVisibility(View.VISIBLE);

                            fineADWide.show(mContext, new FineADListener.SimpleFineADListener() {
                                @Override
                                public void onADFailed(FineADError error) {
                                    if (listener != null) {
                                        listener.onADFailed(error);
                                    }
                                }
                            });
                            // The wide-banner listener receives onADLoaded with the ad data first
                            // and the container view second.
                            if (listener != null) {
                                listener.onADLoaded(ad);
                            }
                            if (listener != null) {
                                listener.onADLoaded(fineAdWideBannerView);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            Logger.e(TAG, "loadWideBanner >>> adPlacement is empty");
        }
    }

    /**
     * 아이콘 ADView 반환
     * @param animationFileNames
     * @return
     */
    public View getIconADView(@Nullable String[] animationFileNames) {
        // Uses the built-in loading animations and ratio-based sizing.
        return getIconADView(animationFileNames, null, true);
    }

    /**
     * 아이콘 광고 시작(애니메이션 파일명 지정가능)
     * @param animationFileNames
     */
    public void startIconAdActivity(String[] animationFileNames) {
        // Starts the icon activity without a platform code.
        startIconAdActivity(animationFileNames, null);
    }

    /**
     * view가 속한 Activity / Fragment 를 찾아서 설정
     * @param view
     */
    private void findComponent(View view) {
        // Runs only while no Activity context is known. It resolves the Activity from the view
        // and, for a FragmentActivity, the fragment that owns the view, which may be null. Without
        // an Activity it keeps the view's own context.
        if (!(mContext instanceof Activity) && view != null) {
            mContext = findActivity(view.getContext());
            if (mContext != null) {
                if (mContext instanceof FragmentActivity) {
                    mFragment = findSupportFragment(view, (FragmentActivity) mContext);
                }
            } else {
                mContext = view.getContext();
            }
        }
    }

    /**
     * 아이콘 ADView 반환
     * @param animationFileNames
     * @return
     */
    public View getIconADView(@Nullable String[] animationFileNames, @Nullable String[] loadingAnimationFileNames) {
        // Uses ratio-based sizing.
        return getIconADView(animationFileNames, loadingAnimationFileNames, true);
    }

    /**
     * 아이콘 광고 시작(애니메이션, 플랫폼코드 지정가능)
     * @param animationFileNames 파일이름 배열
     * @param iconPlatformCode 플랫폼 코드
     */
    public void startIconAdActivity(String[] animationFileNames, String iconPlatformCode) {
        // 아이콘 광고 시작
        if( mIconShowAlertWindow) {
            // mIconShowAlertWindow chooses the window-style activity over the regular one. Both
            // receive the same names, code and placement.
            FineIconADWindowActivity.startActivity(mContext, animationFileNames, iconPlatformCode, mIconADPlacement);
        } else {
            FineIconAdActivity.startActivity(mContext, animationFileNames, iconPlatformCode, mIconADPlacement);
        }
    }

    /**
     * Inflates the icon layout and picks one animation at random. For example, with two caller
     * names, nextInt(6) returns 0 to 5, and indices 2 to 5 are the built-ins. Returns null when
     * inflation fails.
     */
    public View getIconADView(@Nullable String[] animationFileNames, @Nullable String[] loadingAnimationFileNames, boolean isUseRatio) {
        View view = resourceLoader.inflateLayout("finead_view_ad_icon");
        if(view != null) {
            // Ratio mode casts this view's layout params to ConstraintLayout.LayoutParams, so the
            // inflated layout must place it inside a ConstraintLayout.
            LottieAnimationView lottieAnimationView = view.findViewById(resourceLoader.id.get("lav_ad_icon"));
            List<String> fileNames = getAnimationFileNames(animationFileNames);
            int idx = new Random().nextInt(fileNames.size());
            String fileName = fileNames.get(idx);
            lottieAnimationView.setAnimation(fileName);

            if( !isUseRatio) {
                lottieAnimationView.getLayoutParams().width = mIconViewWidth;
                lottieAnimationView.getLayoutParams().height = mIconViewHeight;
            } else {
                ((ConstraintLayout.LayoutParams) lottieAnimationView.getLayoutParams()).matchConstraintPercentWidth = mIconADSizeRatio;
                ((ConstraintLayout.LayoutParams) lottieAnimationView.getLayoutParams()).matchConstraintPercentHeight = mIconADSizeRatio;
            }

            // A tap starts the icon activity using the loading animations and no platform code,
            // then reports onADClicked to the icon listener.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 아이콘 광고 시작
                    startIconAdActivity(loadingAnimationFileNames);

                    if( mIconADListener != null)
                        mIconADListener.onADClicked();
                }
            });
        }
        return view;
    }

    /**
     * Constants for loadBanner. Only TRANSLATION_Y changes behaviour; any other value just shows
     * the banner.
     */
    @Retention(RetentionPolicy.SOURCE)
    @SuppressLint("UniqueConstants")
    public @interface BannerAnimationMode {
        int NONE = 0;
        int TRANSLATION_Y = 1;
    }

    /**
     * Creates the manager when the builder is created. Each constructor sets one or two host
     * fields, each setter writes a field directly and returns the builder, and build runs init on
     * that same instance.
     */
    public static class Builder {

        /**
         * Created before any constructor body runs, so the constructors and setters only fill in
         * its fields.
         */
        private FineADManager fineADManager = new FineADManager(this);

        /**
         * A Context that is not an Activity is kept until setContext or setLifeCycle find
         * something better.
         */
        public Builder(@NonNull Context context) {
            fineADManager.mContext = context;
        }

        public Builder(@NonNull View view) {
            fineADManager.mView = view;
        }

        public Builder(@NonNull Dialog dialog) {
            fineADManager.mDialog = dialog;
        }

        public Builder(@NonNull Fragment fragment) {
            fineADManager.mFragment = fragment;
        }

        public Builder(@NonNull FineADView view) {
            fineADManager.mFineADView = view;
        }

        /**
         * Both are set: an Activity Context wins in setContext, and the View is still used for
         * getView lookups.
         */
        public Builder(Context context, View view) {
            fineADManager.mContext = context;
            fineADManager.mView = view;
        }

        /**
         * The Fragment drives the lifecycle, and the FineADView becomes the banner container.
         */
        public Builder(Fragment fragment, FineADView view) {
            fineADManager.mFragment = fragment;
            fineADManager.mFineADView = view;
        }

        /**
         * The FineADView is the banner container; the Context is used unless it is not an Activity
         * and a better one is found.
         */
        public Builder(Context context, FineADView view) {
            fineADManager.mContext = context;
            fineADManager.mFineADView = view;
        }

        public Builder setBannerListener(FineADListener.SimpleFineADListener listener) {
            fineADManager.mBannerListener = listener;
            return this;
        }

        public Builder setWideBannerListener(FineADListener.SimpleFineADListener listener) {
            fineADManager.mWideBannerListener = listener;
            return this;
        }

        public Builder setInterstitialADPlatformCode(String platformCode) {
            fineADManager.mInterstitialADPlatformCode = platformCode;
            return this;
        }

        public Builder setWideBannerADPlatformCode(String platformCode) {
            fineADManager.mWideBannerADPlatformCode = platformCode;
            return this;
        }

        public Builder setBannerADPlatformCode(String platformCode) {
            fineADManager.mBannerADPlatformCode = platformCode;
            return this;
        }

        public Builder setIconADPlatformCode(String platformCode) {
            fineADManager.mIconADPlatformCode = platformCode;
            return this;
        }

        public Builder setWideBannerADPlacement(String placement) {
            fineADManager.mWideBannerADPlacement = placement;
            return this;
        }

        public Builder setBannerADPlacement(String placement) {
            fineADManager.mBannerADPlacement = placement;
            return this;
        }

        /**
         * An empty placement makes loadIconAD log and skip the icon slot.
         */
        public Builder setIconADPlacemenet(String iconATPlacement) {
            fineADManager.mIconADPlacement = iconATPlacement;
            return this;
        }

        public Builder setInterstitialADPlacemenet(String adPlacement) {
            fineADManager.mInterstitialADPlacement = adPlacement;
            return this;
        }

        public Builder loadBannerAd(boolean isLoad) {
            fineADManager.mIsLoadBannerAD = isLoad;
            return this;
        }

        public Builder loadWideBannerAd(boolean isLoad) {
            fineADManager.mIsLoadWideBannerAD = isLoad;
            return this;
        }

        /**
         * Enables the banner and sets its animation mode in one call.
         */
        public Builder loadBannerAd(boolean isLoad, @BannerAnimationMode int bannerAnimationMode) {
            fineADManager.mIsLoadBannerAD = isLoad;
            fineADManager.mBannerAnimationMode = bannerAnimationMode;
            return this;
        }

        public Builder loadBannerAd(boolean isLoad, String adPlacement) {
            fineADManager.mIsLoadBannerAD = isLoad;
            fineADManager.mBannerADPlacement = adPlacement;
            return this;
        }

        /**
         * The listener receives wide-banner load, failure and view callbacks.
         */
        public Builder loadWideBannerAd(boolean isLoad, FineADListener.SimpleFineADListener listener) {
            fineADManager.mIsLoadWideBannerAD = isLoad;
            fineADManager.mWideBannerListener = listener;
            return this;
        }

        public Builder loadWideBannerAd(boolean isLoad, String adPlacement, FineADListener.SimpleFineADListener listener) {
            fineADManager.mIsLoadWideBannerAD = isLoad;
            fineADManager.mWideBannerADPlacement = adPlacement;
            fineADManager.mWideBannerListener = listener;
            return this;
        }

        public Builder loadBannerAd(boolean isLoad, String adPlacement, FineADListener.SimpleFineADListener listener) {
            fineADManager.mIsLoadBannerAD = isLoad;
            fineADManager.mBannerADPlacement = adPlacement;
            fineADManager.mBannerListener = listener;
            return this;
        }

        /**
         * The listener receives the interstitial's load and failure callbacks.
         */
        public Builder loadInterstitialAD(boolean isLoad, FineADListener.SimpleFineADListener listener) {
            fineADManager.mIsLoadInterstitialAD = isLoad;
            fineADManager.mInterstitialADListener = listener;
            return this;
        }

        public Builder loadInterstitialAD(boolean isLoad) {
            fineADManager.mIsLoadInterstitialAD = isLoad;
            return this;
        }

        public Builder loadCloseAd(boolean isLoad) {
            fineADManager.mIsLoadCloseAD = isLoad;
            return this;
        }

        public Builder loadIconAD(boolean isLoad) {
            fineADManager.mIsLoadIconAD = isLoad;
            return this;
        }

        public Builder setBannerAnimation(@BannerAnimationMode int bannerAnimationMode) {
            fineADManager.mBannerAnimationMode = bannerAnimationMode;
            return this;
        }

        public Builder setIconADListener(FineADListener.SimpleFineADListener iconADListener) {
            fineADManager.mIconADListener = iconADListener;
            return this;
        }

        /**
         * Takes effect only when getIconADView is called with isUseRatio false.
         */
        public Builder setIconADViewSize(int width, int height) {
            fineADManager.mIconViewWidth = width;
            fineADManager.mIconViewHeight = height;
            return this;
        }

        public Builder setIconADSizeRatio(float radio) {
            // Values outside (0, 1] are ignored; for example, 1.5 or 0 leaves the current ratio,
            // 0.7 by default.
            if(radio > 0 && radio <= 1) fineADManager.mIconADSizeRatio = radio;
            return this;
        }

        public Builder showAd(boolean isShow) {
            // false makes loadFineAD skip every slot on resume.
            fineADManager.mIsShowAD = isShow;
            return this;
        }

        public Builder setShowADForce(boolean showADForce) {
            // Passed into every slot's request.
            fineADManager.mShowADForce = showADForce;
            return this;
        }

        public Builder setRewardParticipatedImage(Drawable rewardParticipatedImage) {
            fineADManager.mRewardParticipatedImage = rewardParticipatedImage;
            return this;
        }

        public Builder setRewardIconImage(Drawable rewardIconImage) {
            fineADManager.mRewardIconImage = rewardIconImage;
            return this;
        }

        public Builder setBannerRadius(float cornerRadius) {
            // Applied to the banner card view only if one is found.
            fineADManager.mBannerRadius = cornerRadius;
            return this;
        }

        public Builder setIconShowAlertWindow(boolean show) {
            fineADManager.mIconShowAlertWindow = show;
            return this;
        }

        public Builder hideRemoveAD(boolean hideRemoveAD) {
            // Applied to the close-ad request only.
            fineADManager.mHideRemoveAD = hideRemoveAD;
            return this;
        }

        public FineADManager build() {
            // init must run before the manager is used, because it resolves the Context, creates
            // the ResourceLoader and timeout runnable, and attaches the lifecycle.
            fineADManager.init();
            return fineADManager;
        }
    }

    /**
     * Source-retained marker with no members; the tagged values go straight to View.setVisibility.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility {

    }

}
