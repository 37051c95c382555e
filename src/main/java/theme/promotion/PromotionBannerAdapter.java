/*
 * Shows a looping carousel of promotion banners and rebuilds each item's view tree on every bind.
 * Each item holds the banner image, loaded by Glide as a GIF or a bitmap, plus a click handler and
 * a bottom overlay drawable. themeMode, set through setThemeMode, decides which banners survive
 * filtering, which overlay is drawn and which analytics event a click sends. Filtering removes
 * entries from the shared list under its lock, so later binds see only what remains.
 */
package theme.promotion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.jalvano.feature.R;
import com.jalvano.feature.network.data.FineAppThemePhotoInfoResult;

import java.util.Iterator;
import java.util.List;

import weather2.AnalyticsLogger;
import ad.nativead.PhotoThemeBroadcastManager;
import ad.nativead.ThemeFileUtil;
import app.theme.mylist.BasePromotionFragment;
import app.ui.LoopRecyclerAdapter;

public class PromotionBannerAdapter extends LoopRecyclerAdapter<PromotionBannerAdapter.PromotionViewHolder> {


    public static final String TAG = "a";

    public Context context;
    public Fragment fragment;
    public final List<FineAppThemePhotoInfoResult.Banner> banners;
    public RequestManager requestManager;

    /**
     * Only 0 and 1 choose an overlay and an analytics event; any other value binds the image with
     * no overlay and logs nothing on click.
     */
    public int themeMode = 0;

    /**
     * Overwritten twice on every bind; it only holds the last LayoutParams created.
     */
    public RelativeLayout.LayoutParams layoutParams;

    public RequestListener<GifDrawable> gifListener;
    public RequestListener<Bitmap> bitmapListener;

    public PromotionBannerAdapter(Fragment fragment, List<FineAppThemePhotoInfoResult.Banner> banners, @NonNull RequestListener<GifDrawable> gifListener, @NonNull RequestListener<Bitmap> bitmapListener) {
        // Null while the fragment is detached; binds then add an empty container.
        this.context = fragment.getContext();
        this.fragment = fragment;
        this.banners = banners;

        this.gifListener = gifListener;
        this.bitmapListener = bitmapListener;

        // Glide requests follow the fragment's lifecycle.
        this.requestManager = Glide.with(fragment);
    }

    public static int getThemeMode(PromotionBannerAdapter adapter) {
        return adapter.themeMode;
    }

    public static Context getContext(PromotionBannerAdapter adapter) {
        return adapter.context;
    }


    @Override
    public int getLiseSize() {
        // A null list and an empty list both report zero items.
        return (this.banners == null || this.banners.isEmpty()) ? 0 : this.banners.size();
    }

