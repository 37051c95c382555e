/*
 * Fills the lock screen with a horizontally paging carousel of Korean travel spots and festivals,
 * with ad pages mixed in. The constructor's config JSON sets the API key, the refresh interval in
 * seconds and the row count for each category. setView inflates the layout and configures the
 * ViewPager. It then builds the adapter from rows cached in TravelDataStore, or, once the refresh
 * interval has passed, first sends six parallel Retrofit requests (five category lists plus one
 * festival search) that rewrite the cached tables. A shared finishedRequests counter lets only the
 * last callback call setupAdapter. That method reloads from the store, inserts ad slots, and
 * fetches again up to five times when the store comes back empty.
 */
package com.lantatix.fineadscreensdk.screen.loader.domestictravel;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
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
import com.lantatix.fineadscreensdk.data.ThemePreviewData;
import com.lantatix.fineadscreensdk.screen.loader.OnPreparedListener;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.SlideAdBannerView;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenBottomData;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import travel.TravelDataStore;
import travel.DomesticTravelData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lock-screen contents loader whose pages are DomesticTravelData items. Type 0 marks a travel
 * content page and type 1 an ad page, and page selection, ad insertion and the search button all
 * branch on that value.
 */
public class DomesticTravelContentsLoader extends ScreenContentsLoader {

    /**
     * Kept so setupAdapter can report failure (999) after the fetch retries are used up, long
     * after prepareContents has returned.
     */
    public OnPreparedListener preparedListener;
    public DomesticTravelPagerAdapter pagerAdapter;
    /**
     * Minimum age in seconds of the cached rows before a refetch. addLoaderView multiplies it by
     * 1000 to compare it with millisecond timestamps.
     */
    public long updateTerm;
    /**
     * Pager data in page order, including any inserted ad slots. It is null until setupAdapter
     * runs and again after destroy.
     */
    public ArrayList<DomesticTravelData> contentsList;
    /**
     * Set once in setView. When true, an extra ad page goes first and the separate banner ad is
     * not shown.
     */
    public boolean showWideBanner;
    public ViewPager viewPager;
    /**
     * Number of refetches started because the store held no rows. setupAdapter caps it at five.
     */
    public int retryCount;
    /**
     * Index of the page last handled by onPageSelected, used to dim and hide the page being left.
     */
    public int currentPage;
    /**
     * Callbacks counted across all six requests of one refresh. It is reset to zero at the start
     * of requestContentsFromApi.
     */
    public int finishedRequests;
    public String appName, apiKey;

    /**
     * Requested row counts, aligned by index with contentTypeIds. For example, contentsCounts[2]
     * is the numOfRows sent with content type "25".
     */
    public final int[] contentsCounts;
    public int eventCount;
    /**
     * Number of days after today at which the festival search window ends.
     */
    public int eventDateRange;
    /**
     * Content type codes sent as contentTypeId, one request each. The table switch in
     * requestContentsFromApi maps the same five codes.
     */
    public final String[] contentTypeIds = {"12", "14", "25", "28", "39"};

