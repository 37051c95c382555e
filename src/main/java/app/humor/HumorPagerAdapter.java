/*
 * Turns a list of HumorData into ViewPager pages, building a humor article page for type 0 and a
 * native ad page for type 1. The list is shared with the caller and edited in place: an ad page
 * that fails to load, or has no ad handler, removes its own item after a 200 ms delay through
 * removeItem. removeItem then calls notifyDataSetChanged and asks the ad handler to show its
 * banner. Because getItemPosition always answers POSITION_NONE, each data change makes the pager
 * rebuild its pages, so positions captured in listeners and the current-page look are recomputed.
 * Taps on the current humor page open its URL through the ad handler.
 */
package app.humor;

import android.content.Context;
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
import com.lantatix.fineadscreensdk.screen.loader.humor.HumorData;
import app.util.ImageLoader2;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import java.util.ArrayList;

import request.AdActionHandler;

public class HumorPagerAdapter extends PagerAdapter {
    public final Context context;
    public final AdActionHandler adHandler;
    public final ViewPager viewPager;
    /**
     * The caller's list, held by reference, so removals made here also change it for the caller.
     */
    public final ArrayList<HumorData> humorList;

    public HumorPagerAdapter(final Context context, AdActionHandler adHandler, ArrayList<HumorData> list, ViewPager viewPager) {
        this.context = context;
        this.adHandler = adHandler;
        this.viewPager = viewPager;
        humorList = list;
    }

