/*
 * Shows one slideshow frame and moves the fragment's shared select count forward, wrapping it to
 * the start.
 */
package app.theme.mylist;

public class SlideshowAdvance implements Runnable {
    public final SlideshowTask outer;

    public SlideshowAdvance(SlideshowTask task) {
        this.outer = task;
    }

    @Override
    public void run() {
        try {
            outer.view.showImage(outer.drawables[PhotoSearchFragment.getSelectCount(outer.fragment)]);
            PhotoSearchFragment.nextSelectCount(outer.fragment);

            // With 3 drawables, showing index 2 raises the count to 3, which is greater than 2, so
            // it resets to 0.
            if (PhotoSearchFragment.getSelectCount(outer.fragment) > outer.drawables.length - 1) {
                PhotoSearchFragment.setSelectCount(outer.fragment, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
