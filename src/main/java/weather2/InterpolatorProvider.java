/*
 * Hands out one lazily created provider whose default interpolator follows a cubic Bezier easing
 * curve built from the stored control points.
 */
package weather2;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

public class InterpolatorProvider {
    public static InterpolatorProvider instance = null;

    /**
     * Read in order as x1, y1, x2, y2; the curve's end points stay fixed at 0,0 and 1,1.
     */
    public final float[] bezierControlPoints = {0.64F, 0.04F, 0.35F, 1.0F};

    public static InterpolatorProvider getInstance() {
        if (instance == null)
            instance = new InterpolatorProvider();
        return instance;
    }

    public Interpolator getDefaultInterpolator() {
        return PathInterpolatorCompat.create(
                bezierControlPoints[0],
                bezierControlPoints[1],
                bezierControlPoints[2],
                bezierControlPoints[3]
        );
    }

}
