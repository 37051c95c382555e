/*
 * Builds a centered loading indicator from named theme resources: it looks up the raw animation by
 * name, then nests the animation view in a background frame inside the caller's frame, which then
 * fills the parent.
 */
package theme;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.lantatix.common.util.ResourceLoader;

public class ProgressViewHelper {

    public static int getProgressFileRes(@NonNull Context context) {
        ResourceLoader resourceLoader = ResourceLoader.createInstance(context);
        // Returns a resource id found by the resource name, not the animation itself.
        return resourceLoader.raw.get("fassdk_loading_theme");
    }

    /**
     * Both the animation view and frameLayout are added as children here, so neither may already
     * have a parent; otherwise Android's addView throws IllegalStateException.
     */
    public static void setProgressView(Context context, ViewGroup parent, FrameLayout frameLayout , LottieAnimationView LottieAnimationViewLoading) {
        int size = ResourceLoader.createInstance(context).getDimension("fassdk_theme_loading_size");
        // One square params object serves both nested adds, so the background frame and the
        // animation share the same centered size.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.CENTER;

        FrameLayout bgFrameLayout = new FrameLayout(context);
        bgFrameLayout.setBackground(ResourceLoader.createInstance(context).getDrawable("fassdk_bg_theme_progress"));
        bgFrameLayout.addView(LottieAnimationViewLoading, params);
        frameLayout.addView(bgFrameLayout , params);

        // -1 is MATCH_PARENT for both width and height, so the outer frame covers the parent while
        // its content stays centered at the fixed size.
        parent.addView(frameLayout, -1, -1);
    }
}
