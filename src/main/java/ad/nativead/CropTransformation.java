package ad.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Crops a bitmap to the target's aspect, keeping the top, middle or bottom, and rounds its corners
 * by the radius (pixels) less the margin.
 */
public class CropTransformation extends BitmapTransformation {
    public enum CropPosition {TOP, CENTER, BOTTOM}

    private final int radius;
    private final int margin;
    private final CropPosition position;

    public CropTransformation(Context context, int radius, int margin, CropPosition position) {
        this.radius = radius;
        this.margin = margin;
        this.position = position;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        float scale = Math.max((float) outWidth / toTransform.getWidth(), (float) outHeight / toTransform.getHeight());
        float width = toTransform.getWidth() * scale, height = toTransform.getHeight() * scale;
        float left = (outWidth - width) / 2f;
        float top = position == CropPosition.TOP ? 0f : position == CropPosition.BOTTOM ? outHeight - height : (outHeight - height) / 2f;
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(left, top);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float corner = Math.max(0, radius - margin);
        new Canvas(result).drawRoundRect(new RectF(margin, margin, outWidth - margin, outHeight - margin), corner, corner, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropTransformation && ((CropTransformation) o).radius == radius
                && ((CropTransformation) o).margin == margin && ((CropTransformation) o).position == position;
    }

    @Override
    public int hashCode() {
        return (getClass().getName() + radius + "_" + margin + "_" + position).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + radius + "_" + margin + "_" + position).getBytes(StandardCharsets.UTF_8));
    }
}
