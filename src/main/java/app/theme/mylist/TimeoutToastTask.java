/*
 * Shows the network-timeout message as a centered toast on the save listener's activity, resolving
 * the text through the fragment's resource helper.
 */
package app.theme.mylist;

import ad.nativead.CommonListUtils;

public class TimeoutToastTask implements Runnable {
    public final ImageSaveListener outer;

    public TimeoutToastTask(ImageSaveListener imageSaveListener) {
        this.outer = imageSaveListener;
    }

    @Override
    public void run() {
        // getResourceHelper creates the loader on first use, so this works even if the fragment
        // has not used it yet.
        String text = outer.fragment.getResourceHelper().getString("libthm_error_network_timeout");
        CommonListUtils.showCenterToast(outer.activity, text);
    }
}
