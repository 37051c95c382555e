/*
 * Self-repeating slideshow tick. Each run hands a frame change to the UI thread and reschedules
 * itself on the fragment's background handler after 2000 ms.
 */
package app.theme.mylist;

import android.graphics.drawable.Drawable;

import com.jalvano.feature.view.CrossFadeView;

public class SlideshowTask implements Runnable {
    public final PhotoSearchFragment fragment;
    public final CrossFadeView view;
    public final Drawable[] drawables;

    public SlideshowTask(PhotoSearchFragment fragment, CrossFadeView view, Drawable[] drawables) {
        this.fragment = fragment;
        this.view = view;
        this.drawables = drawables;
    }

    @Override
    public void run() {
        // Once the fragment has no activity, the task stops rescheduling itself, which ends the
        // loop.
        if (fragment.getLifecycleActivity() != null) {
            fragment.getLifecycleActivity().runOnUiThread(new SlideshowAdvance(this));
            PhotoSearchFragment.getBackgroundHandler(fragment).postDelayed(this, 2000);
        }
    }
}
