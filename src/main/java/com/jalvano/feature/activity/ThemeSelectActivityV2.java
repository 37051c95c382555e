/*
 * Runs a theme picker screen whose bottom tab bar swaps one fragment at a time into a shared
 * content container and remembers the last chosen tab in preferences. onCreate sets things up in a
 * fixed order: read the launch link, start three server reloads of photo-theme data, inflate the
 * layout, build the tabs, then restore and select the saved tab. selectTab drives highlighting,
 * the fragment swap and saving the choice, except for the settings tab, which only calls a hook.
 * mCurrentFragment is the single fragment that receives back presses, activity results, permission
 * results and data refreshes. The launch link in actionUrl goes to the first fragment shown and is
 * then cleared.
 */
package com.jalvano.feature.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.util.FineADManager;
import com.jalvano.feature.R;
import com.jalvano.feature.data.ThemeDescript;

import app.theme.mylist.BasePromotionFragment;
import app.theme.ThemeListLayout;
import app.theme.ThemeRecommendSearch;
import app.theme.mylist.PhotoSearchFragment;
import app.theme.mylist.ThemePreviewHost;

import java.io.File;
import java.util.ArrayList;

import ad.nativead.DisplayUtils;
import app.util.ErrorLogger;
import theme.ThemePhotoClient;
import ad.nativead.PrefManager;

/**
 * Subclasses change behaviour through the empty or overridable hooks goToSetting, onTabClick,
 * setCustomTabContent, onFragmentChagned and createFragment.
 */
public class ThemeSelectActivityV2 extends BaseActivity implements ThemePreviewHost
{
	public final static String TAG = "ThemeSelectActivityV2";

	/**
	 * Extras written by startThemeActivity.
	 */
	public final static String PARAM_THEME_TYPE = "PARAM_THEME_TYPE";

	public final static String PARAM_THEME_CATEGORY_ID = "PARAM_CATEGORY_ID";
    /**
     * Both extras are set by the three-argument startActivity, which launches for a result.
     */
    public final static String EXTRA_NEED_RESULT = "EXTRA_NEED_RESULT";

    public final static String EXTRA_INSTALL = "EXTRA_INSTALL";

    public final static String EXTRA_ACTION_URL = "EXTRA_ACTION_URL";

    /**
     * Window in milliseconds within which a second back press exits.
     */
    public final static int TIME_INTERVAL = 2000;

    /**
     * Resource names are looked up through resourceHelper, and each index matches the TAB_ID_
     * constant of the same value, so TAB_COUNT is 5.
     */
    public final static String[] TAB_LABEL_IDS = {"libthm_theme_select_tab_photo_theme"
            ,"libthm_theme_select_tab_design_theme"
            ,"libthm_theme_select_tab_color_theme"
            ,"libthm_theme_select_tab_my_theme"
    		,"libthm_str_setting"
    };
    /**
     * Row 0 holds the selected icons and row 1 the unselected ones. initTabs tints row 0 only for
     * indexes below 4, so the settings icon keeps its own colours in both states.
     */
    public final static String[][] TAB_ICON_IDS = {{ "libthm_photo_on", "libthm_design_on", "libthm_color_on", "libthm_my_on", "libthm_setting_off"}
            , { "libthm_photo_off", "libthm_design_off", "libthm_color_off", "libthm_my_off", "libthm_setting_off" }};

    public final static int TAB_COUNT = TAB_LABEL_IDS.length;

	public final static int TAB_ID_PHOTO_THEME = 0;
	public final static int TAB_ID_DESIGN_THEME = 1;
	public final static int TAB_ID_COLOR_THEME = 2;
	public final static int TAB_ID_MY_THEME = 3;
	public final static int TAB_ID_SETTING = 4;

	/**
	 * Only views found in the layout are added, and isValidTab bounds ids by this list's size, so
	 * fewer tab_ views shrink the valid range. tabLabels runs parallel to it and may hold nulls.
	 */
	public ArrayList<View> mTabButtons = new ArrayList<View>();
	public ArrayList<TextView> tabLabels = new ArrayList<TextView>();

	/**
	 * Container id resolved in initTabs. It must be set before replaceFragment runs.
	 */
	public int tabContentId = 0;
	public int currentTab = 0;
	public BasePromotionFragment mCurrentFragment = null;
    public String actionUrl;