    /**
     * Parses configStr into the key, app name, refresh term and counts. The categories are read in
     * the same order as contentTypeIds, so each count lands at its matching index. A missing key
     * throws JSONException, which is only logged, so every field after it keeps its default. If
     * apiKey stays null, prepareContents reports 999.
     */
    public DomesticTravelContentsLoader(Context context, String configStr) {
        super(context);
        // Allocated before parsing so the array exists even when configStr is empty or malformed;
        // its counts then stay zero.
        contentsCounts = new int[contentTypeIds.length];
        // 설정값 참조
        if (!TextUtils.isEmpty(configStr)) {
            try {
                JSONObject configObj = new JSONObject(configStr);
                apiKey = configObj.getString("apiKey");
                appName = configObj.getString("appName");

                updateTerm = configObj.getLong("contentsUpdateTerm");

                JSONObject domesticTripCategoryObj = configObj.getJSONObject("domesticTripCategory");

                JSONObject attractionObj = domesticTripCategoryObj.getJSONObject("attractions");
                contentsCounts[0] = attractionObj.getInt("contentsCount");

                JSONObject culturalFacilitiesObj = domesticTripCategoryObj.getJSONObject("culturalFacilities");
                contentsCounts[1] = culturalFacilitiesObj.getInt("contentsCount");

                JSONObject travelCourseObj = domesticTripCategoryObj.getJSONObject("travelCourse");
                contentsCounts[2] = travelCourseObj.getInt("contentsCount");

                JSONObject leisureObj = domesticTripCategoryObj.getJSONObject("leisure");
                contentsCounts[3] = leisureObj.getInt("contentsCount");

                JSONObject restaurantObj = domesticTripCategoryObj.getJSONObject("restaurant");
                contentsCounts[4] = restaurantObj.getInt("contentsCount");

                // The festival category is not in contentTypeIds. It has its own count and date
                // window and is fetched by a separate searchFestival request.
                JSONObject eventObj = domesticTripCategoryObj.getJSONObject("event");
                eventCount = eventObj.getInt("contentsCount");
                eventDateRange = eventObj.getInt("eventDateRange");

            } catch (JSONException e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * Reports readiness at once: 999 when no API key was configured, 1 otherwise. No data is
     * fetched here; loading starts in setView.
     */
    @Override
    public void prepareContents(OnPreparedListener preparedListener) {

        this.preparedListener = preparedListener;

        if (TextUtils.isEmpty(apiKey)) {
            if (preparedListener != null) {
                preparedListener.onPrepared(999);
            }
        } else if (preparedListener != null) {
            preparedListener.onPrepared(1);
        }
    }

    /**
     * Builds a static theme preview card from a bundled sample image and text rather than from
     * fetched data. The card is added, centered, to the preview parent with 45dp side margins.
     */
    @Override
    public void setPreview(@NonNull ThemePreviewData themePreviewData) {
        LinearLayout.LayoutParams viewContainerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(RManager.getDimenID(context, "fassdk_pager_box_height")));
        viewContainerLp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, context.getResources().getDisplayMetrics());
        viewContainerLp.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, context.getResources().getDisplayMetrics());

        View defaultView = RManager.getLayout(context, "fassdk_view_pager_domestic_travel");
        ImageView theme_sample_img = (ImageView) defaultView.findViewById(RManager.getID(context, "iv_pager_domestic_travel_image"));
        LinearLayout theme_sample_text_container = (LinearLayout) defaultView.findViewById(RManager.getID(context, "ll_pager_domestic_travel_text_container"));
        TextView theme_sample_text = (TextView) defaultView.findViewById(RManager.getID(context, "tv_pager_domestic_travel_title"));

        theme_sample_text_container.setVisibility(View.VISIBLE);

        //둥근모서리이미지
        try {
            // The image is rounded and scaled by hand. If the drawable is not a BitmapDrawable, or
            // any step throws, the catch falls back to the plain resource with no rounding or
            // scaling.
            BitmapDrawable originBitmapDrawable = (BitmapDrawable) RManager.getDrawable(context, "fassdk_theme_sample_img");
            RoundedBitmapDrawable roundedCurtainImage = RoundedBitmapDrawableFactory.create(context.getResources(), originBitmapDrawable.getBitmap());
            roundedCurtainImage.setCornerRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()));
            theme_sample_img.setImageDrawable(roundedCurtainImage);

