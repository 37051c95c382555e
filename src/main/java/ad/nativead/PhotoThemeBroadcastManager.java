package ad.nativead;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalvano.feature.network.data.FineAppThemePhotoInfoResult;
import com.lantatix.common.util.CommonUtil;

import java.util.List;

/**
 * Turns the photo-theme action links (finescreen://photoTheme/edit?imageurl=,
 * /recommend?type=, /search?keyword=&type=) into in-app broadcasts that the photo tab listens
 * to; other links open in the browser.
 */
public class PhotoThemeBroadcastManager {
    public static final String ACTION_EDIT = "com.designkeyboard.keyboard.ACTION_PHOTO_THEME_EDIT";
    public static final String ACTION_MOVE_RECOMMEND = "com.designkeyboard.keyboard.ACTION_PHOTO_THEME_MOVE_RECOMMEND";
    public static final String ACTION_SEARCH = "com.designkeyboard.keyboard.ACTION_PHOTO_THEME_SEARCH";
    /** The photo tab's mode; photo-theme links work only there. */
    public static final int MODE_PHOTO = 0;

    private final Context context;
    private BroadcastReceiver receiver;

    private PhotoThemeBroadcastManager(Context context) {
        this.context = context;
    }

    public static PhotoThemeBroadcastManager createInstance(Context context) {
        return new PhotoThemeBroadcastManager(context);
    }

    public void registerReceiver(BroadcastReceiver receiver) {
        unregisterReceiver();
        this.receiver = receiver;
        CommonUtil.registerLocalBroadcast(context, receiver, ACTION_EDIT, ACTION_MOVE_RECOMMEND, ACTION_SEARCH);
    }

    public void unregisterReceiver() {
        if (receiver != null) CommonUtil.unregisterLocalBroadcast(context, receiver);
        receiver = null;
    }

    /** Acts on the link (list null), or tells whether it is valid in the mode (a list given: it is being filtered). */
    public boolean parsingUrl(String url, int mode, List list) {
        if (TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url.trim());
        boolean photoTheme = uri.getScheme() != null && uri.getScheme().startsWith("finescreen") && "photoTheme".equalsIgnoreCase(uri.getHost());
        if (list != null) return !photoTheme || mode == MODE_PHOTO;
        if (!photoTheme) {
            CommonUtil.goLandingURL(context, url);
            return true;
        }
        String path = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        Intent intent;
        if ("edit".equalsIgnoreCase(path)) {
            intent = new Intent(ACTION_EDIT).putExtra("imageurl", uri.getQueryParameter("imageurl"));
        } else if ("recommend".equalsIgnoreCase(path)) {
            intent = new Intent(ACTION_MOVE_RECOMMEND).putExtra("type", uri.getQueryParameter("type"));
        } else if ("search".equalsIgnoreCase(path)) {
            intent = new Intent(ACTION_SEARCH).putExtra("keyword", uri.getQueryParameter("keyword")).putExtra("type", uri.getQueryParameter("type"));
        } else {
            return false;
        }
        CommonUtil.sendLocalBroadcast(context, intent);
        return true;
    }

    public boolean parsingUrl(FineAppThemePhotoInfoResult.Banner banner, int mode, List<FineAppThemePhotoInfoResult.Banner> list) {
        return banner != null && parsingUrl(banner.getLinkUrl(), mode, list);
    }
}
