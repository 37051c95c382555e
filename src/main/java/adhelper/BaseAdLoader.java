package adhelper;

/**
 * Base of the older ad helper's loaders: the callbacks a native banner load ends in.
 */
public abstract class BaseAdLoader {

    public interface AdLoadListener {
        void onLoadAdFail();

        void onLoadAdSuccess();

        /** adId and the banner view, whose tag carries the ad's data. */
        void onLoadAdSuccess(String adId, Object view);
    }

    public abstract void loadNativeBanner(int size, AdLoadListener listener);
}
