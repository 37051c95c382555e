/*
 * Loads humor items for the lock screen and shows them as cards in a ViewPager. The constructor
 * turns the JSON config into a list of platforms. setView then inflates the layout and, through a
 * background thread that posts back to the UI thread, sets up the pager and calls
 * requestHumorRepositories. That method fetches each platform whose refresh term has passed and
 * rewrites its rows in HumorDatabase. Once completedRequests reaches the platform count it calls
 * loadHumorData, which reads the stored rows, inserts ad placeholders for non-full versions and
 * attaches a new adapter. Empty results are retried up to five times, and the page-change listener
 * and bottom buttons read humorDataList by pager index.
 */
package com.lantatix.fineadscreensdk.screen.loader.humor;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.viewpager.widget.ViewPager;

import app.util.LandingUrlHelper;

import com.lantatix.fineadscreensdk.api.CustomSettingItem;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.LibraryConfig;
import com.lantatix.fineadscreensdk.data.ThemePreviewData;
import com.lantatix.fineadscreensdk.screen.loader.OnPreparedListener;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.SlideAdBannerView;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenBottomData;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.humor.HumorDatabase;
import app.humor.HumorPagerAdapter;

/**
 * 웃긴 자료 콘텐츠 로더
 */
public class HumorContentsLoader extends ScreenContentsLoader {

    /**
     * Rebuilt on every loadHumorData call and set to null by destroy; onNativeAdRefresh touches it
     * only when it exists.
     */
    public HumorPagerAdapter adapter;
    /**
     * Pages in pager order, including type-1 ad placeholders, so a pager index maps straight to an
     * entry here; replaced on each loadHumorData call.
     */
    public ArrayList<HumorData> humorDataList;
    /**
     * Filled once by the constructor; requestHumorRepositories compares completedRequests to its
     * size, and the callbacks stop calling loadHumorData once destroy has nulled it.
     */
    public ArrayList<HumorPlatform> platforms;
    /**
     * Counts rounds that found no stored rows; nothing here resets it, so at most five extra fetch
     * rounds run for the life of this loader.
     */
    public int retryCount = 0;
    /**
     * Index of the page last selected, used by the page-change listener to find and dim the page
     * being left.
     */
    public int currentPosition = 0;
    /**
     * Set by setView; when true, an extra ad placeholder goes at index 0 and the shared banner is
     * reported as not shown.
     */
    public boolean wideBannerAd = false;
    /**
     * Cached so onResume can tell when the paid state changed and the ad placeholders must be
     * rebuilt.
     */
    public boolean fullVersion = false;                //유료버전 유무

    /**
     * Found by setupPager; loadHumorData and openHumorLanding use it without a null check, so they
     * must run after setupPager.
     */
    public ViewPager viewPager;
    /**
     * Stored by prepareContents so loadHumorData can still report 999 after the last retry.
     */
    public OnPreparedListener preparedListener;