    /**
     * status 0 gives the selected icon and 1 the unselected one.
     */
    public Drawable getTabIcon(int status, int index)
    {
        return resourceHelper.getDrawable(TAB_ICON_IDS[status][index]);
    }

    public String getTabLabel(int index)
    {
        return resourceHelper.getString(TAB_LABEL_IDS[index]);
    }

    /**
     * Ids out of range are ignored. For example, selectTab(4) calls onTabClick and goToSetting but
     * leaves the highlight, the fragment, currentTab and the saved tab unchanged.
     */
    public final void selectTab(final int tabId)
    {
        if (isValidTab(tabId) == false) return;

        onTabClick(tabId);

        if (tabId == TAB_ID_SETTING)
        {
            goToSetting();
        }
        else
        {
            updateTabSelection(tabId);
            replaceFragment(tabId);
            this.currentTab = tabId;
            saveSelectedTab(tabId);
        }
    }

    public void goToSetting()
    {
    }

    public void onTabClick(int tabId)
    {
    }

    /**
     * The upper bound comes from mTabButtons, so every id is invalid until initTabs has run.
     */
    public final boolean isValidTab(int tabId)
    {
        if(tabId < 0) return false;
        if(tabId >= mTabButtons.size()) return false;
        return true;
    }

    public static void startActivity(Activity activity, int requestCode)
    {
        startActivity(activity, requestCode, false);
    }

    /**
     * Opens the screen for a result from an existing activity. installNow is passed on as
     * EXTRA_INSTALL.
     */
    public static void startActivity(Activity activity, int requestCode, boolean installNow)
    {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setClass(activity, ThemeSelectActivityV2.class);
        i.putExtra(EXTRA_NEED_RESULT, true);
        i.putExtra(EXTRA_INSTALL, installNow);
        activity.startActivityForResult(i, requestCode);
    }

    public static void startActivity(Context c)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setClass(c, ThemeSelectActivityV2.class);
		// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
		if (c instanceof Activity == false)
		{
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		c.startActivity(i);
	}

	/**
	 * mode 0 opens the screen; 1 and 2 open the still or GIF recommendations; 3 searches keyword
	 * among images of type. The photo tab acts on these as on its action links.
	 */
	public static Intent getIntent(Context c, int mode)
	{
		// Mode 0 adds no link extra, so the screen opens on its saved tab.
		return getIntent(c, mode, null, null);
	}

	public static Intent getIntent(Context c, int mode, String keyword, String type)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setClass(c, ThemeSelectActivityV2.class);
		if (mode == 1 || mode == 2) {
			i.putExtra(EXTRA_ACTION_URL, "finescreen://photoTheme/recommend?type=" + (mode == 1 ? "still" : "gif"));
		} else if (mode == 3) {
			// The Uri builder percent-encodes type and keyword. Any mode other than 1, 2 or 3 adds
			// no extra, like mode 0.
			i.putExtra(EXTRA_ACTION_URL, Uri.parse("finescreen://photoTheme/search").buildUpon()
					.appendQueryParameter("type", type).appendQueryParameter("keyword", keyword).build().toString());
		}
		if (c instanceof Activity == false)
		{
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return i;
	}

	public static void startThemeActivity(Context c, int themeType, int categoryId)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setClass(c, ThemeSelectActivityV2.class);

		i.putExtra(PARAM_THEME_TYPE, themeType);
		i.putExtra(PARAM_THEME_CATEGORY_ID, categoryId);
		// Unlike startActivity(Context), this adds NEW_TASK even when the context is an activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(i);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
        // The soft input mode is set before super.onCreate so the keyboard stays hidden from the
        // start.
        adjustSoftInputMode();

		super.onCreate(savedInstanceState);

        // Must run before selectTab, because replaceFragment hands actionUrl to the fragment it
        // shows.
        getIntentData();

        hasPermissions();

        // These requests start before any fragment exists. Their callbacks check the type of
        // mCurrentFragment, so an early result skips the fragment refresh.
        doRequestRecommendListForSearch();
        doRequestKeywordRankList();
        doRequestPhotoThemeInfo();

		inflateView();                      //view inflate

        // Needs the inflated layout. setBannerMargin depends on the container found here.
        findBannerContainer();
		initTabs();
		// Runs after initTabs, since loadSavedTab checks the stored id against mTabButtons.
		currentTab = loadSavedTab();
        selectTab(currentTab);