    private void removeItem(int position) {
        try {
            // The bounds check turns a stale or -1 index into a no-op; the banner call in finally
            // still runs either way.
            if (humorList != null && position >= 0 && humorList.size() > position) {
                humorList.remove(position);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (adHandler != null)
                adHandler.doShowBannerAD();
        }
    }

    @Override
    public int getCount() {
        return humorList == null ? 0 : humorList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        HumorData data = humorList.get(position);
        final int type = data.getType();

        // Only the page that is current at build time gets full opacity and visible text. The
        // others are dimmed to 0.3 with their text hidden, and this is evaluated again only when
        // the page is rebuilt.
        boolean isPagerOn = viewPager.getCurrentItem() == position ? true : false;
        View itemView;
        switch (type) {
            case 0:
                itemView = RManager.getLayout(context, "fassdk_view_pager_humor");
                if (itemView != null) {
                    final View humorView = itemView;
                    // Deferred through post, so the typeface is applied on a later pass of the UI
                    // thread rather than inside instantiateItem.
                    itemView.post(() -> applyTypeface(humorView));

                    itemView.setTag(position);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Taps on any page other than the current one, such as a dimmed
                            // neighbour, are ignored; a null or empty URL also does nothing.
                            if (viewPager == null || viewPager.getCurrentItem() != position)
                                return;

                            String url = data.getHumorUrl();
                            if (!TextUtils.isEmpty(url)) {
                                adHandler.doUnlockClick(LandingUrlHelper.getLandingURLIntent(context, url), false);
                            }
                        }
                    });

                    ImageView article_iv = itemView.findViewById(RManager.getID(context, "iv_pager_humor_image"));
                    LinearLayout article_ll_text = itemView.findViewById(RManager.getID(context, "ll_pager_humor_text_container"));
                    TextView article_tv_title = itemView.findViewById(RManager.getID(context, "tv_pager_humor_title"));
                    TextView article_tv_description = itemView.findViewById(RManager.getID(context, "tv_pager_humor_description"));

                    GraphicsUtil.setShadow(article_ll_text);

                    if (isPagerOn) {
                        article_iv.setAlpha(1.0f);
                        article_ll_text.setVisibility(View.VISIBLE);
                    } else {
                        article_iv.setAlpha(0.3f);
                        article_ll_text.setVisibility(View.GONE);
                    }
                    //ImageView 설정
                    article_iv.setTag("newsImageView");
                    try {
                        // An exception thrown while starting the load is only logged, and the page
                        // is still built without the image.
                        ImageLoader2.getPicasso(context).load(data.getHumorImageUrl()).into(article_iv);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    article_ll_text.setTag("newstitleTextView");
                    //TextView 설정
                    String titleText = data.getHumorTitle();
                    // A null or empty title hides the title view instead of leaving a blank line.
                    if (TextUtils.isEmpty(titleText)) {
                        article_tv_title.setVisibility(View.GONE);
                    } else {
                        article_tv_title.setVisibility(View.VISIBLE);
                        try {
                            // From API 24 on, fromHtml uses FROM_HTML_MODE_LEGACY, and below that
                            // the one-argument form; String.valueOf keeps only the plain text. If
                            // parsing fails, the raw string is shown.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                                titleText = String.valueOf(Html.fromHtml(titleText));
                            else
                                titleText = String.valueOf(Html.fromHtml(titleText, Html.FROM_HTML_MODE_LEGACY));
                        } catch (OutOfMemoryError | Exception e) {
                            e.printStackTrace();
                        }
                        article_tv_title.setText(titleText);
                    }

                    String descriptionText = data.getHumorDescription();
                    if (TextUtils.isEmpty(descriptionText)) {
                        article_tv_description.setVisibility(View.GONE);
                    } else {
                        article_tv_description.setVisibility(View.VISIBLE);
                        try {
                            // Parsed twice: the plain text from the first pass is parsed again.
                            // Markup sent as escaped entities, for example &lt;b&gt;, becomes a
                            // tag in pass one and is stripped in pass two.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                descriptionText = String.valueOf(Html.fromHtml(descriptionText));
                                descriptionText = String.valueOf(Html.fromHtml(descriptionText));
                            } else {
                                descriptionText = String.valueOf(Html.fromHtml(descriptionText, Html.FROM_HTML_MODE_LEGACY));
                                descriptionText = String.valueOf(Html.fromHtml(descriptionText, Html.FROM_HTML_MODE_LEGACY));
                            }
                        } catch (OutOfMemoryError | Exception e) {
                            e.printStackTrace();
                        }
                        article_tv_description.setText(descriptionText);
                    }

                    container.addView(itemView);
                }
                break;
            case 1:
                if (adHandler != null) {
                    @SuppressWarnings("ConstantConditions") final SlideAdBannerView slideAdBannerView = new SlideAdBannerView(context, isPagerOn);
                    slideAdBannerView.setViewPositionTag(position);
                    itemView = slideAdBannerView.getRootView();

                    FineADListener.SimpleFineADListener simpleFineADListener = new FineADListener.SimpleFineADListener() {
                        @Override
                        public void onADLoaded(FineADView finesdkAdResponse) {
                            super.onADLoaded(finesdkAdResponse);
                            LogUtil.d("CommonTAG", "onLoadAdSuccess");
                            if (slideAdBannerView != null) {
                                try {
                                    slideAdBannerView.addAdContentsView(finesdkAdResponse);
                                } catch (Exception e) {
                                    LogUtil.printStackTrace(e);
                                    // Removal is by item, not position, because indices may shift
                                    // before the delayed removal runs.
                                    removeDataChangeView(data);
                                }
                            } else {
                                removeDataChangeView(data);
                            }
                        }

                        @Override
                        public void onADFailed(FineADError finesdkAdError) {
                            super.onADFailed(finesdkAdError);
                            // 광고 요청에 실패하였습니다.

                            if (finesdkAdError != null && !TextUtils.isEmpty(finesdkAdError.getErrorMessage())) {
                                LogUtil.e("CommonTAG", "onLoadAdSuccess >>> onLoadAdFail : " + finesdkAdError.getErrorMessage());
                            }
                            removeDataChangeView(data);
                        }
                    };

                    // The first page loads the main native banner, and every later ad position
                    // uses the sub banner call.
                    if (position == 0)
                        adHandler.doLoadNativeBanner(itemView, simpleFineADListener);
                    else
                        adHandler.doLoadSubNativeBanner(itemView, simpleFineADListener);

                    container.addView(itemView);
                } else {
                    // With no ad handler, the ad item is scheduled for removal and no view is
                    // added to the container.
                    removeDataChangeView(data);
                    itemView = null;
                }
                break;
            default:
                itemView = null;
        }
        return itemView;
    }

    private static void applyTypeface(View view) {
        GraphicsUtil.setTypepace(view);
    }

    /**
     * Removal waits 200 ms on a Handler so the list does not change while the pager is still
     * inside instantiateItem or an ad callback. The position it removes is the one passed in.
     */
    public final void removeDataChangeView(final int position) {
        new Handler().postDelayed(() -> removeItem(position), 200);
    }

    private void removeDataChangeView(final HumorData item) {
        // indexOf is evaluated when the delayed task runs, after any earlier removals; an item no
        // longer in the list gives -1, which removeItem ignores.
        new Handler().postDelayed(() -> removeItem(humorList == null ? -1 : humorList.indexOf(item)), 200);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every existing page stale, so notifyDataSetChanged destroys and
        // re-instantiates all pages instead of keeping them.
        return POSITION_NONE;
    }
}
