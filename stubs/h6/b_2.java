/*
 * Stand-in for a media player library's subtitle cue under the shortened name the subtitle
 * decoder imports (no registry serves that name): a picture and where it sits on the video, as
 * fractions of its size.
 */
package h6;

import android.graphics.Bitmap;

public class b_2 {
    public final Bitmap bitmap;
    public final float position;
    public final int positionAnchor;
    public final float line;
    public final int lineAnchor;
    public final float size;
    public final float bitmapHeight;

    public b_2(Bitmap bitmap, float position, int positionAnchor, float line, int lineAnchor, float size, float bitmapHeight) {
        this.bitmap = bitmap;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.line = line;
        this.lineAnchor = lineAnchor;
        this.size = size;
        this.bitmapHeight = bitmapHeight;
    }
}
