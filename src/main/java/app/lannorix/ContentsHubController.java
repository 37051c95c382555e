/*
 * Drives a pull-down content panel over the host activity. It inflates a layout by resource name,
 * moves the given parent view into that layout's main container, and shows a rope-style open
 * button whose icon is picked at random from remote image URLs or built-in drawables. Pressing and
 * dragging the open button moves the collapsed AppBarLayout so the panel follows the finger.
 * Releasing expands it, loads a banner ad and notifies the open listener; closing collapses it,
 * recolors the status bar and hides the ad. The isOpen, needsLoad, buttonShown and iconAnimating
 * flags are shared by the touch handlers, the animation callbacks and the public show/hide calls.
 * Content is loaded lazily, on the first press of the open button.
 */
package app.lannorix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ContentsHubAnalytics;
import app.util.ErrorLogger;
import app.util.FlipAnimation;
import app.util.ImageLoadCallback;
import app.util.ImageLoader2;

import com.lantatix.util.GraphicsUtil;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.finechubsdk.activity.CHubWebViewActivity;
import com.lantatix.finechubsdk.view.CHubRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import app.hub.AdConfigManager;
import app.hub.FontManager;
import app.hub.HubContentManager;
import app.listener.ContentsHubClickListener;

public class ContentsHubController {
    /**
     * Called with true when the panel opens and false when it closes. Open and close both return
     * early on a repeated call, so it fires only on a real change of state.
     */
    public interface OnContentsHubOpenListener {
        void onOpen(boolean open);
    }

    public final Activity activity;
    public ResourceLoader resourceLoader;

    // Icons for the open button: remote image URLs (String) or drawable resource ids (Integer)
    public ArrayList<Object> iconList;

    /**
     * Root of the inflated hub layout. When inflation fails it stays null, init wires nothing, and
     * the other view fields stay null.
     */
    public View contentsView;
    public final View parentView;
    /**
     * Bound to the looper of the thread that runs init. It is used only to schedule the delayed
     * rope animation.
     */
    public Handler handler;

    /**
     * isOpen stops open and close from repeating. needsLoad stays true until loadContents finishes
     * without an exception. iconAnimating keeps a second close animation from starting over a
     * running one. buttonShown gates the rope animation.
     */
    public boolean isOpen;
    public boolean needsLoad;
    public boolean iconAnimating;
    public boolean buttonShown;

    /**
     * Both values are recorded on the open button's ACTION_DOWN: the coordinator height and the
     * button layout height. Both touch handlers use them as the baseline for drag offsets.
     */
    public int downOffsetY;
    public int openButtonHeight;

    public Window window;
    public CoordinatorLayout.LayoutParams coordinatorParams;
    public FineADManager adManager;
    /**
     * One behavior instance is reused for every manual offset. It is attached to the app bar's
     * params while dragging or closing, and detached once the bar reports offset 0.
     */
    public AppBarLayout.Behavior appBarBehavior;

    /**
     * Supplies the remote icon URLs read by fillIconList.
     */
    public AdConfigManager hubDataManager;

    public ContentsHubClickListener contentsClickListener;
    public OnContentsHubOpenListener openListener;

    public CoordinatorLayout coordinatorLayout;
    public AppBarLayout appBarLayout;
    public RelativeLayout openButtonLayout;
    public ImageButton openButton;
    public ImageView ropeImage;
    public RecyclerView contentList;
    public View progressView;

    /**
     * init re-parents the given view into the hub layout. The view returned by getContentsHubView
     * therefore becomes the container that shows it.
     */
    public ContentsHubController(Activity activity, View view) {
        this.activity = activity;
        this.parentView = view;
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void init() {
        iconList = new ArrayList<Object>();
        isOpen = false;
        needsLoad = true;
        iconAnimating = false;
        handler = new Handler();
        appBarBehavior = new AppBarLayout.Behavior();

        hubDataManager = AdConfigManager.createInstance(activity);
        resourceLoader = ResourceLoader.createInstance(activity);

        // On Lollipop and newer the window is flagged to draw system bar backgrounds, so the
        // setStatusBarColor calls in open and close take effect. On older versions window stays
        // null, and those calls are skipped by the same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        initViews();
        // Everything below needs the inflated layout. If inflation failed, no listeners are
        // attached and no icons are loaded.
        if (contentsView != null) {
            // Cached so that the touch handlers and close can swap the behavior on the same params
            // object.
            coordinatorParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            // Starts collapsed without animation. The button layout stays GONE until
            // addContentsList, showOpenButtonLayout or setContentsHubVisibility shows it.
            appBarLayout.setExpanded(false, false);
            appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> ContentsHubController.this.onAppBarOffsetChanged(appBarLayout, i));
            FrameLayout mainContainer = (FrameLayout) resourceLoader.findViewById(contentsView, "chub_layout_chub_main_container");
            openButtonLayout.setVisibility(View.GONE);
            openButton.setOnTouchListener((view, motionEvent) -> ContentsHubController.this.onOpenButtonTouch(view, motionEvent));
            View closeButtonLayout = resourceLoader.findViewById(contentsView, "chub_layout_chub_close_btn");
            // The close button may be absent from the layout, so attaching its listener is
            // optional.
            if(closeButtonLayout != null){
                closeButtonLayout.setOnTouchListener((view1, motionEvent) -> ContentsHubController.this.onCloseButtonTouch(view1, motionEvent));
            }

            if (mainContainer != null) {
                // Clearing first leaves the parent view as the container's only child. addView
                // requires parentView to have no current parent.
                mainContainer.removeAllViews();
                mainContainer.addView(parentView);
            }

            startLoadThread();
        }
    }

