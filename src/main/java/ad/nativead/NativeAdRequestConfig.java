/*
 * Builds FineADRequest objects that describe how a native ad is requested and drawn: a compact
 * "native_banner" request with ad size 0, and two wide requests with ad size 1 that use different
 * layouts and text sizes. Each request pairs a FineADNativeBinder, which maps view ids in a
 * content layout to the ad's parts, with a FineADNativeStyle that sets colors, radii, icon size
 * and text styles. Instance methods read the public fields, which the nested builder fills in. The
 * static overloads take only a Context, return null when it is null, and build a fresh
 * ResourceLoader on each call. setCustomFineADView recolors parts of a FineADView whose layout
 * already holds those views.
 */
package ad.nativead;

import com.lantatix.common.util.ResourceLoader;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.view.FineADNativeBinder;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finead.view.style.FineADCTAStyle;
import com.lantatix.finead.view.style.FineADIconStyle;
import com.lantatix.finead.view.style.FineADMediaStyle;
import com.lantatix.finead.view.style.FineADNativeStyle;
import com.lantatix.finead.view.style.FineADTAGStyle;
import com.lantatix.finead.view.style.FineADTextStyle;
import com.google.android.material.card.MaterialCardView;
import com.jalvano.feature.R;

/**
 * A configured instance is meant for repeated requests, because its fields are read again on every
 * call. Changing a field after build() therefore changes the next request, not earlier ones.
 */
public class NativeAdRequestConfig {
    /**
     * Shared by every instance and every static request method. The value 0 means "use the theme
     * color libthm_main_on_color" for the CTA text; any other value is used as the color directly.
     * Because 0 is the marker, a color whose int value is 0 cannot be chosen here.
     */
    public static int native_cta_text_color = 0;
    public Context context;
    public boolean darkMode;

    /**
     * Passed to showLoading by each instance request method. The static methods never call
     * showLoading.
     */
    public boolean loading;
    /**
     * Handed to setADContainer by each instance request method. It stays null unless the builder's
     * setContainer was called.
     */
    public FineADView container;
    /**
     * Read only by the instance getBannerFineADRequest, where it is used for both the left and
     * right banner padding. The value is passed unconverted. The static overload fills the same
     * slot with dpToPixel results, so this field holds pixels, not dp.
     */
    public int horizontalPadding = 0;
    /**
     * Used for both the top and bottom banner padding, and only in the instance banner request.
     * The wide and last requests ignore both padding fields.
     */
    public int verticalPadding = 0;
    /**
     * Placement for the instance getFineADRequest and getLastFineADRequest. The static wide
     * methods always use the literal "native_wide" and ignore this field.
     */
    public String widePlacement = "native_wide";
    /**
     * Passed with rewardCheckIcon in a single setRewardImageDrawable call. Either one stays null
     * unless its builder setter was called.
     */
    public Drawable rewardIcon;
    public Drawable rewardCheckIcon;
    /**
     * Looks up theme dimensions by string key, for example "libthm_theme_list_radius". The lookups
     * run each time a request is built, not when the config is created.
     */
    public ResourceLoader themeResources;

    public static final float ICON_AD_SIZE_RATIO_FOR_WIDE = 0.5F;

    /**
     * The ResourceLoader is created once here, so instance requests read theme dimensions
     * from this context. If the context is null, it fails here rather than when a request is
     * built.
     */
    public NativeAdRequestConfig(Context context) {
        this.context = context;
        themeResources = ResourceLoader.createInstance(context);
    }

    /**
     * Returns 0 for a null context, so a caller can size a slot without checking the context
     * first. Otherwise the height is 84dp on API 21 and later and 90dp on older releases,
     * converted to pixels. For example, at density 2.0 on API 21 the result is 168.
     */
    public static int getNativeBannerHeight(Context context) {
        int height = 0;
        if (context != null) {
            height = DisplayUtils.dpToPixel(context, Build.VERSION.SDK_INT >= 21 ? 84 : 90);
        }
        return height;
    }


    /**
     * Same as the two-argument form with darkMode false. The view's own context is used to resolve
     * colors.
     */
    public static void setCustomFineADView(FineADView fineADView) {
        setCustomFineADView(fineADView, false);
    }

