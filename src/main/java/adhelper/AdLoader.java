package adhelper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The older ad helper's loader for one platform and placement. Its only platform, Dable, has no
 * SDK in this build (ad networks are not rebuilt), so every load ends in onLoadAdFail().
 */
public class AdLoader extends BaseAdLoader {
    private final String platform;
    private final String placement;

    public AdLoader(Activity activity, String platform, Object platformConfig, String placement) {
        this.platform = platform;
        this.placement = placement;
    }

    @Override
    public void loadNativeBanner(int size, final AdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLoadAdFail();
            }
        });
    }
}
