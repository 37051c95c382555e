/*
 * Cuts the largest centred square out of the source and paints it through a circular shader,
 * returning a new bitmap with clear corners.
 */
package transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/** Crops an icon to a circle (the quick-menu and promotion icons). */
public class ImageTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // The offsets centre the crop: a 300x200 source gives size 200 starting at x 50, y 0.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // createBitmap can return the source itself when the crop is the whole image, so the
        // square is recycled only when it is a separate bitmap.
        if (square != source) square.recycle();
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso uses this in its cache key for the transformed image.
        return "circle";
    }
}
