/*
 * Stateless static helpers. setTypepace and setShadow walk a view tree recursively, stopping at
 * TextViews and ImageViews. For images, setShadow builds a new bitmap through
 * getShadowDrawableWithOriginal, which pads the source, draws getShadowBitmap's shadow and puts
 * the original on top. Size helpers convert with the display density of the context given.
 */
package com.lantatix.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.fineadscreensdk.config.font.FineFontManager;

import graphics.ShadowConfig;

/**
 * Drawing helpers shared by the screens: dp and pixel sizes, system bar heights, fonts and text
 * shadows applied over a view tree, shadow bitmaps, resizing and tinting.
 */
public class GraphicsUtil {

    /** Default shadow behind lock-screen text and icons. */
    public static final float SHADOW_RADIUS_DP = 2f;
    /**
     * One offset is used for both x and y, so the shadow falls down and to the right.
     */
    public static final float SHADOW_OFFSET_DP = 1f;

    public static int dpToPixel(Context context, double dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, which gives 26.
        return (int) Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPixel(Context context, int dp) {
        return dpToPixel(context, (double) dp);
    }

    public static int pixelToDp(Context context, int px) {
        // Rounded float division: 66 px at density 2.75 gives 24.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static float pxFromDp(Context context, float dp) {
        // Left unrounded, because shadow radii and offsets take fractions.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    /** The platform's status bar height before any cutout: 24dp. */
    public static int getDefaultStatusBarHeight(Context context) {
        return dpToPixel(context, 24);
    }

    /**
     * orientation 1 is portrait; anything else reads the landscape height.
     */
    public static int getNavigationBarHeight(Context context, int orientation) {
        // 1 is Configuration.ORIENTATION_PORTRAIT.
        return getSystemDimension(context, orientation == 1 ? "navigation_bar_height" : "navigation_bar_height_landscape");
    }

    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and then the height is
        // 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Applies the user's chosen font (FineFontManager) to every TextView under view; the system
     * font stays when none is chosen.
     */
    public static void setTypepace(View view) {
        if (view == null) return;
        setTypepace(view, FineFontManager.getInstance(view.getContext()).getCurrentTypface());
    }

    public static void setTypepace(View view, Typeface typeface) {
        setFont(view, typeface);
    }

    /**
     * Sets typeface on every TextView in the tree under view (view included); null changes nothing.
     */
    public static void setFont(View view, Typeface typeface) {
        // A null typeface leaves the tree unchanged. TextView subclasses such as Button are caught
        // by the first branch, and the recursion stops there.
        if (view == null || typeface == null) return;
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setFont(group.getChildAt(i), typeface);
            }
        }
    }