        setBannerMargin();  // 광고 하단 마진

	}
	/**
	 * inflate view
	 */
	public final void inflateView()
	{
		setContentView(R.layout.libthm_activity_themeselect_v2);
	}

    /**
     * 광고 컨테이너
     */
    public ViewGroup bannerContainer;
    public final void findBannerContainer(){
	    bannerContainer = findViewById(resourceHelper.id.get("ll_adview_banner_margin"));
    }
    /**
     * Adds a 10dp strip only when ads are shown. It is skipped if the container was not found.
     */
    public void setBannerMargin(){
	    if (isShowAD()){
            View view = new View(this);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPixel(this, 10.0)));
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.libthm_bg_banner_margin));

            if (bannerContainer != null)
                bannerContainer.addView(view);
        }
    }

    /**
	 * Adjust Keyboard
	 */
	public final void adjustSoftInputMode()
	{
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Reads the action URL from the launching intent.
	 */
	public final void getIntentData()
	{
        // Read once per creation. replaceFragment clears it after the first fragment has received
        // it.
        actionUrl = getIntent().getStringExtra(EXTRA_ACTION_URL);
	}

	/**
	 * Load Ad
	 */
	@Override
	public void loadAD()
	{
		// FineAd init
		mFineADManager = new FineADManager.Builder((Activity)this)
				.showAd(isShowAD())
				.loadBannerAd(true, 0)
				.loadCloseAd(true)
				.build();
	}

	@Override
	public void onBackPressed()
	{
		// While mProgressView is set, back only hides the progress. Otherwise the current fragment
		// may consume it before doBackPressd runs.
		if(mProgressView != null)
		{
			showProgress(false);
		}
        else if (mCurrentFragment != null && mCurrentFragment.onBackButtonClick())
        {
            /* do nothings */
        }
        else {
            doBackPressd();
        }
	}

    /**
     * At the task root, the double-back exit is used when ads are off and the close ad when they
     * are on. Elsewhere back behaves normally.
     */
    public void doBackPressd() {
        if (showCloseADWhenBackPressed()) {
            if (!isShowAD()) {
                exitOnSecondBack();
            } else {
                showCloseAd();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the close ad; finishes when it is dismissed as closed, falls back to the double-back exit on failure.
     */
    public final void showCloseAd() {
        mFineADManager.showCloseAD(new FineADListener.SimpleFineADListener() {
            @Override
            public void onADDismiss(boolean closed) {
                if (closed) {
                    // A dismissal with closed false keeps the screen open.
                    ThemeSelectActivityV2.this.finish();
                }
            }

            @Override
            public void onADFailed(FineADError error) {
                // A failed ad falls back to the double-back exit.
                exitOnSecondBack();
            }
        });
    }

    // 닫기 광고를 보여줘야 하는지
    public boolean showCloseADWhenBackPressed()
    {
        // The close ad is used only when this screen is the task root.
        return isTaskRoot();
    }


    /**
     * 최종 tab 정보 불러오기
     */
    public int loadSavedTab() {
        // Photo tab is the default. Preference errors are logged and the default is kept, and a
        // stored out-of-range value such as 7 also falls back to 0.
        int tabId = TAB_ID_PHOTO_THEME;
        try {
            PrefManager pref = PrefManager.getInstance(this);
            tabId = pref.getInt("KEY_RECENT_THEME_ACTIVITY_TAB", TAB_ID_PHOTO_THEME);
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }

        if (!isValidTab(tabId)) return TAB_ID_PHOTO_THEME;

        return tabId;
    }

    /**
     * 최종 tab 정보 저장하기
     */
    public final void saveSelectedTab(int tabId) {
        try {
            PrefManager pref = PrefManager.getInstance(this);
            // Same key that loadSavedTab reads.
            pref.setInt("KEY_RECENT_THEME_ACTIVITY_TAB", tabId);
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }
    }

    public final void initTabs()
	{
        tabContentId = resourceHelper.id.get("tab_content");

		for (int i = 0; i < TAB_COUNT; i++)
		{
			final int index = i;
			// Views are named tab_0 to tab_4. The loop stops at the first missing one, so later
			// tabs are never registered.
			final View tabView = resourceHelper.findViewById(this, "tab_" + index);
			if (tabView == null) break;

			ImageView iconView = (ImageView) resourceHelper.findViewById(tabView, "imageView");
            try {
                // StateListDrawable uses the first matching entry. The selected and pressed states
                // show the row 0 icon tinted with the on colour, and the empty state set added
                // last acts as the default with the off tint. Any failure here is printed and the
                // tab keeps going without an icon.
                int thColor = ContextCompat.getColor(this, R.color.libthm_main_on_color);
                Drawable d2 = getTabIcon(0, index);
                if (index < TAB_ICON_IDS[0].length-1&&d2!=null) d2.setColorFilter( thColor , PorterDuff.Mode.SRC_IN);
                Drawable d = getTabIcon(1, index);
                if (d != null) d.setColorFilter( ContextCompat.getColor(this, R.color.libthm_photo_off), PorterDuff.Mode.SRC_IN);
                StateListDrawable sld = new StateListDrawable();
                sld.addState(new int[]{android.R.attr.state_selected}, d2);
                sld.addState(new int[]{android.R.attr.state_pressed}, d2);
                sld.addState(new int[]{}, d);
               if (iconView != null) iconView.setImageDrawable(sld);
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextView labelView = (TextView) resourceHelper.findViewById(tabView, "labelView");
			if (labelView != null) labelView.setText(getTabLabel(index));

			tabView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// index is a per-iteration copy, so each listener selects its own tab.
					selectTab(index);
				}
			});

            // The subclass hook runs after default setup and before the view is registered.
            setCustomTabContent(tabView,iconView,index);
            // The label is added even when null, which keeps both lists index-aligned.
            mTabButtons.add(tabView);
			tabLabels.add(labelView);
		}
	}

    public void setCustomTabContent(View tabView, ImageView iconView, int index) {
    }

    public final void updateTabSelection(int toTabId)
	{
		int count = mTabButtons.size();

		for (int i = 0; i < count; i++)
		{
			boolean selected = (toTabId == i);

			mTabButtons.get(i).setSelected(selected);
			// The selected tab is disabled, so tapping it again does nothing. Its label is made
			// bold and the others normal.
			mTabButtons.get(i).setEnabled(!selected);

			if (tabLabels.get(i) != null) tabLabels.get(i).setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
		}
	}

    public void setTabVisibility(int index, int visibility) {
        try {
            // An index outside mTabButtons throws, and the exception is caught and printed.
            View tabView = mTabButtons.get(index);
            tabView.setVisibility(visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTabBadgeVisibility(int index, final int visibility) {

        try {
            // The tab view is looked up by name rather than taken from mTabButtons. A missing
            // view_badge throws, and the exception is caught and printed.
            View tabView = resourceHelper.findViewById(this, "tab_" + index);
            if (tabView != null) {
                View badgeView = resourceHelper.findViewById(tabView, "view_badge");
                badgeView.setVisibility(visibility);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Exit when back is pressed twice within TIME_INTERVAL
     */
    public long lastBackPressTime = 0;

    public final void exitOnSecondBack()
	{
		// For example, a first press at 10000 ms shows the toast and stores 10000. A press at
		// 11500 exits since 12000 > 11500, while one at 12500 shows the toast again and restamps.
		if(lastBackPressTime + TIME_INTERVAL > System.currentTimeMillis())
		{
			// Calls the base class's back handling directly, skipping this class's own
			// onBackPressed chain.
			super.onBackPressed();
		}
		else
		{
			String msg = resourceHelper.getString("libthm_notice_exit");
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		}
	}

	@Override
	public void showKeyboardPreview(boolean show)
	{
	}

	@Override
	public boolean isKeyboardPreviewShown()
	{
		return false;
	}

	@Override
	public void showProgress(boolean show)
	{
		// The progress display is delegated to setProgress.
		setProgress(show);
	}

	@Override
	public File createThumbFromPreview(File srcFile)
	{
		return null;
	}

	@Override
	public void onSearchKeyChanged(String key)
	{

	}

	@Override
	public void onSelectedThemeChanged(ThemeDescript des, boolean isPreview)
	{
		
	}

	@Override
	public void hideKeyboard()
	{
	}

	@Override
	public void postDelayed(Runnable action, long delayMilis)
	{
	}

	@Override
	public void showKeyboardTest(boolean show)
	{
		
	}

	@Override
	public Activity getActivity()
	{
		return this;
	}
	
	@Override
	public void onSearchDone()
	{
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the visible fragment is told of results, and before the base class handles them.
        if(mCurrentFragment != null) {
		    mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
		super.onActivityResult(requestCode, resultCode, data);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the photo search option to "all" each time the screen is destroyed.
        PhotoSearchFragment.saveLastSelectedSearchOption(this, "all");
    }

    /**
     * The lock screen's photo list on the photo tab, its applied themes on the my-themes tab; any
     * other tab id yields the photo list.
     */
    public BasePromotionFragment createFragment(int tabId) {
        // Only TAB_ID_MY_THEME has its own fragment, so tabs 0, 1 and 2 all get
        // ThemeRecommendSearch.
        switch ( tabId){
            case TAB_ID_MY_THEME:
                return new ThemeListLayout();
        }
        return  new ThemeRecommendSearch();
    }

    /**
	 * 화면 교체
     */
    public final void replaceFragment(int tabId)
    {
        BasePromotionFragment fragment = createFragment(tabId);
        // A null from an overriding createFragment leaves the current fragment in place.
        if (fragment == null) return;

        // The first fragment is added and later ones replace it.
        int replaceFragment = mCurrentFragment == null ? 0 : 1;

        // The old fragment is detached from its owner and told it is hidden before the transaction
        // removes it.
        if(mCurrentFragment != null) {
            mCurrentFragment.setOwner(null);
            mCurrentFragment.onHide();
            mCurrentFragment = null;
        }

        FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

        // Each tab's fragment is tagged by its id, for example FRAGMENT_3.
        String frgStrTag = "FRAGMENT_" + tabId;
        if(replaceFragment == 1) {
            ft.replace(tabContentId, fragment, frgStrTag);
        }
        else {
            ft.add(tabContentId, fragment, frgStrTag);
        }
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
		// commitAllowingStateLoss lets this run even after state is saved.
		// executePendingTransactions applies it at once, so the fragment is attached before onShow
		// and setActionUrl.
		ft.commitAllowingStateLoss();
        fm.executePendingTransactions();

		onFragmentChagned(tabId);

		mCurrentFragment = fragment;
		mCurrentFragment.onShow();
		mCurrentFragment.setActionUrl(actionUrl);
        // Cleared so that later tab switches do not replay the launch link.
        actionUrl = null;
	}

    public void onFragmentChagned(int tabId) {

    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch(requestCode)
		{
		// For request code 1000, the gallery is reloaded only if the current fragment is a
		// PhotoSearchFragment.
		case 1000:
			try
			{
				if(mCurrentFragment instanceof PhotoSearchFragment)
				{
					((PhotoSearchFragment)mCurrentFragment).reloadGalley();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void updatePhotoThemeInfo() {
		// Posted to the UI thread because the photo-data callbacks may arrive on another thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (mCurrentFragment instanceof PhotoSearchFragment) {
						((PhotoSearchFragment) mCurrentFragment).updateRecommendList();
						((PhotoSearchFragment) mCurrentFragment).updatePromotionList();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void updateKeywordRankList() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (mCurrentFragment instanceof PhotoSearchFragment) {
						((PhotoSearchFragment) mCurrentFragment).updateKeywordList();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** The lists the photo tab shows are fetched from the theme server; the tab shows them again once stored. */
	public void doRequestRecommendListForSearch() {
        // All three reloads share onPhotoThemeDataStored as their callback.
        ThemePhotoClient.getInstance(this).reloadRecommendThemeForSearch(this::onPhotoThemeDataStored);
    }

	public void doRequestKeywordRankList() {
        ThemePhotoClient.getInstance(this).reloadThemeKeywordRankList(this::onPhotoThemeDataStored);
	}

	public void doRequestPhotoThemeInfo() {
        ThemePhotoClient.getInstance(this).reloadPhotoThemeInfo(this::onPhotoThemeDataStored);
	}

    private void onPhotoThemeDataStored(boolean success) {
        // A failed reload or a finishing screen triggers nothing. Otherwise each stored result
        // refreshes the gallery, the recommend and promotion lists, and the keyword list, so three
        // successful reloads refresh all of them three times.
        if (!success || isFinishing()) return;
        runOnUiThread(() -> {
            if (mCurrentFragment instanceof PhotoSearchFragment) {
                ((PhotoSearchFragment) mCurrentFragment).reloadGalley();
            }
        });
        updatePhotoThemeInfo();
        updateKeywordRankList();
    }
}