    public final void initViews() {
        contentsView = resourceLoader.inflateLayout(activity, "chub_layout_chub");
        if (contentsView != null) {
            coordinatorLayout = (CoordinatorLayout) resourceLoader.findViewById(contentsView, "chub_layout_chub_coordinator_layout");
            appBarLayout = (AppBarLayout) resourceLoader.findViewById(contentsView, "chub_layout_chub_appbar_container");
            openButtonLayout = (RelativeLayout) resourceLoader.findViewById(contentsView, "chub_layout_chub_btn_layout");
            openButton = (ImageButton) resourceLoader.findViewById(contentsView, "chub_layout_chub_open_btn");
            ropeImage = (ImageView) resourceLoader.findViewById(contentsView, "chub_layout_chub_rope_iv");
            contentList = (RecyclerView) resourceLoader.findViewById(contentsView, "chub_layout_chub_content_list");
            progressView = resourceLoader.findViewById(contentsView, "chub_layout_chub_progress");

            // Only the rope resize is inside the try block. The casts above assume the named views
            // have those types.
            try {
                // On Lollipop and newer, unless FontManager.isLockEnable() is true, the rope
                // height becomes the status bar height plus 135 dp. For example, a 72 px bar at 3x
                // density gives 72 + 405 = 477 px.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !FontManager.isLockEnable()) {
                    int statusHeight = GraphicsUtil.getStatusBarHeight(activity);
                    RelativeLayout.LayoutParams ropePa = (RelativeLayout.LayoutParams) ropeImage.getLayoutParams();
                    ropePa.height = statusHeight + GraphicsUtil.dpToPixel(activity, 135.0);
                    ropeImage.setLayoutParams(ropePa);
                }
            } catch (Exception e) {
                ErrorLogger.printStackTrace(e);
            }
        }
    }

    /**
     * Returns false on every event so the button's own handling still runs. The panel opens on
     * ACTION_UP however far the finger moved.
     */
    private boolean onOpenButtonTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                try {
                    openContentsHub();
                } catch (Exception e) {
                    ErrorLogger.printStackTrace(e);
                }
                break;

            // On press: show the app bar, record the baselines for the drag math, and load content
            // the first time.
            case MotionEvent.ACTION_DOWN:
                appBarLayout.setVisibility(View.VISIBLE);
                downOffsetY = coordinatorLayout.getHeight();
                openButtonHeight = openButtonLayout.getHeight();
                if (needsLoad) loadContents();
                break;

            case MotionEvent.ACTION_MOVE:
                // For example, a coordinator height of 2000, a button height of 200 and a raw Y of
                // 800 give -2000 + 800 - 200 = -1400. The bar's top then sits 1400 px above the
                // coordinator top and moves down with the finger.
                int displacement = -downOffsetY + (int) event.getRawY() - openButtonHeight;
                appBarBehavior.setTopAndBottomOffset(displacement);
                coordinatorParams.setBehavior(appBarBehavior);
                // Setting the params again makes the coordinator pick up the behavior with its new
                // offset.
                appBarLayout.setLayoutParams(coordinatorParams);
                break;
        }

        return false;
    }

    /**
     * There is no ACTION_DOWN case here, so this handler uses the downOffsetY recorded by the open
     * button's last press. Before any such press it is 0.
     */
    private boolean onCloseButtonTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                closeContentsHub(true, false);
                break;
            case MotionEvent.ACTION_MOVE:
                int displacement = -downOffsetY + (int) event.getRawY();
                // Only negative offsets are applied, so the bar can be pulled up but not pushed
                // below fully expanded. For example, with downOffsetY 2000, a raw Y of 1500 gives
                // -500 and is applied, while 2100 gives +100 and is ignored.
                if (displacement < 0) {
                    appBarBehavior.setTopAndBottomOffset(displacement);
                    coordinatorParams.setBehavior(appBarBehavior);
                    appBarLayout.setLayoutParams(coordinatorParams);
                }

                break;
        }

        return false;
    }

    /**
     * A second call while the panel is open does nothing, so the listener and the ad load run once
     * per opening.
     */
    public final void openContentsHub() {
        if (!isOpen) {
            isOpen = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // While the panel is open the status bar takes the hub color. closeContentsHub
                // sets a translucent black instead.
                window.setStatusBarColor(resourceLoader.getColor("chub_main_color"));
            }

            appBarLayout.setExpanded(true, true);
            if (openListener != null) openListener.onOpen(true);

            try {
                loadBannerAd2();
            } catch (Exception e) {
                ErrorLogger.printStackTrace(e);
            }
        }
    }

    /**
     * Once the bar reaches offset 0, which means fully expanded, the manual behavior is detached
     * so the set offset no longer drives the bar.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            coordinatorParams.setBehavior(null);
        }
    }

    /**
     * animated chooses whether the collapse animates. isGone hides the app bar at once. Otherwise
     * the rope close animation plays on the button layout and hides the bar when it ends.
     */
    public final void closeContentsHub(boolean animated, boolean isGone) {
        if (isOpen) {
            isOpen = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.parseColor("#66000000"));
            }

            // An offset of exactly 0 is replaced by -10 before the behavior is reattached.
            // Collapsing therefore never starts from a behavior at the expanded position.
            if (appBarBehavior.getTopAndBottomOffset() == 0) {
                appBarBehavior.setTopAndBottomOffset(-10);
            }
            coordinatorParams.setBehavior(appBarBehavior);
            appBarLayout.setLayoutParams(coordinatorParams);
            appBarLayout.setExpanded(false, animated);

            if (isGone) {
                appBarLayout.setVisibility(View.GONE);
            } else {
                Animation btnAnim = AnimationUtils.loadAnimation(activity, resourceLoader.anim.get("chub_rope_close_animation"));
                btnAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iconAnimating = false;
                        // When the close animation ends, the content list returns to the top
                        // before the bar is hidden.
                        contentList.scrollToPosition(0);
                        appBarLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // If the flag is already set when an animation starts, that animation is
                        // cancelled. The flag is cleared in onAnimationEnd.
                        if (iconAnimating) {
                            animation.cancel();
                        } else {
                            iconAnimating = true;
                        }
                    }
                });
                openButtonLayout.startAnimation(btnAnim);
            }

            // The ad is hidden on every close, including the immediate isGone path.
            hideBannerAd();

            if (openListener != null) openListener.onOpen(false);
        }
    }

    /**
     * When the default language matches Korean, a CHubRecyclerView replaces whatever
     * ll_main_container holds. Otherwise HubContentManager is given contentList and progressView
     * and asked to add content data. needsLoad is cleared only if no exception is thrown, so a
     * failed load is retried on the next press of the open button.
     */
    public final void loadContents() {
        boolean isKo = Locale.getDefault().getLanguage().equalsIgnoreCase(Locale.KOREA.getLanguage());
        try {
            if (isKo) {
                // The progress view is hidden right away in this branch; only the other branch
                // passes it to a manager.
                progressView.setVisibility(View.GONE);
                LinearLayout mainContainer = (LinearLayout) resourceLoader.findViewById(contentsView, "ll_main_container");
                if (mainContainer != null) {
                    mainContainer.removeAllViews();

                    mainContainer.addView(new CHubRecyclerView(activity, new ContentsHubClickListener() {
                        @Override
                        public void onClick(Uri uri) {
                            // The item opens in CHubWebViewActivity before the click is reported,
                            // so a failure in reporting is only logged and does not stop
                            // navigation.
                            CHubWebViewActivity.startActivity(activity, uri.toString());
                            try {
                                ContentsHubAnalytics.trackContentsHubClick("fineScreen", "ContentsHub", "curtainNews");
                            } catch (Exception e) {
                                ErrorLogger.printStackTrace(e);
                            }
                        }
                    }), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                }
            } else {
                HubContentManager contentManager = new HubContentManager(activity);
                contentManager.setRecyclerView("fineScreen", "curtainNews", contentList, progressView);
                // The caller's listener is used only in this branch; the Korean branch uses its
                // own.
                if (contentsClickListener != null) {
                    contentManager.setOnContentsHubClickListener(contentsClickListener);
                }
                contentManager.addContentData(true);
            }
            needsLoad = false;
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

    /**
     * The background thread only posts fillIconList to the UI thread. The icon list and views are
     * therefore touched on the main thread, later, rather than inside init.
     */
    public final void startLoadThread() {
        new Thread(() -> ContentsHubController.this.fillIconListOnUi()).start();
    }

    private void fillIconListOnUi() {
        activity.runOnUiThread(ContentsHubController.this::fillIconList);
    }

    /**
     * Appends to iconList. It adds the remote URLs, or the five built-in drawables when the
     * manager returns null or an empty list. It then shows a random icon with a 3000 ms delay
     * before the rope animation.
     */
    private void fillIconList() {
        ArrayList<String> hubIconUrls = hubDataManager.getHubIconDatas();
        if (hubIconUrls == null)
            hubIconUrls = new ArrayList<String>();

        if (hubIconUrls.isEmpty()) {
            iconList.add(Integer.valueOf(resourceLoader.drawable.get("chub_rope_btn_defualt_icon_1")));
            iconList.add(Integer.valueOf(resourceLoader.drawable.get("chub_rope_btn_defualt_icon_2")));
            iconList.add(Integer.valueOf(resourceLoader.drawable.get("chub_rope_btn_defualt_icon_3")));
            iconList.add(Integer.valueOf(resourceLoader.drawable.get("chub_rope_btn_defualt_icon_4")));
            iconList.add(Integer.valueOf(resourceLoader.drawable.get("chub_rope_btn_defualt_icon_5")));
        } else {
            iconList.addAll(hubIconUrls);
        }
        showRandomIcon(3000);
    }

    /**
     * Hides the rope and the button, picks a random entry, and shows both once the image is set. A
     * String is loaded with Picasso. On either error callback the list is replaced by the five
     * built-in drawables and the method runs again; that second run picks an Integer and sets it
     * directly. An empty list leaves both views GONE.
     */
    public final void showRandomIcon(final long delayMillis) {
        if (ropeImage != null && openButton != null) {
            ropeImage.setVisibility(View.INVISIBLE);
            openButton.setVisibility(View.INVISIBLE);
            final ArrayList<Object> hubIconDatas = iconList;
            if (hubIconDatas != null && !hubIconDatas.isEmpty()) {
                // nextInt(size) gives an index from 0 to size-1; with the 5 built-in icons, 0 to
                // 4.
                int rand = new Random().nextInt(hubIconDatas.size());
                if (hubIconDatas.get(rand) instanceof String) {
                    try {
                        ImageLoader2.getPicasso(activity).load(hubIconDatas.get(rand).toString()).into(openButton, new ImageLoadCallback() {
                            @Override
                            public void onError() {
                                iconList.clear();
                                iconList.add(Integer.valueOf(resourceLoader.drawable.get("chub_rope_btn_defualt_icon_1")));
                                iconList.add(Integer.valueOf(resourceLoader.drawable.get("chub_rope_btn_defualt_icon_2")));
                                iconList.add(Integer.valueOf(resourceLoader.drawable.get("chub_rope_btn_defualt_icon_3")));
                                iconList.add(Integer.valueOf(resourceLoader.drawable.get("chub_rope_btn_defualt_icon_4")));
                                iconList.add(Integer.valueOf(resourceLoader.drawable.get("chub_rope_btn_defualt_icon_5")));
                                showRandomIcon(delayMillis);
                            }

                            @Override
                            public void onSuccess() {
                                ropeImage.setVisibility(View.VISIBLE);
                                openButton.setVisibility(View.VISIBLE);
                                // The rope animation is scheduled only while the button layout is
                                // meant to be shown.
                                if (buttonShown) {
                                    postRopeAnimation(delayMillis);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                ErrorLogger.printStackTrace(e);
                                iconList.clear();
                                iconList.add(Integer.valueOf(resourceLoader.drawable.get("chub_rope_btn_defualt_icon_1")));
                                iconList.add(Integer.valueOf(resourceLoader.drawable.get("chub_rope_btn_defualt_icon_2")));
                                iconList.add(Integer.valueOf(resourceLoader.drawable.get("chub_rope_btn_defualt_icon_3")));
                                iconList.add(Integer.valueOf(resourceLoader.drawable.get("chub_rope_btn_defualt_icon_4")));
                                iconList.add(Integer.valueOf(resourceLoader.drawable.get("chub_rope_btn_defualt_icon_5")));
                                showRandomIcon(delayMillis);
                            }
                        });
                    } catch (Exception e) {
                        ErrorLogger.printStackTrace(e);
                    }
                } else {
                    if (hubIconDatas.get(rand) instanceof Integer) {
                        // Integer entries are drawable resource ids; the toString and parseInt
                        // round trip gives back the same int.
                        openButton.setImageResource(Integer.parseInt(hubIconDatas.get(rand).toString()));
                        ropeImage.setVisibility(View.VISIBLE);
                        openButton.setVisibility(View.VISIBLE);
                        if (buttonShown) {
                            postRopeAnimation(delayMillis);
                        }
                    }
                }
            } else {
                ropeImage.setVisibility(View.GONE);
                openButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * All pending callbacks and messages on the handler are removed first. Repeated calls, such as
     * back presses, therefore leave at most one scheduled rope animation.
     */
    public final void postRopeAnimation(long delayMillis) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(ContentsHubController.this::playRopeAnimation, delayMillis);
    }

    /**
     * buttonShown is checked again when this runs, because the button may have been hidden during
     * the delay. The flip on the button and the rope animation on its layout start together.
     */
    private void playRopeAnimation() {
        if (buttonShown) {
            FlipAnimation flipAnim = FlipAnimation.createInstance();
            openButton.startAnimation(flipAnim);

            Animation ropeAnim = AnimationUtils.loadAnimation(activity, resourceLoader.anim.get("chub_rope_image_animation"));
            openButtonLayout.startAnimation(ropeAnim);
        }
    }

    public View getContentsHubView() {
        return contentsView;
    }

    /**
     * Shows the open button and closes the panel without animation. closeContentsHub checks
     * isOpen, so the close does nothing unless the panel is open.
     */
    public void addContentsList() {
        try {
            buttonShown = true;
            openButtonLayout.setVisibility(View.VISIBLE);
            closeContentsHub(false, true);
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

    /**
     * Returns true when the press was consumed: it closes an open panel, or, when the button is
     * shown, reshuffles the icon with no rope delay. Returns false when neither applies or an
     * exception is thrown.
     */
    public boolean allowBackPressed() {
        try {
            if (isOpen) {
                closeContentsHub(true, false);
            } else if (buttonShown) {
                showRandomIcon(0);
            } else {
                return false;
            }
            return true;
        } catch (Exception ignored) {
        }

        return false;
    }

    public void setIconClickable(boolean z) {
        openButton.setClickable(z);
    }

    /**
     * Clearing buttonShown first makes any already scheduled rope animation do nothing when it
     * runs. The null checks let this work even when inflation failed.
     */
    public void hideOpenButtonLayout() {
        try {
            buttonShown = false;
            if (openButton != null) openButton.clearAnimation();
            if (openButtonLayout != null) {
                openButtonLayout.clearAnimation();
                openButtonLayout.setVisibility(View.GONE);
            }
            if (appBarLayout != null) appBarLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

    /**
     * With delay 0 the rope animation is posted as soon as the icon is in place.
     */
    public void showOpenButtonLayout() {
        try {
            buttonShown = true;
            if (openButtonLayout != null) openButtonLayout.setVisibility(View.VISIBLE);
            showRandomIcon(0);
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

    public boolean isCHubOpen() {
        return isOpen;
    }

    /**
     * Expects a View visibility constant and applies it to both the button layout and the app bar.
     */
    public void setContentsHubVisibility(int i) {
        try {
            openButtonLayout.setVisibility(i);
            appBarLayout.setVisibility(i);
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

    public void doCloseContentsHub() {
        try {
            closeContentsHub(true, false);
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

    /**
     * Skipped when FontManager.isFullVersion() returns true. Otherwise each call builds a new
     * FineADManager on the banner container and replaces the reference that hideBannerAd uses.
     */
    public final void loadBannerAd2() {
        try {
            if (!FontManager.isFullVersion()) {
                View bannerContainer = resourceLoader.findViewById(contentsView, "banner_ad_container");
                if (bannerContainer != null) {
                    adManager = new FineADManager.Builder(bannerContainer).showAd(true).loadBannerAd(true, 0).build();
                }
            }
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

    /**
     * Only the manager built by the latest loadBannerAd2 call is hidden. Before the first ad load
     * this does nothing.
     */
    public final void hideBannerAd() {
        try {
            if (adManager != null) {
                adManager.setBannerVisibility(View.GONE);
            }
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

    /**
     * Must be set before content first loads. The listener is handed to HubContentManager only in
     * loadContents, and only in the non-Korean branch.
     */
    public void setOnContentsHubClickListener(ContentsHubClickListener clickListener) {
        this.contentsClickListener = clickListener;
    }

    public void setOnContentsHubOpenListener(OnContentsHubOpenListener openListener) {
        this.openListener = openListener;
    }
}
