/*
 * Stand-in for the Fennera ad SDK's request helpers (not served by any registry). Ad requests go
 * to the ad server (FenneraHttpService, which the "fennera.server" property can point at a
 * stand-in); an answer without an ad, or no answer, is reported as a failure. The local helpers
 * (parameters, numbers, colours, activity state) do their work here.
 */
package com.fennera.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.fennera.manager.FenneraHttpService;
import com.fennera.manager.SpManager;
import com.fennera.manager.Utils;
import com.fennera.sdk.callback.iFenneraCommonAdCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CommonUtils {

    /** The parameters every ad request carries; callers add their own. */
    public static Map<String, String> getDefaultParams(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("os", "android");
        params.put("osv", String.valueOf(Build.VERSION.SDK_INT));
        params.put("pkg", context.getPackageName());
        params.put("adid", SpManager.getString(context, "Key.ADID"));
        params.put("auid", SpManager.getString(context, "Key.AUID"));
        return params;
    }

    /**
     * Asks the ad server for an ad of unitId. The callback gets the answer's JSON when it holds
     * at least one ad (client[0].data), else false and the reason ("No fill" or the error).
     */
    public static void requestFenneraAdData(Context context, String unitId, Map<String, String> params, boolean isBacon,
                                            int imageSizeLimit, boolean isTest, final iFenneraCommonAdCallback callback) {
        Uri.Builder url = Uri.parse(Url.DOMAIN_PROTOCOL + "www.ads.example/servlet/API/ver2.0/JSON/sNo/" + unitId + "/AD").buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        if (imageSizeLimit > 0) url.appendQueryParameter("imgSizeLimit", String.valueOf(imageSizeLimit));
        FenneraHttpService.get(context, url.build().toString(), null).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onLoadedFenneraAdData(false, null, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        callback.onLoadedFenneraAdData(false, null, "HTTP " + response.code());
                        return;
                    }
                    JSONObject json = new JSONObject(body);
                    JSONArray client = json.optJSONArray("client");
                    JSONArray data = client != null && client.length() > 0 ? client.getJSONObject(0).optJSONArray("data") : null;
                    if (data == null || data.length() == 0) {
                        callback.onLoadedFenneraAdData(false, null, "No fill");
                    } else {
                        callback.onLoadedFenneraAdData(true, json, null);
                    }
                } catch (Exception e) {
                    callback.onLoadedFenneraAdData(false, null, String.valueOf(e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }

    /** The name the ending popup uses for requestFenneraAdData. */
    public static void requestFenneraAd(Context context, String unitId, Map<String, String> params, boolean isBacon,
                                        int imageSizeLimit, boolean isTest, iFenneraCommonAdCallback callback) {
        requestFenneraAdData(context, unitId, params, isBacon, imageSizeLimit, isTest, callback);
    }

    /** One shortcut ad from the stored bacon list, as JSON text ("" when there is none). */
    public static String getBaconAdData(Context context) {
        return Utils.getRandomBacon(SpManager.getString(context, "Key.BACON_URL_LIST_DATA"));
    }

    /** Remembers when an ad of siteCode was last clicked. */
    public static void setApFrequency(Context context, String siteCode) {
        SpManager.setLong(context, "Key.AP_FREQUENCY_" + siteCode, System.currentTimeMillis());
    }

    public static String getParameter(String url, String name) {
        if (TextUtils.isEmpty(url)) return "";
        String value = Uri.parse(url).getQueryParameter(name);
        return value != null ? value : "";
    }

    /** "12000" becomes "12,000"; text that is no number comes back as it is. */
    public static String getCommaNumeric(String number) {
        try {
            return new DecimalFormat("#,###").format(Long.parseLong(number.trim()));
        } catch (Exception e) {
            return number;
        }
    }

    /**
     * The image's most common colour (on a grid of samples, in steps of 16 per channel), or
     * 0x00ffffff when nine tenths of it are white or transparent: an image with nothing to show.
     */
    public static int setPalette(Bitmap bitmap) {
        Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
        int samples = 0;
        int blank = 0;
        int stepX = Math.max(1, bitmap.getWidth() / 32);
        int stepY = Math.max(1, bitmap.getHeight() / 32);
        for (int y = 0; y < bitmap.getHeight(); y += stepY) {
            for (int x = 0; x < bitmap.getWidth(); x += stepX) {
                int pixel = bitmap.getPixel(x, y);
                samples++;
                if (Color.alpha(pixel) < 16 || (Color.red(pixel) > 240 && Color.green(pixel) > 240 && Color.blue(pixel) > 240)) {
                    blank++;
                    continue;
                }
                int key = Color.rgb(Color.red(pixel) & 0xf0, Color.green(pixel) & 0xf0, Color.blue(pixel) & 0xf0);
                Integer count = counts.get(key);
                counts.put(key, count == null ? 1 : count + 1);
            }
        }
        if (samples == 0 || blank * 10 >= samples * 9) return 0x00ffffff;
        int best = Color.WHITE;
        int bestCount = -1;
        for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
            if (entry.getValue() > bestCount) {
                best = entry.getKey();
                bestCount = entry.getValue();
            }
        }
        return best;
    }

    /** Whether context is an activity still on its way (not finishing or destroyed). */
    public static boolean isActivityVisible(Context context) {
        if (!(context instanceof Activity)) return false;
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