            // The manual matrix below takes effect only with the MATRIX scale type, so this must
            // come before setImageMatrix.
            theme_sample_img.setScaleType(ImageView.ScaleType.MATRIX);   //required
            Matrix m = theme_sample_img.getImageMatrix();
            float imgDrawableWidth = theme_sample_img.getDrawable().getIntrinsicWidth();
            // Scales the image to the card width, which is the display width minus both 45dp
            // margins, anchored at the top-left. Example: a 1080px display at density 3 gives 1080
            // - 270 = 810px, so a 405px-wide bitmap gets scale 2.
            float screenWidth = context.getResources().getDisplayMetrics().widthPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45 * 2, context.getResources().getDisplayMetrics());
            float scale = screenWidth / imgDrawableWidth;
            m.postScale(scale, scale, 0, 0);
            theme_sample_img.setImageMatrix(m);
        } catch (Exception e) {
            theme_sample_img.setImageResource(RManager.getDrawableID(context, "fassdk_theme_sample_img")); //setting image resource
            LogUtil.printStackTrace(e);

        }

        // Tags the image with true under the exclude_shadow id.
        theme_sample_img.setTag(RManager.getID(context, "exclude_shadow"), true);   // set tag
        theme_sample_text.setText(RManager.getText(context, "fassdk_theme_sample_text_travel"));  //set text


        themePreviewData.parentsView.addView(defaultView, viewContainerLp);
        themePreviewData.parentsView.setGravity(Gravity.CENTER);
    }

    /**
     * Decides the wide-banner mode before the layout is added, because setupAdapter,
     * canShowBannerAD and onNativeAdRefresh all read showWideBanner.
     */
    @Override
    public void setView(LinearLayout parentsView) {

        this.showWideBanner = isNeedToShowWideBannerAD();

        // add view
        addLoaderView(parentsView);
    }

    /**
     * Inflates the screen layout into the parent and then loads the contents. The new thread only
     * posts the work back to the UI thread, so the pager setup, the store read and the adapter all
     * run there after this call returns. Requires context to be an Activity for runOnUiThread.
     */
    public final void addLoaderView(LinearLayout parentsView) {
        // content wrapper
        LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the loader view take the space its siblings leave in the parent
        // LinearLayout.
        viewLp.weight = 1;
        View loaderView = RManager.getLayout(context, "fassdk_view_screen_domestic_travel");
        parentsView.addView(loaderView, viewLp);

        // contents load
        new Thread(() -> ((Activity) context).runOnUiThread(() -> {
            // The ViewPager must be found and configured first, because setupAdapter attaches the
            // adapter to it.
            setupViewPager(parentsView);

            SharedPreferences preferences = context.getSharedPreferences("domesticTravelPreferences", Context.MODE_PRIVATE);
            // The default of 0 means no update has been recorded, so the first run always requests
            // from the API. Example: with updateTerm 3600, a refetch happens once more than an
            // hour has passed since the stored time; otherwise the cached rows are shown straight
            // away.
            long lastUpdateTime = preferences.getLong("lastUpdateTime", 0);

            // 오프라인 데이터를 보여줘야 할 최소 시간(ms)이 지났을 때 업데이트
            if (lastUpdateTime + (updateTerm * 1000) < System.currentTimeMillis()) {
                requestContentsFromApi();
            } else {
                setupAdapter();
            }
        })).start();
    }

    /**
     * Configures the pager so neighboring pages peek in at both sides. Page selection highlights
     * the current page and dims the one being left.
     */
    public final void setupViewPager(LinearLayout parentsView) {

        //페이지 좌우 마진
        int pagerHorizontalMargin = 0;
        try {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // The side margin is a quarter of the width beyond 300dp, or zero on narrower screens.
            // Example: at 1080px and density 3, 300dp is 900px, so (1080 - 900) / 4 gives a 45px
            // margin and 90px of padding on each side.
            pagerHorizontalMargin = (int) (size.x - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics()));
            pagerHorizontalMargin = pagerHorizontalMargin > 0 ? pagerHorizontalMargin / 4 : 0;
        } catch (Exception e) {
            // Used when context is not an Activity or the display lookup throws.
            pagerHorizontalMargin = context.getResources().getDimensionPixelSize(RManager.getDimenID(context, "fassdk_pager_box_horizontal_margin"));
            LogUtil.printStackTrace(e);
        }


        // pager
        viewPager = parentsView.findViewById(RManager.getID(context, "pager_domestic_travel_layout"));
        // Keeps one page alive on each side, so the neighbors visible through the padding stay
        // built.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageMargin(pagerHorizontalMargin);
        // With clipToPadding off, pages are drawn into the padding, which shows the edges of the
        // adjacent pages.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(pagerHorizontalMargin * 2, 0, pagerHorizontalMargin * 2, 0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageScrollStateChanged(int state) { }

            @Override
            public void onPageSelected(int position) {

                // Pages are found by a tag equal to their Integer position. A page that is not
                // currently attached gives null and is skipped.
                View selectedPage = viewPager.findViewWithTag(position);
                if (selectedPage != null) {
                    // Indexes contentsList by pager position, so the list must be in the order the
                    // adapter shows, ad slots included.
                    int contentType = contentsList.get(position).getType();
                    // Content page: the image goes to full opacity, the title and any non-empty
                    // address become visible, and the separate banner ad is shown.
                    if (contentType == 0) {
                        View imageView = selectedPage.findViewWithTag("domesticTravelImageView");
                        if (imageView != null) {
                            imageView.setAlpha(1.0f);
                        }

                        View locationTextView = selectedPage.findViewWithTag("domesticTravelLocationTextView");
                        if (locationTextView != null) {
                            if (!TextUtils.isEmpty(contentsList.get(position).getAddress())) {
                                locationTextView.setVisibility(View.VISIBLE);
                            }
                        }

                        View textView = selectedPage.findViewWithTag("domesticTravelTextView");
                        if (textView != null) {
                             textView.setVisibility(View.VISIBLE);
                        }

                        contentsLoaderRequest.doShowBannerAD();
                    } else if (contentType == 1) {
                        SlideAdBannerView slideAdBannerView = (SlideAdBannerView) selectedPage;
                        slideAdBannerView.showAdView(true);

                        contentsLoaderRequest.doHideBannerAD();
                    }
                }

                // Reverses the selection styling on the previous page, setting the image to 30%
                // alpha and hiding the texts, or hiding the ad view. Skipped when the same
                // position is selected again.
                if (position != currentPage) {
                    View beforeSelectedPage = viewPager.findViewWithTag(currentPage);
                    if (beforeSelectedPage != null) {
                        int contentType = contentsList.get(currentPage).getType();
                        if (contentType == 0) {
                            View imageView = beforeSelectedPage.findViewWithTag("domesticTravelImageView");
                            if (imageView != null) {
                                imageView.setAlpha(0.3f);
                            }

                            View locationTextView = beforeSelectedPage.findViewWithTag("domesticTravelLocationTextView");
                            if (locationTextView != null) {
                                locationTextView.setVisibility(View.GONE);
                            }

                            View textView = beforeSelectedPage.findViewWithTag("domesticTravelTextView");
                            if (textView != null) {
                                textView.setVisibility(View.GONE);
                            }
                        } else if (contentType == 1) {
                            SlideAdBannerView slideAdBannerView = (SlideAdBannerView) beforeSelectedPage;
                            slideAdBannerView.showAdView(false);
                        }
                    }
                }

                // Stored last so the next selection can find the page being left.
                currentPage = position;
            }
        });
    }


    @Override
    public boolean isPrepareContents() {
        return true;
    }

    @Override
    public ArrayList<CustomSettingItem> getContenstSetting() {
        return null;
    }

    @Override
    public boolean canShowCurtainNews() {
        return false;
    }

    /**
     * The banner ad and the wide banner page are never shown together.
     */
    @Override
    public boolean canShowBannerAD() {
        return !showWideBanner;
    }

    @Override
    public boolean handleBackey() {
        return false;
    }

    /**
     * Only the wide-banner layout has an ad page that is redrawn when native ads refresh.
     */
    @Override
    public void onNativeAdRefresh() {
        if (showWideBanner) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Releases this loader's references to the adapter and the page list. Afterwards
     * openVisitKoreaSearch finds contentsList null and does nothing.
     */
    @Override
    public void destroy() {
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }

        if (contentsList != null) {
            contentsList.clear();
            contentsList = null;
        }
    }


    /**
     * Reads the cached rows from TravelDataStore and, if there are any, inserts ad slots and
     * attaches a new adapter. If there are none, it starts another API fetch, which calls back
     * here once all six requests finish. After five such retries it reports 999 to the prepared
     * listener.
     */
    public final void setupAdapter() {
        contentsList = TravelDataStore.getInstance(context).getDomesticTravelData();
        if (contentsList != null && contentsList.size() > 0) {
            if (!ScreenAPI.getInstance(context).isFullVersion()) {
                int dataSize = contentsList.size();
                // One ad per four content items, added only when the app is not the full version.
                // Example: 10 items give 2 ads at indices 4 and 9, so pages 0-3 and 5-8 are
                // content and pages 10-11 hold the last two items.
                int addAdDataCount = (dataSize / 4);

                // insert an ad page after every four contents pages
                for (int i = 0; i < addAdDataCount; i++) {
                    DomesticTravelData adDomesticTravelData = new DomesticTravelData();
                    adDomesticTravelData.setType(1);
                    // The index i * 5 + 4 allows for the ads already inserted, since each block of
                    // four contents plus its ad spans five slots. With exactly 8 items the second
                    // index, 9, equals the list size, so that ad is appended at the end.
                    contentsList.add(i * 5 + 4, adDomesticTravelData);
                }

                // Prepended after the interleaving, so it shifts every page by one and the first
                // page shown is an ad.
                if (showWideBanner) {
                    DomesticTravelData adDomesticTravelData = new DomesticTravelData();
                    adDomesticTravelData.setType(1);
                    contentsList.add(0, adDomesticTravelData);
                }
            }

            // A fresh adapter is built each time, over the list that now includes the ad slots.
            pagerAdapter = new DomesticTravelPagerAdapter(context, contentsLoaderRequest, contentsList, viewPager, apiKey, appName);
            viewPager.setAdapter(pagerAdapter);
        } else {

            // An empty or null store result counts as a failed load.
            if (retryCount < 5) {
                retryCount += 1;
                requestContentsFromApi();
            } else {
                if (preparedListener != null) {
                    preparedListener.onPrepared(999);
                }
            }
        }
    }


    /**
     * Fetches five category lists and one festival list in parallel and rewrites their tables in
     * TravelDataStore. Each callback increments finishedRequests. The callback that brings it to
     * count + 1, which is 6, calls setupAdapter, whether that request succeeded or failed.
     */
    public final void requestContentsFromApi() {
        finishedRequests = 0;
        final int count = contentTypeIds.length;

        // service
        DomesticTravelRetrofitClient.DomesticTravelRetrofitService service = DomesticTravelRetrofitClient.getInstance().getService();

        for (int i = 0; i < count; i++) {
            // One areaBasedList query per content type, with arrange=Q, asking for
            // contentsCounts[i] rows as JSON.
            String url = "https://api.visitkorea.or.kr/openapi/service/rest/KorService/" + String.format(Locale.KOREA, "areaBasedList?ServiceKey=%s&numOfRows=%d&arrange=%s&contentTypeId=%s&MobileOS=AND&MobileApp=%s&_type=json", apiKey, contentsCounts[i], "Q", contentTypeIds[i], appName);
            service.getDomesticTravelRepositories(url).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        finishedRequests++;
                        // A body that is missing or not a JSON object is not parsed, but it still
                        // counts toward completion.
                        if (response != null && response.body() != null && !response.body().isJsonNull() && response.body().isJsonObject()) {
                            try {
                                JsonObject serviceResult = response.body();

                                // Only result code "0000" is treated as success; any other code
                                // leaves the stored table and lastUpdateTime untouched.
                                String resultCode = serviceResult.getAsJsonObject("response").getAsJsonObject("header").get("resultCode").getAsString();

                                if ("0000".equals(resultCode)) {
                                    JsonArray response_items_item = serviceResult.getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("items").getAsJsonArray("item");
                                    int categoryCount = response_items_item.size();

                                    for (int itemSequence = 0; itemSequence < categoryCount; itemSequence++) {
                                        JsonObject itemObject = response_items_item.get(itemSequence).getAsJsonObject();

                                        ContentValues contentValues = new ContentValues();
                                        int contentId = itemObject.get("contentid").getAsInt();
                                        contentValues.put("content_id", contentId);

                                        String title = itemObject.get("title").getAsString();
                                        // Single quotes are doubled and surrounding spaces are
                                        // trimmed before storage.
                                        contentValues.put("title", title.replace("'", "''").trim());

                                        if (itemObject.has("addr1") && itemObject.get("addr1") != null) {
                                            String address = itemObject.get("addr1").getAsString().trim();
                                            if (!TextUtils.isEmpty(address)) {
                                                // Keeps only the first two space-separated parts of
                                                // the address. Example: "Seoul Jung-gu Myeongdong 1"
                                                // is stored as "Seoul Jung-gu", and a one-word
                                                // address is stored whole. An empty or absent addr1
                                                // stores no address column.
                                                String[] addressParts = address.split(" ");
                                                if (addressParts.length >= 2) {
                                                    contentValues.put("address", addressParts[0] + " " + addressParts[1]);
                                                } else {
                                                    contentValues.put("address", addressParts[0]);
                                                }
                                            }
                                        }

                                        String image_url = itemObject.get("firstimage").getAsString().trim();
                                        contentValues.put("image_url", image_url);

                                        Long modified_time = itemObject.get("modifiedtime").getAsLong();
                                        contentValues.put("modified_time", String.valueOf(modified_time));

                                        // The table is chosen from each item's own contenttypeid
                                        // rather than from the loop index. The five cases match
                                        // contentTypeIds.
                                        int typeId = itemObject.get("contenttypeid").getAsInt();
                                        String tableName = null;
                                        switch (typeId) {
                                            case 12:
                                                tableName = "TOURIST_SPOT_TABLE";
                                                break;
                                            case 14:
                                                tableName = "CULTURAL_FACILITIES_TABLE";
                                                break;
                                            case 25:
                                                tableName = "TRAVEL_COURSE_TABLE";
                                                break;
                                            case 28:
                                                tableName = "LEPORTS_TABLE";
                                                break;
                                            case 39:
                                                tableName = "RESTAURANT_TABLE";
                                                break;
                                        }

                                        // The table is emptied on the first item only, so a
                                        // successful response replaces the previous rows instead
                                        // of adding to them. An item array with zero entries
                                        // leaves the old rows in place.
                                        if (itemSequence == 0) {
                                            TravelDataStore.getInstance(context).deleteTable(tableName);
                                        }

                                        TravelDataStore.getInstance(context).insertData(tableName, contentValues);
                                    }
                                    // Stored now: the offline rows serve until contentsUpdateTerm has passed.
                                    context.getSharedPreferences("domesticTravelPreferences", Context.MODE_PRIVATE).edit()
                                            .putLong("lastUpdateTime", System.currentTimeMillis()).apply();
                                }
                            } catch (Exception e) {
                                LogUtil.printStackTrace(e);
                            } finally {
                                // Runs in finally so the last request still triggers setupAdapter
                                // after a parsing exception.
                                if (finishedRequests == (count + 1)) {
                                    setupAdapter();
                                }
                            }
                        } else if (finishedRequests == (count + 1)) {
                            setupAdapter();
                        }
                    } catch (Exception e) {
                        finishedRequests++;
                        if (finishedRequests == (count + 1)) {
                            setupAdapter();
                        }
                        LogUtil.printStackTrace(e);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable throwable) {
                    // A network or conversion failure still counts toward completion, so
                    // setupAdapter runs and uses whatever the store holds.
                    finishedRequests++;
                    if (finishedRequests == (count + 1)) {
                        setupAdapter();
                    }
                    throwable.printStackTrace();
                }
            });
        }


        // Builds the festival window from today to eventDateRange days later, both formatted as
        // yyyyMMdd. Example: with eventDateRange 7, the end date is one week after today.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String today = dateFormat.format(calendar.getTime());
        calendar.add(Calendar.DATE, eventDateRange);
        String todayPlusEventDateRange = dateFormat.format(calendar.getTime());

        // Festival query bounded by the two dates above, asking for eventCount rows.
        String url = "https://api.visitkorea.or.kr/openapi/service/rest/KorService/" + String.format(Locale.KOREA, "searchFestival?ServiceKey=%s&numOfRows=%d&arrange=%s&eventStartDate=%s&eventEndDate=%s&MobileOS=AND&MobileApp=%s&_type=json", apiKey, eventCount, "Q", today, todayPlusEventDateRange, appName);
        service.getDomesticTravelRepositories(url).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    finishedRequests++;
                    if (response != null && response.body() != null && !response.body().isJsonNull() && response.body().isJsonObject()) {
                        try {
                            JsonObject serviceResult = response.body();

                            String resultCode = serviceResult.getAsJsonObject("response").getAsJsonObject("header").get("resultCode").getAsString();

                            if ("0000".equals(resultCode)) {
                                JsonArray response_items_item = serviceResult.getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("items").getAsJsonArray("item");
                                int categoryCount = response_items_item.size();

                                for (int itemSequence = 0; itemSequence < categoryCount; itemSequence++) {
                                    JsonObject itemObject = response_items_item.get(itemSequence).getAsJsonObject();

                                    ContentValues contentValues = new ContentValues();
                                    int contentId = itemObject.get("contentid").getAsInt();
                                    contentValues.put("content_id", contentId);

                                    String title = itemObject.get("title").getAsString();
                                    contentValues.put("title", title.replace("'", "''").trim());

                                    // Festival items get the same two-part address shortening as
                                    // the category items.
                                    String address = itemObject.get("addr1").getAsString().trim();
                                    if (!TextUtils.isEmpty(address)) {
                                        String[] addressParts = address.split(" ");
                                        if (addressParts.length >= 2) {
                                            contentValues.put("address", addressParts[0] + " " + addressParts[1]);
                                        } else {
                                            contentValues.put("address", addressParts[0]);
                                        }
                                    }

                                    String image_url = itemObject.get("firstimage").getAsString().trim();
                                    contentValues.put("image_url", image_url);

                                    // Start and end dates are stored as the string form of their
                                    // numeric value.
                                    Long eventstartdate = itemObject.get("eventstartdate").getAsLong();
                                    contentValues.put("event_start_date", String.valueOf(eventstartdate));

                                    Long eventenddate = itemObject.get("eventenddate").getAsLong();
                                    contentValues.put("event_end_date", String.valueOf(eventenddate));

                                    Long modified_time = itemObject.get("modifiedtime").getAsLong();
                                    contentValues.put("modified_time", String.valueOf(modified_time));

                                    // All festival rows go to one table, which is cleared on the
                                    // first item in the same way as the category tables.
                                    String tableName = "FESTIVAL_TABLE";

                                    if (itemSequence == 0) {
                                        TravelDataStore.getInstance(context).deleteTable(tableName);
                                    }

                                    TravelDataStore.getInstance(context).insertData(tableName, contentValues);
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        } finally {
                            // Festival and category callbacks share one counter, so whichever
                            // callback is counted sixth calls setupAdapter.
                            if (finishedRequests == (count + 1)) {
                                setupAdapter();
                            }
                        }
                    } else if (finishedRequests == (count + 1)) {
                        setupAdapter();
                    }
                } catch (Exception e) {
                    finishedRequests++;
                    if (finishedRequests == (count + 1)) {
                        setupAdapter();
                    }
                    LogUtil.printStackTrace(e);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                finishedRequests++;
                if (finishedRequests == (count + 1)) {
                    setupAdapter();
                }
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Sets up the bottom bar: the right icon opens a web search for the current page's title, and
     * the unlock button closes the screen.
     */
    @Override
    public ScreenBottomData getScreenBottomData() {
        // right
        int rightIconResId = RManager.getDrawableID(context, "fassdk_btn_travel");
        View.OnClickListener rightIconClickListener = view -> openVisitKoreaSearch(view);

        // unlock
        int unlockDrawableId = RManager.getDrawableID(context, "fassdk_btn_unlock"); //잠금해제 버튼 drawable
        View.OnClickListener unlockOnClickListener = view -> onUnlockClicked(view);

        return new ScreenBottomData(rightIconResId, null, rightIconClickListener, unlockDrawableId, null, unlockOnClickListener);
    }

    /**
     * Acts only on a content page (type 0) within the list bounds; ad pages and empty titles do
     * nothing.
     */
    private void openVisitKoreaSearch(View view) {
        if (viewPager != null) {
            int currentPage = viewPager.getCurrentItem();
            if (contentsList != null && currentPage < contentsList.size() && contentsList.get(currentPage).getType() == 0) {
                String title = contentsList.get(viewPager.getCurrentItem()).getTitle();
                if (!TextUtils.isEmpty(title)) {
                    String url = null;
                    try {
                        // The title is URL-encoded as UTF-8 before being placed in the keyword
                        // parameter. On an encoding error, url stays null and nothing is opened.
                        url = String.format(Locale.KOREA, "https://korean.visitkorea.or.kr/search/search_list.do?keyword=%s", URLEncoder.encode(title, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        LogUtil.printStackTrace(e);
                    }

                    if (!TextUtils.isEmpty(url)) {
                        // Passes false, unlike onUnlockClicked, which passes true.
                        contentsLoaderRequest.doUnlockClick(LandingUrlHelper.getLandingURLIntent(context, url), false);
                    }
                }
            }
        }
    }

    private void onUnlockClicked(View view) {
        Intent intent = new Intent();
        // Sends an intent carrying only an action string, with true, to doUnlockClick. The search
        // button instead sends a landing URL intent with false.
        intent.setAction("ACTION_SAVE_SCORE_AND_CLOSE");
        contentsLoaderRequest.doUnlockClick(intent, true);
    }
}