    /**
     * Expects config shaped like {"platforms": {name: {"humorRequestUrl": ..., "humorRefreshTerm":
     * seconds}}}; a null or empty config leaves the list empty.
     */
    public HumorContentsLoader(Context context, String config) {
        super(context);
        platforms = new ArrayList<>();

        if (!TextUtils.isEmpty(config)) {
            try {
                JsonObject json = new JsonParser().parse(config).getAsJsonObject();
                // A missing "platforms" key makes get return null and the chained getAsJsonObject
                // throw NullPointerException, which the catch below logs, leaving the list empty.
                JsonObject platformJson = json.get("platforms").getAsJsonObject();
                if (platformJson != null && !platformJson.isJsonNull()) {
                    Set<Map.Entry<String, JsonElement>> entries = platformJson.entrySet();
                    if (entries != null) {
                        // Entries are parsed in order; if one lacks a field the exception ends the
                        // loop, but platforms added before it stay in the list.
                        for (Map.Entry<String, JsonElement> entry : entries) {
                            String platformName = entry.getKey();
                            if (!TextUtils.isEmpty(platformName)) {
                                JsonObject object = platformJson.get(platformName).getAsJsonObject();
                                HumorPlatform platorm = new HumorPlatform();
                                platorm.setRequestUrl(object.get("humorRequestUrl").getAsString());
                                // The term is in seconds; requestHumorRepositories multiplies it
                                // by 1000 before comparing it with the clock.
                                platorm.setRefreshTerm(object.get("humorRefreshTerm").getAsLong());
                                platorm.setPlatformName(platformName);

                                platforms.add(platorm);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    @Override
    public boolean canShowCurtainNews() {
        return false;
    }

    @Override
    public boolean canShowBannerAD() {
        // When an ad page sits at index 0 the screen's own banner is not offered.
        return !wideBannerAd;
    }

    @Override
    public boolean handleBackey() {
        return false;
    }

    @Override
    public void destroy() {
        if (adapter != null) {
            adapter = null;
        }
        if (humorDataList != null) {
            humorDataList.clear();
            humorDataList = null;
        }
        // Nulling platforms also makes pending network callbacks skip loadHumorData, since each
        // checks platforms != null first.
        if (platforms != null) {
            platforms.clear();
            platforms = null;
        }
    }

    @Override
    public ArrayList<CustomSettingItem> getContenstSetting() {
        return null;
    }

    @Override
    public ScreenBottomData getScreenBottomData() {
        int screenOpenButtonId = RManager.getDrawableID(context, "fassdk_btn_humor");
        View.OnClickListener screenOpenListener = view -> openHumorLanding(view);
        int screenCloseButtonId = RManager.getDrawableID(context, "fassdk_btn_unlock");
        View.OnClickListener screenCloseListener = view -> requestUnlockAndClose(view);

        return new ScreenBottomData(screenOpenButtonId, null, screenOpenListener,
                screenCloseButtonId, null, screenCloseListener);
    }

    @Override
    public void onNativeAdRefresh() {
        if (wideBannerAd) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the screen is on and the paid state differs from the cached one,
        // because loadHumorData adds ad placeholders only for non-full versions; after an upgrade
        // the list is rebuilt without them.
        if (LibraryConfig.isScreenOn(context) && fullVersion != ScreenAPI.getInstance(context).isFullVersion()) {
            fullVersion = ScreenAPI.getInstance(context).isFullVersion();
            loadHumorData();
        }
    }

    @Override
    public boolean isPrepareContents() {
        return true;
    }

    @Override
    public void prepareContents(OnPreparedListener preparedListener) {
        // Readiness depends only on whether the config yielded any platform; nothing is fetched
        // here, so 1 is reported before any data exists.
        this.preparedListener = preparedListener;
        if (platforms == null || platforms.size() == 0) {
            if (preparedListener != null) {
                preparedListener.onPrepared(999);
            }
        } else {
            if (preparedListener != null) {
                preparedListener.onPrepared(1);
            }
        }
    }

    /**
     * Called when a fetch round completes, on each retry and from onResume; it replaces both the
     * list and the adapter.
     */
    public final void loadHumorData() {
        try {
            humorDataList = HumorDatabase.getInstance(context).getHumorData();
            if (humorDataList != null && humorDataList.size() > 0) {

                if (!ScreenAPI.getInstance(context).isFullVersion()) {
                    // One placeholder per four items, placed at indexes 4, 9, 14 and so on, so
                    // each run of four items is followed by an ad. E.g. 8 items: count 2, insert
                    // at 4 (size 9), then at 9, which appends: four items, ad, four items, ad.
                    // Each index 5i+4 stays within the list, which has grown to n+i, because i <
                    // n/4.
                    int count = humorDataList.size() / 4;
                    for (int i = 0; i < count; i++) {
                        HumorData data = new HumorData();
                        data.setType(1);
                        humorDataList.add((i * 5) + 4, data);
                    }

                    // Added after the interleaving, so it shifts every page by one and the list
                    // starts with an ad page.
                    if (wideBannerAd) {
                        HumorData data = new HumorData();
                        data.setType(1);
                        humorDataList.add(0, data);
                    }
                }

                adapter = new HumorPagerAdapter(context, contentsLoaderRequest, humorDataList, viewPager);
                viewPager.setAdapter(adapter);
            } else {
                // With no rows, another fetch round runs. If every platform is still within its
                // refresh term, that round completes synchronously and calls back here, so the
                // retries can run in one chain until retryCount reaches 5.
                if (retryCount < 5) {
                    ++retryCount;

                    requestHumorRepositories();
                } else {
                    // After the fifth retry the stored listener gets 999, the same code
                    // prepareContents sends when no platform is configured.
                    if (preparedListener != null) {
                        preparedListener.onPrepared(999);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void setPreview(@NonNull ThemePreviewData previewData) {
        // The sample page uses the real card height and 45dp side margins.
        int size = context.getResources().getDimensionPixelSize(RManager.getDimenID(context, "fassdk_pager_box_height"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size);
        lp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, context.getResources().getDisplayMetrics());
        lp.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, context.getResources().getDisplayMetrics());
        View layout = RManager.getLayout(context, "fassdk_view_pager_humor");

        ImageView iv = layout.findViewById(RManager.getID(context, "iv_pager_humor_image"));
        LinearLayout textLayout = layout.findViewById(RManager.getID(context, "ll_pager_humor_text_container"));
        TextView tv_title = layout.findViewById(RManager.getID(context, "tv_pager_humor_title"));

        try {
            // A drawable that is not a BitmapDrawable throws here and falls back to the plain
            // resource in the catch.
            BitmapDrawable source = (BitmapDrawable) RManager.getDrawable(context, "fassdk_theme_sample_img");
            RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(context.getResources(), source.getBitmap());
            dr.setCornerRadius(((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics())));
            iv.setImageDrawable(dr);

            // The image matrix set below only takes effect with the MATRIX scale type.
            iv.setScaleType(ImageView.ScaleType.MATRIX);  //required
            Matrix matrix = iv.getImageMatrix();

            float imageWidth = iv.getDrawable().getIntrinsicWidth();
            // Usable width is the screen width minus both 45dp margins. E.g. 1080px at density 3:
            // 90dp = 270px, leaving 810px, so a 540px-wide image gets ratio 1.5.
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels - ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, context.getResources().getDisplayMetrics()));
            float scaleRatio = screenWidth / imageWidth;
            // Scaling about the top-left corner makes the width fill the box while any extra
            // height runs past the bottom.
            matrix.postScale(scaleRatio, scaleRatio, 0, 0);

            iv.setImageMatrix(matrix);
        } catch (Exception e) {
            iv.setImageResource(RManager.getDrawableID(context, "fassdk_theme_sample_img"));
            LogUtil.printStackTrace(e);
        }

        iv.setTag(RManager.getID(context, "exclude_shadow"), true);
        textLayout.setVisibility(View.VISIBLE);
        tv_title.setText(RManager.getText(context, "fassdk_theme_sample_text_humor"));
        previewData.parentsView.addView(layout, lp);
        previewData.parentsView.setGravity(Gravity.CENTER);
    }

    @Override
    public void setView(LinearLayout linearLayout) {
        // Both flags must be set before the pager loads, because loadHumorData and the page
        // listener read them.
        wideBannerAd = isNeedToShowWideBannerAD();
        fullVersion = ScreenAPI.getInstance(context).isFullVersion();

        addLoaderViewAndStart(linearLayout);
    }

    private void openHumorLanding(View view) {
        if (humorDataList != null && humorDataList.size() > 0) {
            // getCurrentItem indexes humorDataList directly; an ad placeholder has no URL, so
            // pressing the button on an ad page does nothing.
            String landingUrl = humorDataList.get(viewPager.getCurrentItem()).getHumorUrl();
            if (!TextUtils.isEmpty(landingUrl)) {
                Intent intent = LandingUrlHelper.getLandingURLIntent(context, landingUrl);
                contentsLoaderRequest.doUnlockClick(intent,false);
            }
        }
    }

    private void requestUnlockAndClose(View view) {
        Intent intent = new Intent();
        intent.setAction("ACTION_SAVE_SCORE_AND_CLOSE");
        contentsLoaderRequest.doUnlockClick(intent,true);
    }

    public final void addLoaderViewAndStart(LinearLayout parentsView) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the humor layout take the remaining height of the parent.
        lp.weight = 1;
        View loadView = RManager.getLayout(context, "fassdk_view_screen_humor");
        parentsView.addView(loadView, lp);


        // Going through a thread makes runOnUiThread post instead of running inline, so pager
        // setup happens in a later UI message after this call returns; context must be an Activity
        // for that post.
        new Thread(() -> postSetupOnUiThread(parentsView)).start();
    }

    private void setupPagerAndLoad(LinearLayout parentsView) {
        // The pager must exist before fetching, since a round can complete at once and
        // loadHumorData uses viewPager.
        setupPager(parentsView);
        requestHumorRepositories();
    }

    /**
     * 화면을 셋팅하기 위한 크기값계산
     */
    public final void setupPager(LinearLayout parentsView) {
        // Starts at 0, so a display narrower than 300dp gets no side space.
        int horizontalMargin = 0;
        try {
            int screenWidth;
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            android.graphics.Point size = new android.graphics.Point();
            display.getSize(size);

            // Space left beside a 300dp card: a quarter becomes the page gap and a half goes to
            // each side padding. E.g. 1080px at density 3: 1080 - 900 = 180, gap 45, padding 90
            // per side, leaving exactly 900px for the card.
            screenWidth = size.x - ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics()));

            if (screenWidth > 0) {
                horizontalMargin = screenWidth / 4;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            // Reached when context is not an Activity, among other failures; a fixed dimension
            // replaces the computed gap.
            horizontalMargin = context.getResources().getDimensionPixelSize(RManager.getDimenID(context, "fassdk_pager_box_horizontal_margin"));
        }
        viewPager = parentsView.findViewById(RManager.getID(context, "pager_humor_layout"));

        // Keeps one page on each side alive so the neighbours peeking into the padding are drawn.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageMargin(horizontalMargin);
        // Without this the neighbour pages inside the padding would be clipped and only the centre
        // card would show.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(horizontalMargin * 2, 0, horizontalMargin * 2, 0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages are found by a tag equal to their position; a page not currently attached
                // is not found and its branch is skipped.
                View currentView = viewPager.findViewWithTag(position);
                View preView = viewPager.findViewWithTag(currentPosition);
                if (currentView != null) {
                    // The type decides the handling: type-1 pages are cast to SlideAdBannerView.
                    switch (humorDataList.get(position).getType()) {
                        case 0:         //humor
                            View newsImageView = currentView.findViewWithTag("newsImageView");
                            if (newsImageView != null) {
                                newsImageView.setAlpha(1f);
                            }

                            View newstitleTextView = currentView.findViewWithTag("newstitleTextView");
                            if (newstitleTextView != null) {
                                newstitleTextView.setVisibility(View.VISIBLE);
                            }

                            // On a humor page the shared banner comes back unless the cached paid
                            // flag is set.
                            if (!fullVersion) {
                                contentsLoaderRequest.doShowBannerAD();
                            }

                            break;
                        case 1:         //banner
                            SlideAdBannerView adView = (SlideAdBannerView) currentView;
                            adView.showAdView(true);

                            // An ad page hides the shared banner while its own ad is shown.
                            contentsLoaderRequest.doHideBannerAD();
                            break;
                    }
                }
                if (preView != null) {
                    // currentPosition still holds the page being left, so that page is dimmed to
                    // 0.3 alpha and its title hidden.
                    switch (humorDataList.get(currentPosition).getType()) {
                        case 0:         //humor
                            View newsImageView = preView.findViewWithTag("newsImageView");
                            if (newsImageView != null) {
                                newsImageView.setAlpha(0.3f);
                            }

                            View newstitleTextView = preView.findViewWithTag("newstitleTextView");
                            if (newstitleTextView != null) {
                                newstitleTextView.setVisibility(View.GONE);
                            }

                            break;
                        case 1:         //banner
                            SlideAdBannerView adView = (SlideAdBannerView) preView;
                            adView.showAdView(false);
                            break;
                    }

                }
                // Updated last so the previous-page lookup above uses the old index.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 요청 완료된 데이터 및 발생한 오류개수
     */
    public int completedRequests;

    /**
     * 모든 데이터에대해서 요청을 진행 후 데이터 가져오기
     */
    public final void requestHumorRepositories() {
        if (platforms != null) {
            // Each round, first or retry, counts its own responses.
            completedRequests = 0;
            // Requests are issued in list order, but responses may finish in any order.
            for (int i = 0; i < platforms.size(); i++) {
                final HumorPlatform platform = platforms.get(i);
                final String lastUpdateTimeKey = String.format("lastUpdateTime_%s", platform.getPlatformName());
                final SharedPreferences lastUpdateTimePrefs = context.getSharedPreferences("humorPreferences", Context.MODE_PRIVATE);
                // A platform never fetched has no key, reads 0, and so always reloads.
                final long lastUpdateTime = lastUpdateTimePrefs.getLong(lastUpdateTimeKey, 0);

                // E.g. a term of 3600s with the last update at T ms: needReload turns true once
                // the clock passes T + 3,600,000. The multiplication is done in long arithmetic
                // because refreshTerm is long.
                boolean needReload = lastUpdateTime + (platform.getRefreshTerm() * 1000) < System.currentTimeMillis();

                if (needReload) {
                    try {
                        // Below API 21, ProviderInstaller from Google Play services updates the
                        // security provider before the HTTPS call; a failure is logged and the
                        // request still goes out.
                        if (Build.VERSION.SDK_INT < 21) {
                            ProviderInstaller.installIfNeeded(context);
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }

                    // enqueue is asynchronous. Every outcome below (bad body, parse error, success
                    // or network failure) increments completedRequests once, and whichever makes
                    // it equal the platform count calls loadHumorData.
                    HumorRetrofitClient.getInstance().getService().getHumorRepositories(platform.getRequestUrl()).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            try {
                                if (response == null || response.body() == null || response.body().isJsonNull() || !response.body().isJsonObject()) {
                                    // An empty or non-object body counts as done, like a failure,
                                    // so the round can still complete.
                                    ++completedRequests;
                                    if (platforms != null && completedRequests == platforms.size()) {
                                        loadHumorData();
                                    }
                                    return;
                                }

                                // Clears only this platform's stored rows, so data of the other
                                // platforms, fetched in this round or kept from an earlier one, stays.
                                HumorDatabase.getInstance(context).deletePlatform(platform.getPlatformName());

                                // The rows are already gone here, so a body whose result code is
                                // not success leaves this platform empty and without a new update
                                // time, and the next round fetches it again.
                                try {
                                    JsonObject json = response.body();
                                    // Any platform whose name starts with newposting uses this
                                    // format: result "Y", with items in "list" that have image,
                                    // title, tag and url.
                                    if (platform.getPlatformName().startsWith("newposting")) {
                                        String result = json.get("result").getAsString();
                                        if ("Y".equals(result)) {
                                            JsonArray jsonArray = json.getAsJsonArray("list");
                                            int dataCount = jsonArray.size();
                                            for (int j = 0; j < dataCount; j++) {
                                                JsonObject object = jsonArray.get(j).getAsJsonObject();
                                                // Items without an image are skipped; a missing
                                                // field throws, which stops the rest of the list but
                                                // keeps rows already inserted.
                                                if (!TextUtils.isEmpty(object.get("image").getAsString())) {
                                                    // Doubling single quotes matches SQL string-literal
                                                    // escaping; the description gets the same treatment.
                                                    String title = object.get("title").getAsString().replace("'", "''").replace("/n/t/t", "");
                                                    ContentValues values = new ContentValues();
                                                    values.put("platform", platform.getPlatformName());
                                                    values.put("title", title);
                                                    String desc = object.get("tag").getAsString().replace("'", "''");
                                                    if (title.equals(desc)) {                 //타이틀과 설명이 동일한 경우 보여주지 않음
                                                        desc = "";
                                                    }
                                                    values.put("description", desc);
                                                    values.put("humorUrl", object.get("url").getAsString());
                                                    values.put("imgUrl", object.get("image").getAsString());
                                                    HumorDatabase.getInstance(context).insertData(values);
                                                }
                                            }

                                            String lastUpdateTimeKey = String.format("lastUpdateTime_%s", platform.getPlatformName());
                                            // Written only after a success result, so a rejected
                                            // fetch is tried again in the next round.
                                            lastUpdateTimePrefs.edit().putLong(lastUpdateTimeKey, System.currentTimeMillis()).apply();     //업데이트 시간 저장
                                        }
                                    } else if (platform.getPlatformName().equalsIgnoreCase("doodoo")) {         //두두
                                        int statusCode = json.get("result").getAsInt();
                                        if (statusCode == 0) {
                                            JsonArray jsonArray = json.getAsJsonArray("data");
                                            int dataCount = jsonArray.size();
                                            for (int j = 0; j < dataCount; j++) {
                                                JsonObject object = jsonArray.get(j).getAsJsonObject();

                                                if (!TextUtils.isEmpty(object.get("img").getAsString())) {
                                                    ContentValues values = new ContentValues();
                                                    values.put("platform", platform.getPlatformName());
                                                    String title = object.get("title").getAsString().replace("'", "''").replace("/n/t/t", "");
                                                    values.put("title", title);
                                                    String desc = object.get("subtitle").getAsString().replace("'", "''");
                                                    if (title.equals(desc)) {                 //타이틀과 설명이 동일한 경우 보여주지 않음
                                                        desc = "";
                                                    }
                                                    values.put("description", desc);
                                                    values.put("humorUrl", object.get("landing_url").getAsString());
                                                    values.put("imgUrl", object.get("img").getAsString());
                                                    HumorDatabase.getInstance(context).insertData(values);
                                                }
                                            }

                                            String lastUpdateTimeKey = String.format("lastUpdateTime_%s", platform.getPlatformName());
                                            lastUpdateTimePrefs.edit().putLong(lastUpdateTimeKey, System.currentTimeMillis()).apply();     //업데이트 시간 저장
                                        }
                                    }
                                } catch (Exception e) {
                                    LogUtil.printStackTrace(e);
                                } finally {
                                    // Runs for every body that reached parsing, whatever its
                                    // result, so each response is counted exactly once.
                                    ++completedRequests;
                                    if (platforms != null && completedRequests == platforms.size()) {
                                        loadHumorData();
                                    }
                                }
                            } catch (Exception e) {
                                // Catches failures before parsing, such as in deletePlatform, and
                                // still counts the response.
                                ++completedRequests;
                                if (platforms != null && completedRequests == platforms.size()) {
                                    loadHumorData();
                                }
                                LogUtil.printStackTrace(e);
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // A network failure also counts, so one unreachable platform does not
                            // stop the others from being shown.
                            ++completedRequests;
                            if (platforms != null && completedRequests == platforms.size()) {
                                loadHumorData();
                            }
                            t.printStackTrace();
                        }
                    });

                } else {
                    // Platforms still within their term count as done at once, without a request.
                    ++completedRequests;
                }
            }
            // Covers rounds where no request was sent, including an empty platform list (0 == 0);
            // with requests pending this is false and the last callback calls loadHumorData
            // instead.
            if (completedRequests == platforms.size()) {        //모든 카테고리에서 가져온경우
                loadHumorData();
            }
        }
    }

    /**
     * Runs on the background thread started by addLoaderViewAndStart.
     */
    private void postSetupOnUiThread(LinearLayout parentsView) {
        ((Activity) context).runOnUiThread(() -> setupPagerAndLoad(parentsView));
    }

    /**
     * Filled by the constructor from one entry of the platforms config; the name selects the
     * response format and the preferences key lastUpdateTime_<name>.
     */
    public class HumorPlatform {
        /**
         * 플랫폼 요청 URL
         */
        public String requestUrl;
        /**
         * 리프래쉬 間隔 (sec)
         */
        public long refreshTerm;

        /**
         * 플랫폼 이름
         */
        public String platformName;

        public String getRequestUrl() {
            return requestUrl;
        }

        public void setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
        }

        public long getRefreshTerm() {
            return refreshTerm;
        }

        public void setRefreshTerm(long refreshTerm) {
            this.refreshTerm = refreshTerm;
        }

        public String getPlatformName() {
            return platformName;
        }

        public void setPlatformName(String platformName) {
            this.platformName = platformName;
        }
    }
}
