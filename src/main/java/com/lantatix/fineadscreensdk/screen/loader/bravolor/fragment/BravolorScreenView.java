/*
 * Builds one page of a swipeable pager that shows a single study item: title, subtitle, reading or
 * origin lines, explanation text and an optional YouTube video, plus bookmark, search,
 * explanation-reveal and arrow-navigation controls. The constructor stores the context, list
 * index, action handler and pager, then init runs a fixed sequence: inflate the layout, look up
 * the views, load the model for the index, bind the text, set up ads, arrows and the new
 * indicator, and prepare the video. The player object arrives later through a YoutubeLoader
 * callback. From then on, fullscreen and orientation events move the player view between the
 * content area and a full-screen container and switch pager swiping off or on. Static accessors
 * give the anonymous listeners access to this view's fields.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.TextViewCompat;

import com.lantatix.fineadscreensdk.activity.ScreenActivity;
import com.lantatix.fineadscreensdk.common.CommonContentsLoader;
import com.lantatix.fineadscreensdk.common.fragment.CommonScreenView;
import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.activity.BravolorMainActivity;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.activity.BravolorWebSearchActivity;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.SwipeViewPager;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player.YouTubePlayerView;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.util.RManager;

import bravolor.CategoryStore;
import bravolor.BravolorDateUtil;
import bravolor.BravolorHelper;
import bravolor.BravolorStudyProvider;
import bravolor.YoutubeLoader;

import interaction.TouchCallback;

import youtube.player.YouTubePlayer;

import request.AdActionHandler;

import youtube.listener.YouTubeFullScreenListener;

public class BravolorScreenView extends CommonScreenView {

    /**
     * contentsParentLayout is hidden in landscape, and videoFullScreenLayout then hosts the player
     * view; both are null-checked before use in onChangedOrientation.
     */
    public RelativeLayout parentLayout, contentsParentLayout, videoFullScreenLayout;
    public TextView titleView, subTitleView, reportUserView, explainView, soundMeansView, originView, channelNameView;
    public SwipeViewPager swipePager;
    /**
     * Set by getModel during init. bindContents, showNewIndicator, setupVideo and onResume
     * dereference it without a null check, so getModel must run before them.
     */
    public BravolorModel model;
    public RelativeLayout newIndicatorLayout;
    public ImageView arrowLeftView, arrowRightView;
    public RelativeLayout contentsLayout;
    public ScrollView scrollView;
    public ViewGroup explainContainer;

    // 북마크 메뉴 //
    public RelativeLayout bookmarkMenuLayout;
    public CheckBox bookmarkCheckBox;

    // 검색 메뉴 //
    public RelativeLayout searchMenuLayout;

    // 설명 보기 메뉴 //
    public RelativeLayout showExplainLayout;

    // youtube
    public YouTubePlayerView youTubePlayerView;
    /**
     * Null until YoutubeLoader's onReady callback stores it, so pauseYoutube checks for null
     * before pausing.
     */
    public YouTubePlayer youTubePlayer;

    /**
     * 상식 화면 뷰 생성 및 초기화
     */
    public BravolorScreenView(Context context, int listIndex, AdActionHandler request, boolean isShowWideBanner, SwipeViewPager pager) {
        // The fields are assigned before init because init reads mContext and mListIndex. The
        // pager is stored here because the fullscreen listener later switches its paging through
        // getPager.
        super(context);
        this.mContext = context;
        this.mListIndex = listIndex;
        this.mRequest = request;
        this.mIsShowWideBanner = isShowWideBanner;
        this.swipePager = pager;
        init();
    }

    /**
     * 상식 데이터 모델 로드
     */
    private void getModel() {
        // The list position is first mapped to a record id, and the model is then fetched by that
        // id, so the id used is not necessarily equal to mListIndex.
        BravolorStudyProvider provider = BravolorStudyProvider.getInstance(mContext);
        int id = provider.getIdFromPosition(mListIndex);
        model = provider.getData(id);
    }

    /**
     * These static accessors read or write the given view's fields directly and do no null checks;
     * the anonymous listeners below reach the fields through them.
     */
    public static CheckBox getBookmarkCheckBox(BravolorScreenView view) {
        return view.bookmarkCheckBox;
    }

    public static BravolorModel getModelOf(BravolorScreenView view) {
        return view.model;
    }

    public static RelativeLayout getShowExplainLayout(BravolorScreenView view) {
        return view.showExplainLayout;
    }

    public static RelativeLayout getContentsLayout(BravolorScreenView view) {
        return view.contentsLayout;
    }

    /**
     * Stores the player on the given view and returns the same player object that was passed in.
     */
    public static YouTubePlayer setYouTubePlayer(BravolorScreenView view, YouTubePlayer player) {
        view.youTubePlayer = player;
        return player;
    }

    public static SwipeViewPager getPager(BravolorScreenView view) {
        return view.swipePager;
    }

    public BravolorModel getBravolorModel() {
        return model;
    }

    /**
     * The listener is registered on youTubePlayerView, not on the player argument. It runs on each
     * onReady callback from setupVideo.
     */
    public final void setFullScreenListener(YouTubePlayer youTubePlayer){
        youTubePlayerView.addFullScreenListener(new YouTubeFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                // Entering fullscreen requests landscape and stops swiping, so horizontal gestures
                // on the video cannot change pages; exiting restores portrait and swiping.
                setOrientation(true);
                getPager(BravolorScreenView.this).setPagingEnabled(false);
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                setOrientation(false);
                getPager(BravolorScreenView.this).setPagingEnabled(true);
            }
        });
    }

    public boolean onBackPressed() {
        // Back is consumed only when the player view exists and is in fullscreen. It then leaves
        // fullscreen and returns to portrait, and the true result tells the caller to skip its
        // default back handling.
        boolean isConsumed = youTubePlayerView != null && youTubePlayerView.isFullScreen();
        if (isConsumed) {
            youTubePlayerView.exitFullScreen();
            setOrientation(false);
            return true;
        }
        return false;
    }


    @Override
    public void onChangedOrientation(boolean isLandscape) {
        super.onChangedOrientation(isLandscape);

        // In landscape the content is hidden and the player view is detached from contentsLayout
        // before it is added to the full-screen container. An Android view that still has a parent
        // cannot be added to another parent, so the getParent check also prevents a second add.
        if (isLandscape) {
            if (contentsParentLayout != null) {
                contentsParentLayout.setVisibility(View.INVISIBLE);
            }
            if(contentsLayout != null){
                contentsLayout.removeView(youTubePlayerView);
            }
            if (videoFullScreenLayout != null) {
                // youTubePlayerView is dereferenced here and in the portrait branch without a null
                // check, unlike the layouts.
                if(youTubePlayerView.getParent() == null) {
                    videoFullScreenLayout.addView(youTubePlayerView);
                }
                videoFullScreenLayout.setVisibility(View.VISIBLE);
            }


        } else {
            if (videoFullScreenLayout != null) {
                // Portrait reverses the landscape branch: the player view is detached from the
                // full-screen container first, so getParent is null and it can go back into
                // contentsLayout.
                videoFullScreenLayout.removeView(youTubePlayerView);
                videoFullScreenLayout.setVisibility(View.GONE);
            }
            if (contentsLayout != null) {
                if(youTubePlayerView.getParent() == null) {
                    contentsLayout.addView(youTubePlayerView);
                }
            }

            if (contentsParentLayout != null) {
                contentsParentLayout.setVisibility(View.VISIBLE);
            }

            // Leaving fullscreen after the view is moved back keeps the player's own fullscreen
            // state in line with the portrait layout.
            youTubePlayerView.exitFullScreen();
        }
    }

    @Override
    public void onPageScrolled() {
        super.onPageScrolled();

        // Swiping away from the page pauses the video, so it does not keep playing off screen.
        pauseYoutube();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the bookmark state for this model's id from the provider, so the checkbox
        // matches the stored state each time the page resumes.
        setBookmark(BravolorStudyProvider.getInstance(mContext), bookmarkCheckBox, model.getId());
    }


    public final void setupVideo() {
        // Does nothing unless the host context is a ScreenActivity; the visibility of the video
        // and explanation views is then left as the layout defines it.
        if(!(mContext instanceof ScreenActivity))return;;
        channelNameView.setVisibility(View.GONE);
        if (model.isVideoContents()) {
            youTubePlayerView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the explanation container's space in the layout
            // while the video is shown.
            explainContainer.setVisibility(View.INVISIBLE);

            if (!TextUtils.isEmpty(model.getChannel_name())) {
                // The channel name is passed as the format argument of the string resource looked
                // up by name; the line stays GONE when the name is empty.
                channelNameView.setText(mContext.getString(ResourceLoader.createInstance(mContext).string.get("fassdk_youtube_channel_name"), model.getChannel_name()));
                channelNameView.setVisibility(View.VISIBLE);
            }
            setTitleAutoSize();

            // The player loads asynchronously. Only in onReady is the player stored and the
            // fullscreen listener attached, so fullscreen handling is inactive until the load
            // completes.
            YoutubeLoader.loadYoutube(youTubePlayerView, model, new YoutubeLoader.OnReadyListener() {
                @Override
                public void onReady(@NonNull YouTubePlayer player) {
                    setYouTubePlayer(BravolorScreenView.this, player);
                    initPlayerListeners(BravolorScreenView.this, player);
                }
            });

            youTubePlayerView.getPlayerUIController().setPlayButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the play button only writes an analytics event here; playback is
                    // handled by the player UI itself.
                    FirebaseAnalyticsHelper.getInstance(getContext()).writeLog("CLICK_SCREEN_PLAY_YOUTUBE");
                }
            });
        }else{
            youTubePlayerView.setVisibility(View.GONE);
            explainContainer.setVisibility(View.VISIBLE);
        }

    }

    public static void initPlayerListeners(BravolorScreenView view, YouTubePlayer youTubePlayer){
        view.setFullScreenListener(youTubePlayer);
    }

    public void pauseYoutube() {
        try {
            if(youTubePlayer != null) youTubePlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void inflateLayout() {
        // layout inflate
        String layoutName = "fassdk_bravolor_fragment_screen";
        // The layout id is resolved by name at run time through RManager, and the inflated views
        // are attached with this view as their root.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(RManager.getLayoutID(mContext, layoutName), this);
    }

    /**
     * UI 초기화, 최초 로드시
     */
    public final void init() {
        // The order matters. Views exist only after inflation, and setView looks them up. getModel
        // must come before bindContents, showNewIndicator and setupVideo, which read the model,
        // and setupVideo needs the views found in setView.
        inflateLayout();
        setListSize(BravolorStudyProvider.getInstance(getContext()).getListSize());
        getModel();
        initAd();
        setView(this);
        bindContents();
        setArrowView(arrowLeftView, arrowRightView);
        setAdListener();
        setAd();
        showNewIndicator();
        setupVideo();
        setSearchView(searchMenuLayout);
    }

    /**
     * 데이터 바인드, 최초 로드시
     */
    public final void bindContents() {
        if (model.getTitle() != null) {
            titleView.setText(model.getTitle());
        }

        // The subtitle is shown only when it is non-null and the category id is not 6; otherwise
        // its text is cleared and it is set to GONE so it takes no space.
        if (model.getSubTitle() != null && model.getCategoryId() != 6) {
            subTitleView.setText(model.getSubTitle());
            subTitleView.setVisibility(View.VISIBLE);
        } else {
            subTitleView.setText("");
            subTitleView.setVisibility(View.GONE);
        }

        // The capital and the sound meaning share soundMeansView. When both are non-empty, the
        // text from BravolorHelper.getIdiom written just below replaces the capital text.
        if (!TextUtils.isEmpty(model.getCapital())) {
            soundMeansView.setText(model.getCapital());
            soundMeansView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(model.getSound_means())) {
            soundMeansView.setText(BravolorHelper.getIdiom(model));
            soundMeansView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(model.getOrigin())) {
            originView.setText(model.getOrigin());
            originView.setVisibility(View.VISIBLE);
        }

        // The explanation text is set in every case; whether it is visible is decided by
        // setupVideo and setExplain.
        explainView.setText(BravolorHelper.getExplain(model));

        BravolorHelper.setReportUser(getContext(), reportUserView, model, false);
    }

    @Override
    public void setContentsVisibility(int visibility) {
        // If this runs before setView has found the views, the null fields throw and the exception
        // is only printed.
        try {
            showExplainLayout.setVisibility(visibility);
            contentsLayout.setVisibility(visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setExplain() {
        // The contents stay hidden behind the show-explanation button only when the provider's
        // hide setting is on and this list index has not yet been recorded as revealed in
        // CategoryStore. In every other case the contents are shown.
        if (BravolorStudyProvider.getInstance(mContext).isExplainHide()) {
            if (!CategoryStore.getInstance(mContext).isExplain(mListIndex)) {
                showExplainLayout.setVisibility(View.VISIBLE);
                contentsLayout.setVisibility(View.GONE);
                return;
            }
        }

        showExplainLayout.setVisibility(View.GONE);
        contentsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOnUserInterAction(TouchCallback touchCallback) {
        super.setOnUserInterAction(touchCallback);
        if(parentLayout != null){
            // Posting to parentLayout defers the bookmark refresh to a later pass on the UI
            // thread. It is skipped when there is no model or the model id is -1.
            parentLayout.post(new Runnable() {
                @Override
                public void run() {
                    if(getModelOf(BravolorScreenView.this) != null && getModelOf(BravolorScreenView.this).getId() != -1){
                        setBookmark(BravolorStudyProvider.getInstance(mContext), getBookmarkCheckBox(BravolorScreenView.this), getModelOf(BravolorScreenView.this).getId());
                    }
                }
            });
        }
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        // Layout 정리
        parentLayout = (RelativeLayout) view.findViewById(RManager.getID(mContext, "rl_bravolor_screen_parent"));
        // Resource id 0 clears any background set by the layout.
        parentLayout.setBackgroundResource(0);
        contentsParentLayout = (RelativeLayout) view.findViewById(RManager.getID(mContext, "rl_bravolor_screen_contents_parent"));


        scrollView = (ScrollView) view.findViewById(RManager.getID(mContext, "sv_bravolor_screen"));
        setTypepace(scrollView);
        // The first touch reports user interaction and then replaces this listener with one that
        // does nothing, so the report fires once per page. Both listeners return false, so the
        // ScrollView still scrolls normally.
        scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onUserInterAction();
                v.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
                return false;
            }
        });
        explainContainer = view.findViewById(RManager.getID(mContext, "ll_bravolor_screen_explain"));

        videoFullScreenLayout = (RelativeLayout) view.findViewById(RManager.getID(mContext, "rl_bravolor_screen_video_fullscreen"));

        newIndicatorLayout = (RelativeLayout) view.findViewById(RManager.getID(mContext, "rl_bravolor_screen_new"));
        newIndicatorLayout.setVisibility(View.GONE);

        arrowLeftView = (ImageView) view.findViewById(RManager.getID(mContext, "iv_bravolor_screen_arrow_left"));
        arrowLeftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserInterAction();
                // The target index is sent in the "list_index" bundle key to the shared
                // CommonContentsLoader handler; for example, page 5 asks for 4. The index is not
                // range-checked here.
                int index = mListIndex - 1;
                Bundle bundle = new Bundle();
                bundle.putInt("list_index", index);
                Message msg = new Message();
                msg.setData(bundle);
                CommonContentsLoader.mMoveItemHandler.sendMessage(msg);
            }
        });

        arrowRightView = (ImageView) view.findViewById(RManager.getID(mContext, "iv_bravolor_screen_arrow_right"));
        arrowRightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same message path as the left arrow with the index plus one, so page 5 asks
                // for 6.
                int index = mListIndex + 1;
                Bundle bundle = new Bundle();
                bundle.putInt("list_index", index);
                Message msg = new Message();
                msg.setData(bundle);
                CommonContentsLoader.mMoveItemHandler.sendMessage(msg);
            }
        });

        titleView = (TextView) view.findViewById(RManager.getID(mContext, "tv_bravolor_screen_title"));
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserInterAction();
                // Tapping the title opens the main activity at this list index through the action
                // handler's doUnlockClick.
                mRequest.doUnlockClick(BravolorMainActivity.getIntent(mContext, mListIndex, "main", true), false);
            }
        });

        subTitleView = (TextView) view.findViewById(RManager.getID(mContext, "tv_bravolor_screen_title_bottom"));

        contentsLayout = (RelativeLayout) view.findViewById(RManager.getID(mContext, "rl_bravolor_screen_contents"));

        reportUserView = (TextView) view.findViewById(RManager.getID(mContext, "tv_bravolor_screen_report_user"));

        explainView = (TextView) view.findViewById(RManager.getID(mContext, "tv_bravolor_screen_explain"));
        soundMeansView = (TextView) view.findViewById(RManager.getID(mContext, "tv_bravolor_screen_sound_means"));
        originView = (TextView) view.findViewById(RManager.getID(mContext, "tv_bravolor_screen_origin"));

        // 북마크 메뉴 //
        bookmarkMenuLayout = (RelativeLayout) view.findViewById(RManager.getID(mContext, "rl_bravolor_screen_menu_bookmark"));
        bookmarkMenuLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserInterAction();
                // Toggles the checkbox. bookmarkCheckBox is assigned a few lines below, which is
                // early enough because clicks happen only after setView returns.
                if(getBookmarkCheckBox(BravolorScreenView.this).isChecked()) getBookmarkCheckBox(BravolorScreenView.this).setChecked(false);
                else getBookmarkCheckBox(BravolorScreenView.this).setChecked(true);
            }
        });
        bookmarkCheckBox = (CheckBox) view.findViewById(RManager.getID(mContext, "cb_bravolor_screen_menu_bookmark"));

        // 검색 메뉴 //
        searchMenuLayout = (RelativeLayout) view.findViewById(RManager.getID(mContext, "rl_bravolor_screen_menu_search"));
        searchMenuLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserInterAction();
                // Opens the web search activity with this model's title through the action
                // handler.
                mRequest.doUnlockClick(BravolorWebSearchActivity.getIntent(mContext, getModelOf(BravolorScreenView.this).getTitle()), false);
            }
        });

        // 설명 보기 메뉴 //
        showExplainLayout = (RelativeLayout) view.findViewById(RManager.getID(mContext, "rl_bravolor_screen_show_explain"));
        showExplainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserInterAction();
                // Reveals the contents and records this index in CategoryStore, so setExplain
                // keeps them visible when the page is built again.
                getShowExplainLayout(BravolorScreenView.this).setVisibility(View.GONE);
                getContentsLayout(BravolorScreenView.this).setVisibility(View.VISIBLE);

                CategoryStore.getInstance(mContext).addExplainList(mListIndex);
            }
        });

        channelNameView = view.findViewById(RManager.getID(mContext, "tv_bravolor_screen_channel_name"));

        // videoview
        youTubePlayerView = view.findViewById(RManager.getID(mContext, "ytpv_bravolor_screen"));
        // Registering the player view as a lifecycle observer of the host AppCompatActivity lets
        // it receive that activity's lifecycle events; other hosts skip this step.
        if(mContext instanceof AppCompatActivity){
            ((AppCompatActivity)mContext).getLifecycle().addObserver(youTubePlayerView);
        }
        // setExplain runs last because it needs both showExplainLayout and contentsLayout to have
        // been found.
        setExplain();
    }

    public final void showNewIndicator() {
        // The indicator starts GONE in setView and becomes visible only when BravolorDateUtil
        // reports the model's date as new.
        if (BravolorDateUtil.isUpdateNew(model.getDate())) {
            newIndicatorLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void setTitleAutoSize(){
        // Uniform auto-sizing lets the title shrink or grow between the min and max dimension
        // resources in 1-pixel steps. It is applied only for video contents.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleView,
                ResourceLoader.createInstance(getContext()).getDimension("fassdk_bravolor_title_text_min_size"),
                ResourceLoader.createInstance(getContext()).getDimension("fassdk_bravolor_title_text_max_size"),
                1, TypedValue.COMPLEX_UNIT_PX);
    }




}
