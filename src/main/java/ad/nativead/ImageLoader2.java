/*
 * Loads images into ImageViews with Glide, either as bitmaps or as animated GIFs, and returns an
 * ImageRequest that pairs the RequestManager with the Target it filled. clearRequest later cancels
 * the load through that same RequestManager. The public setGifImageIntoImageView and
 * setImageIntoImageView overloads only supply default arguments and delegate to the V4 methods.
 * Those methods build RequestOptions for placeholder, fit, caching and transformation before
 * starting the load. loadBitmap and loadGif start a load with a named loading placeholder and
 * return no handle.
 */
package ad.nativead;

import app.util.ErrorLogger;
import com.lantatix.common.util.ResourceLoader;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class ImageLoader2 {
    /**
     * Keeps both the manager and the target, because Glide's clear must be called on a
     * RequestManager together with the Target that manager produced.
     */
    public static class ImageRequest {
        public RequestManager requestManager;
        public Target request;

        public ImageRequest(RequestManager requestManager, Target request) {
            this.requestManager = requestManager;
            this.request = request;
        }

        public static Target getRequest(ImageRequest imageRequest) {
            return imageRequest.request;
        }

        public static RequestManager getRequestManager(ImageRequest imageRequest) {
            return imageRequest.requestManager;
        }

        /**
         * Releases through Glide before nulling the fields. A second call then hits the null guard
         * in clearRequest and does nothing.
         */
        public void clear() {
            ImageLoader2.release(this);
            requestManager = null;
            request = null;
        }
    }

    public static void release(ImageRequest imageRequest) {
        clearRequest(imageRequest);
    }

    public static void clearRequest(ImageRequest imageRequest) {
        // Any missing piece makes the call a no-op, so it can be called on a request that was
        // already cleared.
        if (imageRequest == null || ImageRequest.getRequest(imageRequest) == null || ImageRequest.getRequestManager(imageRequest) == null)
            return;

        try {
            // Exceptions from Glide's clear are printed and swallowed, so releasing never throws
            // to the caller.
            ImageRequest.getRequestManager(imageRequest).clear(ImageRequest.getRequest(imageRequest));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadBitmap(RequestManager requestManager,ImageView imageView, String url, Transformation<Bitmap> transform) {
        // The placeholder drawable is looked up by name through ResourceLoader on every call. The
        // memory cache is bypassed while the disk cache stays AUTOMATIC.
        requestManager.asBitmap().load(url).transform(transform).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(ResourceLoader.createInstance(imageView.getContext()).getDrawable("libthm_loading_img"))
                .skipMemoryCache(true).into(imageView);
    }

    public static void loadGif(RequestManager requestManager,ImageView imageView, String url, Transformation<Bitmap> transform) {
                          requestManager.asGif().load(url).transform(transform).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                             .placeholder(ResourceLoader.createInstance(imageView.getContext()).getDrawable("libthm_loading_img"))
                             .skipMemoryCache(true).into(imageView);
    }

    /**
     * The fragment passed on is null, so the V4 method never sets a placeholder and defaultImage
     * has no effect here.
     */
    public static ImageRequest setGifImageIntoImageView(ImageView imageView, String url, int defaultImage)
            throws Throwable {
        return setGifImageIntoImageViewV4(null, imageView, url, defaultImage, null);
    }


    public static ImageRequest setGifImageIntoImageView(Fragment fragment,ImageView imageView, String url, int defaultImage,
                                                           Transformation<Bitmap> transformation)
            throws Throwable {
        return setGifImageIntoImageViewV4(fragment, imageView, url, defaultImage, transformation);
    }
    public static ImageRequest setGifImageIntoImageView(ImageView imageView, String url, int defaultImage,
                                                           Transformation<Bitmap> transformation) throws Throwable {
        return setGifImageIntoImageViewV4(null, imageView, url, defaultImage, transformation);
    }

    public static ImageRequest setGifImageIntoImageViewV4(Fragment fragment, ImageView imageView, String url, int defaultImage,
                                                             Transformation<Bitmap> transform) {
        RequestOptions requestOptions = new RequestOptions();

        // A placeholder is set only when a fragment with a non-null context is given and
        // defaultImage is nonzero. For example, a detached fragment whose getContext() returns
        // null loads with no placeholder.
        if (fragment != null) {
            Context context = fragment.getContext();
            if (context != null) {
                if (defaultImage != 0)
                    requestOptions.placeholder(ContextCompat.getDrawable(context, defaultImage));
            }
        }

        if (transform != null) {
            try {
                // A failing transformation is logged and the GIF loads untransformed rather than
                // aborting.
                requestOptions.transform(transform);
            } catch (Exception e) {
                ErrorLogger.printStackTrace(e);
            }
        }

        RequestManager requestManager = null;
        // Glide.with(fragment) binds the load to the fragment's lifecycle; otherwise it is bound
        // to whatever hosts the view.
        if (fragment != null) {
            requestManager = Glide.with(fragment);
        } else {
            requestManager = Glide.with(imageView);
        }
        Target target = requestManager.asGif().load(url).apply(requestOptions).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(true).into(imageView);
        return new ImageRequest(requestManager, target);
    }

    /**
     * Defaults are no placeholder, disk caching on and no transformation.
     */
    public static ImageRequest setImageIntoImageView(ImageView imageView, String url, boolean fitCenter) throws Throwable {
        return setImageIntoImageView(imageView, url, 0, fitCenter, true, null);
    }

    public static ImageRequest setImageIntoImageView(ImageView imageView, String url, int defaultImage, boolean fitCenter,
                                                        boolean cache, Transformation<Bitmap> transform) throws Throwable {
        return setImageIntoImageViewV4(imageView, url, defaultImage, fitCenter, cache, transform);
    }

    public static ImageRequest setImageIntoImageViewV4(ImageView imageView, String url, int defaultImage, boolean fitCenter, boolean cache, Transformation<Bitmap> transform) {
        RequestOptions requestOptions = new RequestOptions();

        if (defaultImage != 0)
            requestOptions.placeholder(ContextCompat.getDrawable(imageView.getContext(), defaultImage));

        if (fitCenter)
            requestOptions.fitCenter();

        // The memory-cache setting made in this branch does not last, because
        // skipMemoryCache(true) in the final request chain is applied after these options. The
        // memory cache is bypassed whether cache is true or false; only the disk strategy differs.
        if (!cache) {
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            requestOptions.skipMemoryCache(false);
        } else
            requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        if (transform != null) {
            try {
                requestOptions.transform(transform);
            } catch (Exception e) {
                ErrorLogger.printStackTrace(e);
            }
        }

        RequestManager requestManager = Glide.with(imageView);
        // Without a URL, the theme wallpaper bitmap is loaded instead
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(url)) {
            // The wallpaper is used only when it is a BitmapDrawable. For any other drawable type,
            // bitmap stays null and Glide is given a null model.
            Drawable drawable = ResourceLoader.createInstance(imageView.getContext()).getWallpaper();
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }
        }

        // The model is the wallpaper bitmap for a null or empty url (TextUtils.isEmpty treats ""
        // like null), otherwise the url string. dontAnimate suppresses Glide's default transition
        // when the image appears.
        Target target = requestManager.asBitmap().load(TextUtils.isEmpty(url) ? bitmap : url).apply(requestOptions).skipMemoryCache(true).dontAnimate().into(imageView);
        return new ImageRequest(requestManager, target);
    }
}
