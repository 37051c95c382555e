/*
 * Supplies ViewPager pages from a list of DomesticTravelData: type 0 items become travel cards and
 * type 1 items become native ad banners loaded through AdActionHandler. A travel card shows an
 * image, address and title, plus a description taken from TravelDataStore's cache or fetched by
 * loadOverview from the KorService detailCommon API, which writes the result back to the cache. Ad
 * slots whose ad fails, and type 1 items when there is no ad handler, are dropped by
 * removeDataChangeView. That method edits the shared item list and calls notifyDataSetChanged, and
 * getItemPosition then makes the pager rebuild every page.
 */
package com.lantatix.fineadscreensdk.screen.loader.domestictravel;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.LandingUrlHelper;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.view.FineADView;
import com.lantatix.fineadscreensdk.screen.loader.SlideAdBannerView;
import app.util.ImageLoader2;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import request.AdActionHandler;

import travel.DomesticTravelData;
import travel.TravelDataStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DomesticTravelPagerAdapter extends PagerAdapter {
    public final Context context;
    public final TravelDataStore dataStore;
    public final AdActionHandler bannerAd;

    /**
     * The caller's list is stored as it is, so removals made by removeDataChangeView also change
     * the caller's list and shrink getCount.
     */
    public final ArrayList<DomesticTravelData> items;
    public final ViewPager viewPager;
    public final String serviceKey;
    public final String mobileAppName;

    public DomesticTravelPagerAdapter(Context context, AdActionHandler bannerAd, ArrayList<DomesticTravelData> items, ViewPager viewPager, String serviceKey, String mobileAppName) {
        this.context = context;
        this.dataStore = TravelDataStore.getInstance(context);
        this.bannerAd = bannerAd;
        this.items = items;
        this.viewPager = viewPager;
        this.serviceKey = serviceKey;
        this.mobileAppName = mobileAppName;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key object is the page view itself, so the view that instantiateItem added can be
        // removed directly.
        container.removeView((View) object);
    }

    /**
     * Fetches one item's overview asynchronously, caches the raw HTML and then shows it as plain
     * text; needUpdate chooses between overwriting an existing cache row and inserting a new one.
     */
    public final void loadOverview(final TextView textView, final int contentId, final boolean needUpdate) {
        String overviewServiceUrl = "https://api.visitkorea.or.kr/openapi/service/rest/KorService/";
        // The int contentId is printed in decimal, so 12345 gives
        // "...detailCommon?ServiceKey=<serviceKey>&contentId=12345&overviewYN=Y&MobileOS=AND&MobileApp=<mobileAppName>&_type=json".
        String url = overviewServiceUrl + String.format("detailCommon?ServiceKey=%s&contentId=%s&overviewYN=Y&MobileOS=AND&MobileApp=%s&_type=json", serviceKey, contentId, mobileAppName);
        Call<JsonObject> userResponseCall = DomesticTravelRetrofitClient.getInstance().getService().getDomesticTravelRepositories(url);
        userResponseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                String description = null;
                try {
                    // Only a non-null JSON object body is parsed; for anything else the callback
                    // ends without touching the cache or the text view.
                    if (response != null && response.body() != null && !response.body().isJsonNull() && response.body().isJsonObject()) {
                        try {
                            JsonObject jsonObject = response.body();

                            // The expected shape is response.header.resultCode and
                            // response.body.items.item; a missing key or a different JSON type
                            // throws, the inner catch logs it, and the text view keeps its text.
                            JsonElement headerElement = ((JsonObject) jsonObject.get("response")).get("header");
                            JsonObject headerJasonObject = (JsonObject) headerElement;

                            JsonElement resultCodeElement = headerJasonObject.get("resultCode");

                            String resultCode = resultCodeElement.getAsString();
                            // Any result code other than "0000" stops here, so nothing is cached
                            // or shown.
                            if (!"0000".equals(resultCode)) {
                                return;
                            }

                            JsonElement bodyElement = ((JsonObject) jsonObject.get("response")).get("body");
                            JsonObject bodyJasonObject = (JsonObject) bodyElement;

                            // item must be a single JSON object; if it is an array, the cast
                            // throws ClassCastException and the inner catch handles it.
                            JsonObject itemsJasonObject = (JsonObject) ((JsonObject) ((JsonObject) bodyJasonObject.get("items")).get("item"));

                            // The cache is keyed by the contentid read from the response, not by
                            // the contentId argument.
                            int tmpContentId = itemsJasonObject.get("contentid").getAsInt();
                            description = itemsJasonObject.get("overview").getAsString();

                            // An empty overview is neither cached nor shown, so the next time this
                            // item's page is built, the overview is fetched again.
                            if (TextUtils.isEmpty(description)) {
                                return;
                            }

                            // The raw HTML is stored before it is converted, which matches how
                            // instantiateItem converts cached text when it reads it back.
                            if (needUpdate) {
                                dataStore.updateDetailCommonData(tmpContentId, description);
                            } else {
                                dataStore.insertDetialCommonData(tmpContentId, description);
                            }

                            try {
                                // The one-argument fromHtml is the only form available before API
                                // 24, and flag 0 is FROM_HTML_MODE_LEGACY. If conversion throws or
                                // runs out of memory, the raw HTML string is set instead.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    description = Html.fromHtml(description).toString();
                                } else {
                                    description = Html.fromHtml(description, 0).toString();
                                }
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            textView.setText(description);
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                    }
                } catch (Exception e2) {
                    LogUtil.printStackTrace(e2);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network failure the error is only printed, and the text view keeps whatever
                // text the layout gave it.
                t.printStackTrace();
            }
        });
    }

    @Override
    public int getCount() {
        // A null list counts as an empty pager.
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        final DomesticTravelData data = items.get(position);
        final int type = data.getType();
        // This is computed once, when the page is built, so the page's starting highlight depends
        // on the current item at that moment.
        boolean isCenter = viewPager.getCurrentItem() == position;

        switch (type) {
            // Type 0 is a travel card.
            case 0: {
                View mainView = RManager.getLayout(context, "fassdk_view_pager_domestic_travel");

                if (mainView != null) {
                    // post defers the typeface setup, so it runs after this method has returned.
                    mainView.post(new Runnable() {
                        public void run() {
                            GraphicsUtil.setTypepace(mainView);
                        }
                    });
                    mainView.setTag(position);
                    mainView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps on a side page do nothing here; only the current page opens the
                            // search link.
                            if (viewPager.getCurrentItem() == position) {
                                String title = data.getTitle();
                                if (!TextUtils.isEmpty(title)) {
                                    Uri site = null;
                                    try {
                                        // This builds the same search URL as
                                        // DomesticTravelNotiManager, so the title "Seoul Tower"
                                        // becomes keyword=Seoul+Tower.
                                        site = Uri.parse(String.format(Locale.KOREA, "https://korean.visitkorea.or.kr/search/search_list.do?keyword=%s", URLEncoder.encode(title, "utf-8")));
                                    } catch (UnsupportedEncodingException e) {
                                        LogUtil.printStackTrace(e);
                                    }

                                    if (site != null) {
                                        bannerAd.doUnlockClick(LandingUrlHelper.getLandingURLIntent(context, site.toString()), false);
                                    }
                                }
                            }
                        }
                    });

                    ImageView imageView = mainView.findViewById(RManager.getID(context, "iv_pager_domestic_travel_image"));
                    TextView locationTextView = mainView.findViewById(RManager.getID(context, "tv_pager_domestic_travel_location"));
                    LinearLayout textLayout = mainView.findViewById(RManager.getID(context, "ll_pager_domestic_travel_text_container"));

                    // The centred page is fully opaque and shows its texts, while side pages are
                    // dimmed to 30% opacity with the address and the text block hidden.
                    if (isCenter) {
                        imageView.setAlpha(1.0f);
                        locationTextView.setVisibility(View.VISIBLE);
                        textLayout.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setAlpha(0.3f);
                        locationTextView.setVisibility(View.GONE);
                        textLayout.setVisibility(View.GONE);
                    }

                    imageView.setTag("domesticTravelImageView");
                    try {
                        // An exception thrown while starting the image request is caught, and the
                        // image view is left unloaded.
                        ImageLoader2.getPicasso(context).load(data.getImageUrl()).into(imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    locationTextView.setTag("domesticTravelLocationTextView");
                    String address = data.getAddress();
                    // An empty address hides the location line, even on the centred page.
                    if (TextUtils.isEmpty(address)) {
                        locationTextView.setVisibility(View.GONE);
                    } else {
                        locationTextView.setText(address);
                    }

                    GraphicsUtil.setShadow(textLayout);
                    textLayout.setTag("domesticTravelTextView");

                    // title
                    TextView titleTextView = mainView.findViewById(RManager.getID(context, "tv_pager_domestic_travel_title"));
                    titleTextView.setText(data.getTitle());

                    TextView overviewTextView = mainView.findViewById(RManager.getID(context, "tv_pager_domestic_travel_description"));
                    int contentId = data.getContentId();
                    // The cached value decides what happens: an empty value triggers a fetch and
                    // insert, the literal "updateDescription" triggers a fetch that overwrites the
                    // cache row, and anything else is shown as plain text converted from HTML.
                    String description = dataStore.getDetailCommonData(data.getContentId());

                    if (TextUtils.isEmpty(description)) {
                        loadOverview(overviewTextView, contentId, false);
                    } else {
                        if ("updateDescription".equals(description)) {
                            loadOverview(overviewTextView, contentId, true);
                        } else {
                            try {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    description = Html.fromHtml(description).toString();
                                } else {
                                    description = Html.fromHtml(description, 0).toString();
                                }
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            overviewTextView.setText(description);
                        }
                    }

                    // The view is added only when the layout was inflated; otherwise null is
                    // returned and the container is unchanged.
                    container.addView(mainView);
                }
                return mainView;
            }
            // Type 1 is an ad slot, which is filled asynchronously by the banner listener.
            case 1: {
                if (bannerAd != null) {
                    final SlideAdBannerView adBanner = new SlideAdBannerView(context, isCenter);
                    adBanner.setViewPositionTag(position);
                    View mainView = adBanner.getRootView();

                    FineADListener.SimpleFineADListener listener = new FineADListener.SimpleFineADListener() {
                        @Override
                        public void onADLoaded(FineADView adView) {
                            super.onADLoaded(adView);
                            LogUtil.d("CommonTAG", "onLoadAdSuccess");

                            if (adBanner != null) {
                                try {
                                    adBanner.addAdContentsView(adView);
                                } catch (Exception e) {
                                    LogUtil.printStackTrace(e);
                                    // indexOf looks up the item's index when the callback runs,
                                    // because earlier removals may have shifted positions since
                                    // this page was built. If the item is already gone, -1 makes
                                    // removeDataChangeView remove nothing.
                                    removeDataChangeView(items.indexOf(data));
                                }
                            } else {
                                removeDataChangeView(items.indexOf(data));
                            }
                        }

                        @Override
                        public void onADFailed(FineADError error) {
                            super.onADFailed(error);
                            if (error != null && !TextUtils.isEmpty(error.getErrorMessage())) {
                                LogUtil.e("CommonTAG", "onLoadAdSuccess >>> onLoadAdFail : " + error.getErrorMessage());
                            }
                            removeDataChangeView(items.indexOf(data));
                        }
                    };

                    // The first page loads its ad through doLoadNativeBanner, and every later ad
                    // slot uses doLoadSubNativeBanner.
                    if (position == 0) {
                        bannerAd.doLoadNativeBanner(mainView, listener);
                    } else {
                        bannerAd.doLoadSubNativeBanner(mainView, listener);
                    }

                    container.addView(mainView);
                    return mainView;
                } else {
                    // With no ad handler, the slot schedules its own removal and adds no view to
                    // the container.
                    removeDataChangeView(position);
                    return null;
                }
            }
            default:
                // Items of any other type get no page view.
                return null;
        }
    }

    /**
     * Removes the item at position after 200 ms on the Handler of the calling thread, then
     * refreshes the pager. The item is resolved when called, so an earlier removal cannot shift
     * which item is removed. The banner is shown in every case, even if the removal fails.
     */
    public final void removeDataChangeView(final int position) {
        // An index out of range, including -1 from indexOf for an item that was already removed,
        // gives null, and the removal below is then skipped.
        final DomesticTravelData item = items != null && position >= 0 && position < items.size() ? items.get(position) : null;
        // new Handler() binds to the calling thread's Looper, so this method must be called on a
        // thread that has one, or the constructor throws.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // remove returns false once the item is gone, which skips
                    // notifyDataSetChanged.
                    if (item != null && items.remove(item)) {
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bannerAd != null) {
                        bannerAd.doShowBannerAD();
                    }
                }
            }
        }, 200);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes the pager recreate all item views when
        // notifyDataSetChanged is called
        return POSITION_NONE;
    }
}