    public void setThemeMode(int themeMode) {
        // Stored before filtering, so the new mode takes effect even if the filtering below
        // throws.
        this.themeMode = themeMode;

        try {
            if (this.banners != null) {
                synchronized (this.banners) {
                    Iterator<FineAppThemePhotoInfoResult.Banner> iterator = this.banners.iterator();
                    while (iterator.hasNext()) {
                        FineAppThemePhotoInfoResult.Banner banner = iterator.next();
                        // Each banner for which parsingUrl returns false under the new mode is
                        // removed in place from the caller's list.
                        if (!PhotoThemeBroadcastManager.createInstance(this.context).parsingUrl(banner, themeMode, this.banners)) {
                            iterator.remove();
                        }
                    }
                    notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            // Failures, including a list that does not support removal, are printed and swallowed.
            e.printStackTrace();
        }
    }

    @Override
    @NonNull
    public PromotionBannerAdapter.PromotionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A bare FrameLayout; onBindViewHolder replaces all of its content, so no state carries
        // over between binds.
        PromotionBannerAdapter.PromotionViewHolder viewHolder = new PromotionBannerAdapter.PromotionViewHolder(new FrameLayout(parent.getContext()));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final PromotionBannerAdapter.PromotionViewHolder holder, int position) {
        // The base class maps the loop position to the index used with banners.get.
        int LoopPosition = this.getCurrentPosition(position);
        // Created before the null checks, so an empty container still replaces the old content
        // when context or banners is null.
        RelativeLayout rl = new RelativeLayout(context);

        try {
            if (this.context != null && this.banners != null) {

                ImageView iv = new ImageView(context);
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                iv.setLayoutParams(layoutParams);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // An index past the end throws and is caught below, leaving the holder's previous
                // content in place.
                final FineAppThemePhotoInfoResult.Banner banner = this.banners.get(LoopPosition);
                if (banner != null) {
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The mode is read at click time, not bind time, so a later
                            // setThemeMode changes both the action and the logged event.
                            PhotoThemeBroadcastManager.createInstance(getContext(PromotionBannerAdapter.this)).parsingUrl(banner, getThemeMode(PromotionBannerAdapter.this), null);

                            if (getThemeMode(PromotionBannerAdapter.this) == 0) {
                                AnalyticsLogger.getInstance(getContext(PromotionBannerAdapter.this)).writeLog("CLICK_PROMOTION_PHOTO");
                            } else if (getThemeMode(PromotionBannerAdapter.this) == 1) {
                                AnalyticsLogger.getInstance(getContext(PromotionBannerAdapter.this)).writeLog("CLICK_PROMOTION_DESIGN");
                            }
                        }
                    });

                    try {
                        // Load failures are contained so the overlay is still added.
                        loadBannerImage(iv, banner);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }


                ImageView bgIv = new ImageView(context);
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The overlay spans the width at the bottom and is drawn over the image because it
                // is added after it.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bgIv.setLayoutParams(layoutParams);


                Drawable bg = null;
                if (this.themeMode == 0) {
                    bg = ContextCompat.getDrawable(bgIv.getContext(), R.drawable.libthm_banner_radius);
                } else if (this.themeMode == 1) {
                    bg = ContextCompat.getDrawable(bgIv.getContext(), R.drawable.libthm_banner_radius_design);
                }
                if (bg != null) {
                    // Only BasePromotionFragment hosts tint the overlay with the theme list
                    // background color.
                    if (this.fragment instanceof BasePromotionFragment) {
                        bg.setColorFilter(ContextCompat.getColor(bgIv.getContext(), R.color.libthm_theme_list_bg), PorterDuff.Mode.SRC_IN);
                    }
                    bgIv.setImageDrawable(bg);
                }
                bgIv.setScaleType(ImageView.ScaleType.FIT_XY);


                RelativeLayout rlBg = new RelativeLayout(context);
                RelativeLayout.LayoutParams paramsBg = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsBg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                paramsBg.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                rlBg.setLayoutParams(paramsBg);
                rlBg.setBackground(ContextCompat.getDrawable(bgIv.getContext(), R.drawable.libthm_bg_promotion_outline));


                // The root is stretched to the parent's top and bottom through paramsBg.
                rl.setLayoutParams(paramsBg);
                rl.addView(iv);
                rl.addView(bgIv);
            }


            ((FrameLayout) holder.itemView).removeAllViews();
            ((FrameLayout) holder.itemView).addView(rl);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public final void loadBannerImage(ImageView imageView, FineAppThemePhotoInfoResult.Banner banner) {
        String imageUrl = banner.getImageUrl();
        // With a null or empty URL nothing is loaded and the view shows no image.
        if (!TextUtils.isEmpty(imageUrl)) {
            // GIFs load as GifDrawable with gifListener and anything else as Bitmap with
            // bitmapListener; both loads skip the memory cache and apply no transformation.
            if (ThemeFileUtil.isGif(imageUrl) == true) {
                requestManager.asGif().load(imageUrl).dontTransform().listener(gifListener).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(true).into(imageView);
            } else {
                requestManager.asBitmap().load(imageUrl).dontTransform().listener(bitmapListener).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(true).into(imageView);
            }
        }
    }

    public class PromotionViewHolder extends RecyclerView.ViewHolder {
        public PromotionViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