    /**
     * Builds the banner request from this instance's fields. Unlike the static banner overloads,
     * the padding comes from horizontalPadding and verticalPadding, and the reward icons and
     * container are attached.
     */
    public FineADRequest getBannerFineADRequest() {
        FineADRequest.Builder builder = new FineADRequest.Builder();
        // Banner requests use ad size 0 and wide requests use ad size 1. Every request in this
        // class uses ad format 0.
        builder.setADPlacement("native_banner");
        builder.setADSize(0);
        builder.setADFormat(0);

        // 리워드 아이콘 Drawable
        builder.setRewardImageDrawable(rewardIcon, rewardCheckIcon);

        // 로딩바 표시 여부
        builder.setADContainer(container);
        builder.showLoading(loading);

        // A fixed 40dp square icon. The wide request reads its icon size from the theme instead.
        int iconSize = DisplayUtils.dpToPixel(context, 40);

        // 커스텀 Native 광고 적용 시 설정
        FineADNativeBinder fineADNativeBinder = new FineADNativeBinder.Builder().setADContentLayoutRcsID(R.layout.libthm_view_theme_photo_banner_ad_item)
            .setADDescriptionRcsID(R.id.native_ad_description).setADIconRcsID(R.id.native_ad_icon).setADMediaRcsID(R.id.native_ad_media)
            .setADPrivacyRcsID(R.id.native_ad_privacy).setADSponsoredRcsID(R.id.native_ad_sponsored).setADTagRcsID(R.id.native_ad_tag)
            .setADTitleRcsID(R.id.native_ad_title).setADWarningsRcsID(R.id.native_ad_warnings).setADCtaRcsID(R.id.native_ad_cta).build();

        // Banner style: one-line title at 17dp, one-line description at 15dp, and CTA text at
        // 13dp. These sizes go through dpToPixel before they reach setTextSize. The list radius
        // from the theme is shared by the ad, the tag and the media view.
        FineADNativeStyle fineADNativeStyle =
            new FineADNativeStyle.Builder(context).setBannerContentsPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.finead_bg_1)).setADRadius(themeResources.getDimension("libthm_theme_list_radius"))
                .setADTag(new FineADTAGStyle.Builder().setVisibility(View.VISIBLE).setBackgroundColor(ContextCompat.getColor(context, R.color.libthm_main_on_color))
                    .setRadius(10, themeResources.getDimension("libthm_theme_list_radius")).build())
                .setADIcon(new FineADIconStyle.Builder().setSize(iconSize, iconSize).setRadius(5).build())
                .setADMedia(new FineADMediaStyle.Builder().setRadius(themeResources.getDimension("libthm_theme_list_radius")).build()).setADTitle(
                new FineADTextStyle.Builder().setMaxLines(1).setTextColor(ContextCompat.getColor(context, R.color.finead_text_1))
                    .setTextSize(DisplayUtils.dpToPixel(context, 17)).build()).setADDescription(
                new FineADTextStyle.Builder().setMaxLines(1).setTextColor(ContextCompat.getColor(context, R.color.finead_text_2))
                    .setTextSize(DisplayUtils.dpToPixel(context, 15)).build()).setADCTA(
                new FineADCTAStyle.Builder(context).setText(
                        new FineADTextStyle.Builder().setMaxLines(1).setTextColor(native_cta_text_color == 0 ? ContextCompat.getColor(context,
                            R.color.libthm_main_on_color) : native_cta_text_color).setTextSize(DisplayUtils.dpToPixel(context, 13)).build()).build())
                .setBinder(fineADNativeBinder)
                .build();
        // The style also carries the binder, so the content layout and view ids reach the request
        // only through this call.
        builder.setFineADStyle(fineADNativeStyle);

        return builder.build();
    }

    /**
     * Wide request using the configurable widePlacement. Title and description may wrap to two
     * lines, and the title is bold at 14dp with a 12dp description. This layout is
     * libthm_view_theme_photo_ad_item.
     */
    public FineADRequest getFineADRequest() {
        FineADRequest.Builder builder = new FineADRequest.Builder();
        builder.setADPlacement(widePlacement);
        builder.setADSize(1);
        builder.setADFormat(0);

        // 리워드 아이콘 Drawable
        builder.setRewardImageDrawable(rewardIcon, rewardCheckIcon);

        // 로딩바 표시 여부
        builder.setADContainer(container);
        builder.showLoading(loading);

        // The icon size is a theme dimension, not a fixed dp value. A theme can therefore resize
        // the wide icon without code changes, and the value is applied to both width and height.
        int iconSize = themeResources.getDimension("libthm_photo_theme_list_ad_icon_size");

        // 커스텀 Native 광고 적용 시 설정
        FineADNativeBinder fineADNativeBinder = new FineADNativeBinder.Builder().setADContentLayoutRcsID(R.layout.libthm_view_theme_photo_ad_item)
            .setADDescriptionRcsID(R.id.native_ad_description).setADIconRcsID(R.id.native_ad_icon).setADMediaRcsID(R.id.native_ad_media)
            .setADPrivacyRcsID(R.id.native_ad_privacy).setADSponsoredRcsID(R.id.native_ad_sponsored).setADTagRcsID(R.id.native_ad_tag)
            .setADTitleRcsID(R.id.native_ad_title).setADWarningsRcsID(R.id.native_ad_warnings).setADCtaRcsID(R.id.native_ad_cta).build();

        // Compared with the banner style, this one sets no content padding, uses a tag radius
        // first argument of 1 instead of 10, and uses icon radius 4 instead of 5.
        FineADNativeStyle fineADNativeStyle =
            new FineADNativeStyle.Builder(context).setBackgroundColor(ContextCompat.getColor(context, R.color.finead_bg_1))
                .setADRadius(themeResources.getDimension("libthm_theme_list_radius"))
                .setADTag(new FineADTAGStyle.Builder().setVisibility(View.VISIBLE).setBackgroundColor(ContextCompat.getColor(context, R.color.libthm_main_on_color))
                    .setRadius(1, themeResources.getDimension("libthm_theme_list_radius")).build())
                .setADIcon(new FineADIconStyle.Builder().setSize(iconSize, iconSize).setRadius(4).build())
                .setADMedia(new FineADMediaStyle.Builder().setRadius(themeResources.getDimension("libthm_theme_list_radius")).build()).setADTitle(
                new FineADTextStyle.Builder().setMaxLines(2).setTextColor(ContextCompat.getColor(context, R.color.finead_text_1))
                    .setTypeface(Typeface.DEFAULT_BOLD).setTextSize(DisplayUtils.dpToPixel(context, 14)).build()).setADDescription(
                new FineADTextStyle.Builder().setMaxLines(2).setTextColor(ContextCompat.getColor(context, R.color.finead_text_2))
                    .setTextSize(DisplayUtils.dpToPixel(context, 12)).build()).setADCTA(
                new FineADCTAStyle.Builder(context).setText(
                        new FineADTextStyle.Builder().setMaxLines(1).setTextColor(native_cta_text_color == 0 ? ContextCompat.getColor(context,
                            R.color.libthm_main_on_color) : native_cta_text_color).setTextSize(DisplayUtils.dpToPixel(context, 13)).build()).build())
                .setBinder(fineADNativeBinder)
                .build();
        builder.setFineADStyle(fineADNativeStyle);

        return builder.build();
    }

    /**
     * Same placement and ad size as getFineADRequest, but it inflates
     * libthm_view_theme_photo_last_ad_item with a 40dp icon. The title is one bold line at 16dp
     * and the description one line at 14dp.
     */
    public FineADRequest getLastFineADRequest() {
        FineADRequest.Builder builder = new FineADRequest.Builder();
        builder.setADPlacement(widePlacement);
        builder.setADSize(1);
        builder.setADFormat(0);

        // 리워드 아이콘 Drawable
        builder.setRewardImageDrawable(rewardIcon, rewardCheckIcon);

        // 로딩바 표시 여부
        builder.setADContainer(container);
        builder.showLoading(loading);

        int iconSize = DisplayUtils.dpToPixel(context, 40);

        // 커스텀 Native 광고 적용 시 설정
        FineADNativeBinder fineADNativeBinder = new FineADNativeBinder.Builder().setADContentLayoutRcsID(R.layout.libthm_view_theme_photo_last_ad_item)
            .setADDescriptionRcsID(R.id.native_ad_description).setADIconRcsID(R.id.native_ad_icon).setADMediaRcsID(R.id.native_ad_media)
            .setADPrivacyRcsID(R.id.native_ad_privacy).setADSponsoredRcsID(R.id.native_ad_sponsored).setADTagRcsID(R.id.native_ad_tag)
            .setADTitleRcsID(R.id.native_ad_title).setADWarningsRcsID(R.id.native_ad_warnings).setADCtaRcsID(R.id.native_ad_cta).build();

        // This style sets no background color. The ad background is whatever the style builder or
        // layout provides by default, not finead_bg_1 as in the other requests.
        FineADNativeStyle fineADNativeStyle =
            new FineADNativeStyle.Builder(context).setADRadius(themeResources.getDimension("libthm_theme_list_radius")).setADTag(
                new FineADTAGStyle.Builder().setVisibility(View.VISIBLE).setBackgroundColor(
                    ContextCompat.getColor(context, R.color.libthm_main_on_color)).setRadius(10,
                    themeResources.getDimension("libthm_theme_list_radius")).build()).setADIcon(
                new FineADIconStyle.Builder().setSize(iconSize, iconSize).setRadius(5).build()).setADMedia(
                new FineADMediaStyle.Builder().setRadius(themeResources.getDimension("libthm_theme_list_radius")).build()).setADTitle(
                new FineADTextStyle.Builder().setMaxLines(1).setTextColor(
                        ContextCompat.getColor(context, R.color.finead_text_1)).setTypeface(Typeface.DEFAULT_BOLD)
                    .setTextSize(DisplayUtils.dpToPixel(context, 16)).build())
                .setADDescription(new FineADTextStyle.Builder().setMaxLines(1).setTextColor(ContextCompat.getColor(context, R.color.finead_text_2))
                    .setTextSize(DisplayUtils.dpToPixel(context, 14)).build()).setADCTA(new FineADCTAStyle.Builder(context).setText(
                        new FineADTextStyle.Builder().setMaxLines(1).setTextColor(native_cta_text_color == 0 ? ContextCompat.getColor(context,
                            R.color.libthm_main_on_color) : native_cta_text_color).setTextSize(DisplayUtils.dpToPixel(context, 13)).build()).build())
                .setBinder(fineADNativeBinder)
                .build();
        builder.setFineADStyle(fineADNativeStyle);

        return builder.build();
    }

    /**
     * Any exception is caught and dropped, including the one from calling getContext on a null
     * view. In that case the view is simply left as it was.
     */
    public static void setCustomFineADView(FineADView fineADView, boolean darkMode) {
        try {
            setCustomFineADView(fineADView.getContext(), fineADView, darkMode);
        } catch (Exception e) {
        }
    }

    /**
     * Each recolor step first looks up its view and skips it when the view is absent. One layout
     * can therefore hold only some of these views. Any exception from a lookup or a color
     * resolution ends the remaining steps silently.
     */
    public static void setCustomFineADView(Context context, FineADView fineADView, boolean darkMode) {
        try {
            // The CTA parent gets the main-on color with an alpha factor of 0.1 applied through
            // makeAlphaColor, so the tint sits behind the CTA.
            ViewGroup vgCTA = fineADView.findViewById(R.id.native_ad_cta_parent);
            if (vgCTA != null) {
                vgCTA.setBackgroundColor(DisplayUtils.makeAlphaColor(
                        ContextCompat.getColor(context, R.color.libthm_main_on_color),
                        0.1F));
            }

            // SRC_IN keeps the icon's shape and replaces its pixels with the main-on color, so the
            // arrow matches the CTA tint whatever color the drawable has.
            ImageView reward_right_icon = fineADView.findViewById(R.id.native_btn_right);
            if (reward_right_icon != null) {
                reward_right_icon.setColorFilter(
                        ContextCompat.getColor(context, R.color.libthm_main_on_color),
                        PorterDuff.Mode.SRC_IN);
            }

            // The instanceof check returns false for both a missing view and a view of another
            // type, so the cast on the next line cannot fail. Only a MaterialCardView gets the
            // line-color stroke and the bg_1 card background.
            if (fineADView.findViewById(R.id.mcv_native_wide_parent) instanceof MaterialCardView) {
                MaterialCardView mcvParent = fineADView.findViewById(R.id.mcv_native_wide_parent);
                mcvParent.setStrokeColor(ContextCompat.getColor(context, R.color.finead_line));
                mcvParent.setCardBackgroundColor(ContextCompat.getColor(context, R.color.finead_bg_1));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Delegates with loading false. Returns null for a null context.
     */
    public static FineADRequest getLastFineADRequest(Context context) {
        return getLastFineADRequest(context, false);
    }

    /**
     * Returns null when the context is null, so callers must check the result. A new
     * ResourceLoader is created on every call. The style matches the instance
     * getLastFineADRequest, but with the fixed "native_wide" placement and no reward icons or
     * container.
     */
    public static FineADRequest getLastFineADRequest(Context context, boolean loading) {

        // The null check has to come before createInstance, which is handed the context directly.
        if (context == null) return null;
        ResourceLoader themeResources = ResourceLoader.createInstance(context);

        FineADRequest.Builder builder = new FineADRequest.Builder();
        builder.setADPlacement("native_wide");
        builder.setADSize(1);
        builder.setADFormat(0);

        int iconSize = DisplayUtils.dpToPixel(context, 40);

        // 커스텀 Native 광고 적용 시 설정
        FineADNativeBinder fineADNativeBinder = new FineADNativeBinder.Builder().setADContentLayoutRcsID(R.layout.libthm_view_theme_photo_last_ad_item)
            .setADDescriptionRcsID(R.id.native_ad_description).setADIconRcsID(R.id.native_ad_icon).setADMediaRcsID(R.id.native_ad_media)
            .setADPrivacyRcsID(R.id.native_ad_privacy).setADSponsoredRcsID(R.id.native_ad_sponsored).setADTagRcsID(R.id.native_ad_tag)
            .setADTitleRcsID(R.id.native_ad_title).setADWarningsRcsID(R.id.native_ad_warnings).setADCtaRcsID(R.id.native_ad_cta).build();

        FineADNativeStyle fineADNativeStyle =
            new FineADNativeStyle.Builder(context).setADRadius(themeResources.getDimension("libthm_theme_list_radius")).setADTag(
                new FineADTAGStyle.Builder().setVisibility(View.VISIBLE).setBackgroundColor(
                    ContextCompat.getColor(context, R.color.libthm_main_on_color)).setRadius(10,
                    themeResources.getDimension("libthm_theme_list_radius")).build()).setADIcon(
                new FineADIconStyle.Builder().setSize(iconSize, iconSize).setRadius(5).build()).setADMedia(
                new FineADMediaStyle.Builder().setRadius(themeResources.getDimension("libthm_theme_list_radius")).build()).setADTitle(
                new FineADTextStyle.Builder().setMaxLines(1).setTextColor(
                        ContextCompat.getColor(context, R.color.finead_text_1)).setTypeface(Typeface.DEFAULT_BOLD)
                    .setTextSize(DisplayUtils.dpToPixel(context, 16)).build())
                .setADDescription(new FineADTextStyle.Builder().setMaxLines(1).setTextColor(ContextCompat.getColor(context, R.color.finead_text_2))
                    .setTextSize(DisplayUtils.dpToPixel(context, 14)).build()).setADCTA(new FineADCTAStyle.Builder(context).setText(
                        new FineADTextStyle.Builder().setMaxLines(1).setTextColor(native_cta_text_color == 0 ? ContextCompat.getColor(context,
                            R.color.libthm_main_on_color) : native_cta_text_color).setTextSize(DisplayUtils.dpToPixel(context, 13)).build()).build())
                .setBinder(fineADNativeBinder)
                .build();
        builder.setFineADStyle(fineADNativeStyle);

        return builder.build();
    }

    /**
     * Delegates to the four-argument overload with padding 0 on every side. This is not the
     * three-argument form, which adds 3dp and 7dp vertical padding.
     */
    public static FineADRequest getBannerFineADRequest(Context context) {
        return getBannerFineADRequest(context, 0, 0, false);
    }

    /**
     * Uses the given horizontal padding with zero vertical padding, through the four-argument
     * overload.
     */
    public static FineADRequest getBannerFineADRequest(Context context, int horizontalPadding) {
        return getBannerFineADRequest(context, horizontalPadding, 0, false);
    }

    /**
     * Horizontal padding is taken from the caller, but the vertical padding is fixed at 3dp on top
     * and 7dp below. At density 3.0 that is 9 and 21 pixels.
     */
    public static FineADRequest getBannerFineADRequest(Context context, int horizontalPadding, boolean loading) {

        if (context == null) return null;
        ResourceLoader themeResources = ResourceLoader.createInstance(context);

        FineADRequest.Builder builder = new FineADRequest.Builder();
        builder.setADPlacement("native_banner");
        builder.setADSize(0);
        builder.setADFormat(0);

        int iconSize = DisplayUtils.dpToPixel(context, 40);

        // 커스텀 Native 광고 적용 시 설정
        FineADNativeBinder fineADNativeBinder = new FineADNativeBinder.Builder().setADContentLayoutRcsID(R.layout.libthm_view_theme_photo_banner_ad_item)
            .setADDescriptionRcsID(R.id.native_ad_description).setADIconRcsID(R.id.native_ad_icon).setADMediaRcsID(R.id.native_ad_media)
            .setADPrivacyRcsID(R.id.native_ad_privacy).setADSponsoredRcsID(R.id.native_ad_sponsored).setADTagRcsID(R.id.native_ad_tag)
            .setADTitleRcsID(R.id.native_ad_title).setADWarningsRcsID(R.id.native_ad_warnings).setADCtaRcsID(R.id.native_ad_cta).build();

        // 위 3dp, 아래 7dp 여백
        FineADNativeStyle fineADNativeStyle =
            new FineADNativeStyle.Builder(context).setBannerContentsPadding(horizontalPadding, DisplayUtils.dpToPixel(context, 3), horizontalPadding,
                    DisplayUtils.dpToPixel(context, 7))
                .setBackgroundColor(ContextCompat.getColor(context, R.color.finead_bg_1)).setADRadius(themeResources.getDimension("libthm_theme_list_radius"))
                .setADTag(new FineADTAGStyle.Builder().setVisibility(View.VISIBLE).setBackgroundColor(ContextCompat.getColor(context, R.color.libthm_main_on_color))
                    .setRadius(10, themeResources.getDimension("libthm_theme_list_radius")).build())
                .setADIcon(new FineADIconStyle.Builder().setSize(iconSize, iconSize).setRadius(5).build())
                .setADMedia(new FineADMediaStyle.Builder().setRadius(themeResources.getDimension("libthm_theme_list_radius")).build()).setADTitle(
                new FineADTextStyle.Builder().setMaxLines(1).setTextColor(ContextCompat.getColor(context, R.color.finead_text_1))
                    .setTextSize(DisplayUtils.dpToPixel(context, 17)).build()).setADDescription(
                new FineADTextStyle.Builder().setMaxLines(1).setTextColor(ContextCompat.getColor(context, R.color.finead_text_2))
                    .setTextSize(DisplayUtils.dpToPixel(context, 15)).build()).setADCTA(
                new FineADCTAStyle.Builder(context).setText(
                        new FineADTextStyle.Builder().setMaxLines(1).setTextColor(native_cta_text_color == 0 ? ContextCompat.getColor(context,
                            R.color.libthm_main_on_color) : native_cta_text_color).setTextSize(DisplayUtils.dpToPixel(context, 13)).build()).build())
                .setBinder(fineADNativeBinder)
                .build();
        builder.setFineADStyle(fineADNativeStyle);

        return builder.build();
    }

    /**
     * Static counterpart of the instance banner request. The caller's padding is used
     * symmetrically, horizontally and vertically, and no reward icons or container are set.
     * Returns null for a null context.
     */
    public static FineADRequest getBannerFineADRequest(Context context, int horizontalPadding, int verticalPadding, boolean loading) {

        if (context == null) return null;
        ResourceLoader themeResources = ResourceLoader.createInstance(context);

        FineADRequest.Builder builder = new FineADRequest.Builder();
        builder.setADPlacement("native_banner");
        builder.setADSize(0);
        builder.setADFormat(0);

        int iconSize = DisplayUtils.dpToPixel(context, 40);

        // 커스텀 Native 광고 적용 시 설정
        FineADNativeBinder fineADNativeBinder = new FineADNativeBinder.Builder().setADContentLayoutRcsID(R.layout.libthm_view_theme_photo_banner_ad_item)
            .setADDescriptionRcsID(R.id.native_ad_description).setADIconRcsID(R.id.native_ad_icon).setADMediaRcsID(R.id.native_ad_media)
            .setADPrivacyRcsID(R.id.native_ad_privacy).setADSponsoredRcsID(R.id.native_ad_sponsored).setADTagRcsID(R.id.native_ad_tag)
            .setADTitleRcsID(R.id.native_ad_title).setADWarningsRcsID(R.id.native_ad_warnings).setADCtaRcsID(R.id.native_ad_cta).build();

        FineADNativeStyle fineADNativeStyle =
            new FineADNativeStyle.Builder(context).setBannerContentsPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.finead_bg_1)).setADRadius(themeResources.getDimension("libthm_theme_list_radius"))
                .setADTag(new FineADTAGStyle.Builder().setVisibility(View.VISIBLE).setBackgroundColor(ContextCompat.getColor(context, R.color.libthm_main_on_color))
                    .setRadius(10, themeResources.getDimension("libthm_theme_list_radius")).build())
                .setADIcon(new FineADIconStyle.Builder().setSize(iconSize, iconSize).setRadius(5).build())
                .setADMedia(new FineADMediaStyle.Builder().setRadius(themeResources.getDimension("libthm_theme_list_radius")).build()).setADTitle(
                new FineADTextStyle.Builder().setMaxLines(1).setTextColor(ContextCompat.getColor(context, R.color.finead_text_1))
                    .setTextSize(DisplayUtils.dpToPixel(context, 17)).build()).setADDescription(
                new FineADTextStyle.Builder().setMaxLines(1).setTextColor(ContextCompat.getColor(context, R.color.finead_text_2))
                    .setTextSize(DisplayUtils.dpToPixel(context, 15)).build()).setADCTA(
                new FineADCTAStyle.Builder(context).setText(
                        new FineADTextStyle.Builder().setMaxLines(1).setTextColor(native_cta_text_color == 0 ? ContextCompat.getColor(context,
                            R.color.libthm_main_on_color) : native_cta_text_color).setTextSize(DisplayUtils.dpToPixel(context, 13)).build()).build())
                .setBinder(fineADNativeBinder)
                .build();
        builder.setFineADStyle(fineADNativeStyle);

        return builder.build();
    }

    /**
     * Delegates with loading false. Returns null for a null context.
     */
    public static FineADRequest getFineADRequest(Context context) {
        return getFineADRequest(context, false);
    }

    /**
     * Static counterpart of the instance wide request. It always uses "native_wide" and sets no
     * reward icons and no container. The icon size comes from the theme dimension, read through a
     * ResourceLoader created for this call.
     */
    public static FineADRequest getFineADRequest(Context context, boolean loading) {

        if (context == null) return null;

        ResourceLoader themeResources = ResourceLoader.createInstance(context);

        FineADRequest.Builder builder = new FineADRequest.Builder();
        builder.setADPlacement("native_wide");
        builder.setADSize(1);
        builder.setADFormat(0);

        int iconSize = themeResources.getDimension("libthm_photo_theme_list_ad_icon_size");

        // 커스텀 Native 광고 적용 시 설정
        FineADNativeBinder fineADNativeBinder = new FineADNativeBinder.Builder().setADContentLayoutRcsID(R.layout.libthm_view_theme_photo_ad_item)
            .setADDescriptionRcsID(R.id.native_ad_description).setADIconRcsID(R.id.native_ad_icon).setADMediaRcsID(R.id.native_ad_media)
            .setADPrivacyRcsID(R.id.native_ad_privacy).setADSponsoredRcsID(R.id.native_ad_sponsored).setADTagRcsID(R.id.native_ad_tag)
            .setADTitleRcsID(R.id.native_ad_title).setADWarningsRcsID(R.id.native_ad_warnings).setADCtaRcsID(R.id.native_ad_cta).build();

        FineADNativeStyle fineADNativeStyle =
            new FineADNativeStyle.Builder(context).setBackgroundColor(ContextCompat.getColor(context, R.color.finead_bg_1))
                .setADRadius(themeResources.getDimension("libthm_theme_list_radius"))
                .setADTag(new FineADTAGStyle.Builder().setVisibility(View.VISIBLE).setBackgroundColor(ContextCompat.getColor(context, R.color.libthm_main_on_color))
                    .setRadius(1, themeResources.getDimension("libthm_theme_list_radius")).build())
                .setADIcon(new FineADIconStyle.Builder().setSize(iconSize, iconSize).setRadius(4).build())
                .setADMedia(new FineADMediaStyle.Builder().setRadius(themeResources.getDimension("libthm_theme_list_radius")).build()).setADTitle(
                new FineADTextStyle.Builder().setMaxLines(2).setTextColor(ContextCompat.getColor(context, R.color.finead_text_1))
                    .setTypeface(Typeface.DEFAULT_BOLD).setTextSize(DisplayUtils.dpToPixel(context, 14)).build()).setADDescription(
                new FineADTextStyle.Builder().setMaxLines(2).setTextColor(ContextCompat.getColor(context, R.color.finead_text_2))
                    .setTextSize(DisplayUtils.dpToPixel(context, 12)).build()).setADCTA(
                new FineADCTAStyle.Builder(context).setText(
                        new FineADTextStyle.Builder().setMaxLines(1).setTextColor(native_cta_text_color == 0 ? ContextCompat.getColor(context,
                            R.color.libthm_main_on_color) : native_cta_text_color).setTextSize(DisplayUtils.dpToPixel(context, 13)).build()).build())
                .setBinder(fineADNativeBinder)
                .build();
        builder.setFineADStyle(fineADNativeStyle);

        return builder.build();
    }

    /**
     * Wraps a single NativeAdRequestConfig that is created at once in the constructor. Every
     * setter writes straight into that object.
     */
    public static class NativeAdRequestConfigBuilder {
        public final NativeAdRequestConfig config;

        public NativeAdRequestConfigBuilder(Context context) {
            config = new NativeAdRequestConfig(context);
        }

        /**
         * Returns the same config object on every call, not a copy. Setters called on the builder
         * afterwards still change the config that was already returned.
         */
        public NativeAdRequestConfig build() {
            return config;
        }

        public NativeAdRequestConfigBuilder setContainer(final FineADView container) {
            config.container = container;
            return this;
        }

        public NativeAdRequestConfigBuilder setDarkMode(final boolean darkMode) {
            config.darkMode = darkMode;
            return this;
        }

        public NativeAdRequestConfigBuilder setHorizontalPadding(final int horizontalPadding) {
            config.horizontalPadding = horizontalPadding;
            return this;
        }

        public NativeAdRequestConfigBuilder setRewardCheckIcon(Drawable rewardCheckIcon) {
            config.rewardCheckIcon = rewardCheckIcon;
            return this;
        }
        public NativeAdRequestConfigBuilder setRewardIcon(Drawable rewardIcon) {
            config.rewardIcon = rewardIcon;
            return this;
        }

        public NativeAdRequestConfigBuilder setVerticalPadding(final int verticalPadding) {
            config.verticalPadding = verticalPadding;
            return this;
        }

        /**
         * Changes the placement used by both instance wide requests. The static methods are
         * unaffected.
         */
        public NativeAdRequestConfigBuilder setWideADPlacement(final String placement) {
            config.widePlacement = placement;
            return this;
        }


        /**
         * Stored in the config and passed to showLoading each time an instance request is built.
         */
        public NativeAdRequestConfigBuilder showLoading(final boolean loading) {
            config.loading = loading;
            return this;
        }

    }
}
