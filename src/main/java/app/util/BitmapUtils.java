/*
 * Crops a bitmap so its aspect ratio matches an ImageView, then sets the view's scale type to fit
 * the result. getImage does the crop. It reports the outcome through applyScaleTypeAsync: FIT_XY
 * when a cropped bitmap is returned, and CENTER_CROP when the original bitmap comes back
 * unchanged. That call starts a thread that posts to the UI thread, so the scale type changes
 * after getImage has already returned. When a distinct bitmap is produced, the source bitmap is
 * recycled, so the caller should use only the returned bitmap.
 */
package app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * Helper class for Bitmap
 */
public class BitmapUtils {
    /**
     * true means the bitmap already has the view's ratio, so FIT_XY fills the bounds without
     * visible distortion; false lets CENTER_CROP trim an arbitrary-ratio bitmap.
     */
    public static void applyScaleType(final boolean isReady, @NonNull final ImageView imageView) {
        if (isReady) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * setScaleType touches the view hierarchy, so it is posted to the Activity's UI thread instead
     * of running on the caller's thread.
     */
    public static void applyScaleTypeOnUi(@NonNull final Activity activity, final boolean isReady, @NonNull final ImageView imageView) {
        activity.runOnUiThread(() -> applyScaleType(isReady, imageView));
    }

    /**
     * ImageView 의 크기에 맞게 bitmap 을 잘라서 반환
     */
    public static Bitmap getImage(@NonNull final Activity activity, @NonNull Bitmap bitmap, @NonNull final ImageView imageView) {
        // A ratio of 0 makes the overload below use the view's current measured height.
        return getImage(activity, bitmap, imageView, 0);

    }

    /**
     * ImageView 의 크기에 맞게 bitmap 을 잘라서 반환
     *
     * @param ratio : imageView 의 가로 대비 세로 비율 (0 이하이면 imageView 의 높이를 사용한다.)
     */
    public static Bitmap getImage(@NonNull final Activity activity, @NonNull Bitmap bitmap, @NonNull final ImageView imageView, float ratio) {
        try {
            int imageWidth;
            int imageHeight;

            imageWidth = imageView.getWidth();
            // Example: a view 400 px wide with ratio 0.5 is treated as 400x200, whatever its
            // laid-out height.
            if (ratio > 0f) {
                imageHeight = (int) (imageWidth * ratio);
            } else {
                imageHeight = imageView.getHeight();
            }

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            if (bitmapWidth <= 0 || bitmapHeight <= 0) {
                applyScaleTypeAsync(activity, false, imageView);
                return bitmap;
            }
            // Example: a 400x200 view gives imageRatio 2.0, so a 1000 px wide bitmap needs height
            // 500 to match. If the view width is 0, imageRatio is 0 and the division below yields
            // Integer.MAX_VALUE, so branch 1 runs and contentsWidth is 0, which returns the
            // original bitmap.
            double imageRatio = (imageWidth / (double) imageHeight);
            //예상되는 image giudline(image 전체 면적에 대해서 ratio 이미지 비율에 맞춤.)
            int bitmapHeightGuideLine = (int) (bitmapWidth / imageRatio);
            if (bitmapHeightGuideLine <= 0) {
                applyScaleTypeAsync(activity, false, imageView);
                return bitmap;
            }
            Bitmap newBitmap = null;
            // 1. 이미지 가로가 넓을 경우, 이미지 양단을 자른다.
            if (bitmapHeight < bitmapHeightGuideLine) {
                // This branch runs when the bitmap is shorter than the guideline, meaning it is
                // wider than the view's ratio, and it keeps a horizontally centred strip. Example:
                // a 1000x300 bitmap with ratio 2.0 gives contentsWidth 600 and startX 500 - 300 =
                // 200, so columns 200 to 800 are kept at their original pixel size.
                int startX = bitmapWidth / 2;
                int contentsWidth = (int) (bitmapHeight * imageRatio);
                if (contentsWidth <= 0) {
                    applyScaleTypeAsync(activity, false, imageView);
                    return bitmap;
                }
                startX -= contentsWidth / 2;
                // A strip that would start at or before 0 or run past the right edge falls back to
                // the full width, so createBitmap always gets in-bounds coordinates.
                if (startX <= 0 || bitmapWidth < startX + contentsWidth) {
                    startX = 0;
                    contentsWidth = bitmapWidth;
                }
                newBitmap = Bitmap.createBitmap(bitmap, startX, 0, contentsWidth, bitmapHeight);
            } else {
                // 2. 이미지 세로가 길 경우, 위쪽 일부를 건너뛰고 잘라낸 뒤 ImageView 크기로 압축한다.
                final double scaledStart = bitmapHeight / (double) bitmapWidth * 1.;
                // The skipped top margin is bitmapHeight * (bitmapHeight / bitmapWidth) / 100.
                // Example: a 1000x2000 bitmap gives 2000 * 2 / 100 = 40, so with guideline 500 it
                // crops rows 40 to 540. If the crop would overrun the bottom, it starts at row 0
                // instead.
                int startY = (int) (bitmapHeight * scaledStart / 100.);
                if (startY <= 0 || bitmapHeight < startY + bitmapHeightGuideLine) {
                    startY = 0;
                }
                newBitmap = Bitmap.createBitmap(bitmap, 0, startY, bitmapWidth, bitmapHeightGuideLine);
                // Only this branch scales the crop to the view's pixel size, with filtering off;
                // branch 1 keeps the source resolution.
                newBitmap = Bitmap.createScaledBitmap(newBitmap, imageWidth, imageHeight, false);
            }
            // createBitmap can hand back the source object itself, and recycling it then would
            // invalidate the bitmap being returned.
            if (newBitmap != bitmap) {
                bitmap.recycle();
            }
            applyScaleTypeAsync(activity, true, imageView);
            return newBitmap;
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        } catch (OutOfMemoryError e) {
            ErrorLogger.printStackTrace(e);
        }
        applyScaleTypeAsync(activity, false, imageView);
        return bitmap;
    }

    /**
     * The new thread does nothing but post to the UI thread. Because of this, callers on any
     * thread, including the UI thread, never block on the view update.
     */
    public static void applyScaleTypeAsync(@NonNull final Activity activity, final boolean isReady, @NonNull final ImageView imageView) {
        new Thread(() -> applyScaleTypeOnUi(activity, isReady, imageView)).start();
    }
}
