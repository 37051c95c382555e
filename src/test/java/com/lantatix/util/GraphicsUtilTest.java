/*
 * Checks the GraphicsUtil helpers with plain numbers. It covers dp and pixel conversions at xxhdpi
 * density, alpha changes that keep a colour's RGB, proportional bitmap resizing on the longer
 * side, and applying a typeface through nested view groups.
 */
package com.lantatix.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GraphicsUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * xxhdpi gives a density of 3.0, so 10 dp is 30 px and 30 px is 10 dp.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void convertsBetweenDpAndPixels() {
        assertEquals(30, GraphicsUtil.dpToPixel(context, 10));
        // 1.5 dp × 3 = 4.5 px, which comes back as 5, so the result is rounded rather than
        // truncated to 4.
        assertEquals(5, GraphicsUtil.dpToPixel(context, 1.5));
        assertEquals(10, GraphicsUtil.pixelToDp(context, 30));
        // pxFromDp returns a float: 19 × 3 = 57.
        assertEquals(57f, GraphicsUtil.pxFromDp(context, 19), 0.001f);
        // 72 px at density 3 is 24 dp.
        assertEquals(72, GraphicsUtil.getDefaultStatusBarHeight(context));
    }

    @Test
    public void colorsKeepTheirRgbAndChangeAlpha() {
        // An alpha of 0x80 (128) × 0.5 gives 0x40 (64), while 0x12, 0x34 and 0x56 stay unchanged.
        assertEquals(Color.argb(0x40, 0x12, 0x34, 0x56), GraphicsUtil.adjustAlpha(Color.argb(0x80, 0x12, 0x34, 0x56), 0.5f));
        // The opaque colour gets an alpha of 255 × 0.1 = 25.5, which comes back rounded to 26.
        assertEquals(Color.argb(26, 0x12, 0x34, 0x56), GraphicsUtil.makeAlphaColor(Color.rgb(0x12, 0x34, 0x56), 0.1f));
    }

    @Test
    public void resizeKeepsProportionsOnTheLongerSide() {
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // The longer side, 200, is scaled to 50, a factor of 0.25, so the height goes from 100 to
        // 25.
        Bitmap resized = GraphicsUtil.resizeBitmapImage(wide, 50);
        assertEquals(50, resized.getWidth());
        assertEquals(25, resized.getHeight());
        // Here height is the longer side: 400 becomes 40, a factor of 0.1, so the width goes from
        // 100 to 10.
        Bitmap tall = GraphicsUtil.resizeBitmapImage(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888), 40);
        assertEquals(10, tall.getWidth());
        assertEquals(40, tall.getHeight());
    }

    @Test
    public void fontReachesNestedTextViewsAndNullChangesNothing() {
        LinearLayout root = new LinearLayout(context);
        FrameLayout inner = new FrameLayout(context);
        TextView nested = new TextView(context);
        inner.addView(nested);
        root.addView(inner);

        // setFont reaches the TextView through the FrameLayout, so it descends into nested groups.
        GraphicsUtil.setFont(root, Typeface.MONOSPACE);
        assertEquals(Typeface.MONOSPACE, nested.getTypeface());
        // Passing null to setTypepace leaves the earlier MONOSPACE in place.
        GraphicsUtil.setTypepace(root, null);
        assertEquals(Typeface.MONOSPACE, nested.getTypeface());
    }
}