    /**
     * Gives the text and images under view the default shadow, so that they stay readable over a
     * wallpaper. Views tagged true under the id exclude_shadow, and their children, are skipped.
     */
    public static void setShadow(View view) {
        if (view == null) return;
        int excludeKey = ResourceLoader.createInstance(view.getContext()).id.get("exclude_shadow");
        // The key is looked up by name. When it is 0, no exclusion check runs and nothing is
        // skipped.
        if (excludeKey != 0 && Boolean.TRUE.equals(view.getTag(excludeKey))) return;

        Context context = view.getContext();
        // At density 3 the radius is 6 px and each offset 3 px.
        if (view instanceof TextView) {
            ((TextView) view).setShadowLayer(pxFromDp(context, SHADOW_RADIUS_DP), pxFromDp(context, SHADOW_OFFSET_DP), pxFromDp(context, SHADOW_OFFSET_DP), getShadowColor());
        } else if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            Drawable drawable = imageView.getDrawable();
            // An image without a drawable is left alone. Otherwise the drawable is replaced by a
            // static shadowed bitmap, so running setShadow twice on one tree shadows the result
            // again.
            if (drawable != null) {
                ShadowConfig shadow = new ShadowConfig(getShadowColor(), pxFromDp(context, SHADOW_RADIUS_DP), pxFromDp(context, SHADOW_OFFSET_DP), pxFromDp(context, SHADOW_OFFSET_DP));
                imageView.setImageDrawable(getShadowDrawableWithOriginal(context, drawable, shadow));
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setShadow(group.getChildAt(i));
            }
        }
    }

    public static int getShadowColor() {
        // Alpha 0x66 is 102 of 255, about 40 % black.
        return Color.argb(0x66, 0, 0, 0);
    }

    /**
     * color with its alpha multiplied by factor (0 to 1).
     */
    public static int adjustAlpha(int color, float factor) {
        // Example: alpha 200 with factor 0.5 gives 100.
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * color with its alpha set to alpha (0 to 1).
     */
    public static int makeAlphaColor(int color, float alpha) {
        // Example: 0.5 gives round(127.5) = 128.
        return Color.argb(Math.round(255 * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * The shadow of src alone, the same size as src: its shape in the shadow color, moved by the
     * offset and blurred by the radius. Draw it at src's place, then src over it.
     */
    public static Bitmap getShadowBitmap(Bitmap src, ShadowConfig shadow) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps only the shape's coverage and fills it with the shadow colour.
        paint.setColorFilter(new PorterDuffColorFilter(shadow.color, PorterDuff.Mode.SRC_IN));
        if (shadow.radius > 0) {
            paint.setMaskFilter(new android.graphics.BlurMaskFilter(shadow.radius, android.graphics.BlurMaskFilter.Blur.NORMAL));
        }
        // The offset shape is drawn on a canvas of the source's own size, so blur and offset
        // beyond its edges are cut off. This is why getShadowDrawableWithOriginal pads first.
        canvas.drawBitmap(src.extractAlpha(), shadow.dx, shadow.dy, paint);
        return out;
    }

    /**
     * The drawable over its shadow, on a canvas grown by the shadow's reach.
     */
    public static Drawable getShadowDrawableWithOriginal(Context context, Drawable drawable, ShadowConfig shadow) {
        Bitmap src = ResourceLoader.createInstance(context).drawableToBitmap(drawable);
        // pad = ceil(radius + the larger offset): radius 6 with offsets 3 and 3 gives 9, growing
        // the canvas by 18 px on each axis.
        int pad = (int) Math.ceil(shadow.radius + Math.max(Math.abs(shadow.dx), Math.abs(shadow.dy)));
        Bitmap out = Bitmap.createBitmap(src.getWidth() + pad * 2, src.getHeight() + pad * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The shadow comes from a padded copy so nothing is clipped. The original is then drawn at
        // (pad, pad), where the copy's content sits.
        canvas.drawBitmap(getShadowBitmap(padded(src, pad), shadow), 0, 0, null);
        canvas.drawBitmap(src, pad, pad, null);
        // The result is 2*pad larger than the source on each axis, so the ImageView fits it by its
        // own scale type.
        return new BitmapDrawable(context.getResources(), out);
    }

    private static Bitmap padded(Bitmap src, int pad) {
        Bitmap out = Bitmap.createBitmap(src.getWidth() + pad * 2, src.getHeight() + pad * 2, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(src, pad, pad, null);
        return out;
    }

    /**
     * Scales src so that its longer side is maxSize, keeping its proportions.
     */
    public static Bitmap resizeBitmapImage(Bitmap src, int maxSize) {
        int width = src.getWidth();
        int height = src.getHeight();
        // A square takes this branch. Example with maxSize 200: 400×300 becomes 200×150, and
        // 300×400 becomes 150×200.
        if (width >= height) {
            // Math.max(1) keeps an extreme ratio from giving a zero side, which createScaledBitmap
            // rejects. maxSize itself must be positive.
            height = Math.max(1, Math.round(height * (maxSize / (float) width)));
            width = maxSize;
        } else {
            width = Math.max(1, Math.round(width * (maxSize / (float) height)));
            height = maxSize;
        }
        return Bitmap.createScaledBitmap(src, Math.max(1, width), height, true);
    }

    public static Bitmap getResizedBitmap(Bitmap src, int width, int height) {
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    public static void setImageColorImageView(ImageView imageView, int color) {
        // SRC_IN paints every pixel in color and keeps its alpha.
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Replaces the background with a rounded one of color (0 is transparent) and clips the view's
     * content to it.
     */
    public static void setRoundBackground(View view, float radius, int color) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(radius);
        background.setColor(color);
        view.setBackground(background);
        // Clipping follows the background's outline, which a GradientDrawable gives rounded
        // corners.
        view.setClipToOutline(true);
    }

    public static void setDrawableColor(Drawable drawable, int color) {
        // A GradientDrawable gets a new fill colour, any other drawable a SRC_IN tint, and null is
        // ignored.
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        } else if (drawable != null) {
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
    }
}
