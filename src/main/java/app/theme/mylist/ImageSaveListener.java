/*
 * Handles a finished image save. It hides the fragment's progress indicator, then opens the photo
 * editor with the saved image or reports a timeout and removes the image.
 */
package app.theme.mylist;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.theme.save.SaveImageTask.OnImageSavedListener;

public class ImageSaveListener implements OnImageSavedListener {
    public final PhotoSearchFragment fragment;
    public final Activity activity;
    public final int editX;
    public final int editY;
    public final String path;

    public ImageSaveListener(PhotoSearchFragment fragment, Activity activity, int editX, int editY, String path) {
        this.fragment = fragment;
        this.activity = activity;
        this.editX = editX;
        this.editY = editY;
        this.path = path;
    }

    @Override
    public void onImageSaved(boolean success, int index, Uri original, Uri result, String filePath) {
        // Progress is hidden for both outcomes before branching.
        PhotoSearchFragment.setProgressVisible(fragment, false);

        if (success) {
            // Passes the saved Uri, the stored path and the saved file path along with editX,
            // editY and the fixed value 2048.
            fragment.goPhotoEditActivity(
                    activity,
                    editX,
                    editY,
                    result,
                    path,
                    filePath,
                    2048);
        } else {
            // The toast is posted to the main looper so it shows on the UI thread; the failed
            // image is then removed by its index and original Uri.
            new Handler(Looper.getMainLooper()).post(new TimeoutToastTask(this));
            fragment.requestRemoveImage(index, original);
        }
    }
}
