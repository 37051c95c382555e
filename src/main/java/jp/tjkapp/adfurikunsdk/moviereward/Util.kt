/*
 * Holds static helpers shared across the SDK, none of which keeps any state. They cover network
 * state checks, reading manifest metadata, display size and dp/px conversion, and fitting native
 * ad sizes to 16:9 or 9:16. They also sort ads by per-language weight, coerce JSON flag values to
 * ints, match regexes and open URLs in a browser. Each helper handles a null or missing input by
 * returning a fixed default rather than throwing.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.graphics.Point
import android.view.WindowInsets
import android.view.WindowManager
import com.glossomadslib.util.GlossomAdsUtils
import java.util.Locale
import java.util.regex.Pattern

class Util {

    companion object {

        @JvmStatic
        fun getConnectionState(connectivityManager: ConnectivityManager?): Int {
            connectivityManager?.run {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val networkCapabilities = getNetworkCapabilities(activeNetwork)
                    networkCapabilities?.run {
                        return if (!hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            1
                        } else {
                            0
                        }
                    }
                    return 1
                } else {
                    activeNetworkInfo?.run {
                        return if (type == ConnectivityManager.TYPE_WIFI) {
                            1
                        } else {
                            0
                        }
                    }
                    return 0
                }
            }
            return 1
        }

        @JvmStatic
        fun isConnected(connectivityManager: ConnectivityManager?): Boolean {
            connectivityManager?.run {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val networkCapabilities = getNetworkCapabilities(activeNetwork)
                    networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
                } else {
                    activeNetworkInfo?.run {
                        return isConnected
                    }
                    false
                }
            }
            return false
        }

        @JvmStatic
        fun getBundle(context: Context): Bundle? {
            try {
                context.packageManager.apply {
                    return getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
                }
            } catch (e: Exception) {
            }
            return null
        }

        fun screenWidthSize(activity: Activity?): Int {
            // Yields 0 when the activity is null, because getDisplaySize then returns an untouched
            // Point.
            return getDisplaySize(activity).x
        }

        fun getDisplaySize(context: Context?): Point {
            val point = Point()
            context?.run {
                val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // On API 30+ the window bounds minus navigation-bar and cutout insets are used:
                // for example, 1080x2400 bounds with a 130 px bottom bar give 1080x2270. Older
                // versions take the display size with no inset subtraction.
                if (Build.VERSION.SDK_INT >= 30) {
                    wm.currentWindowMetrics.apply {
                        val insets = windowInsets.getInsetsIgnoringVisibility(
                            WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout()
                        )
                        val insetsWidth = insets.right + insets.left
                        val insetsHeight = insets.top + insets.bottom
                        bounds.also {r ->
                            point[r.width() - insetsWidth] = r.height() - insetsHeight
                        }
                    }
                } else if (Build.VERSION.SDK_INT >= 17) {
                    wm.defaultDisplay.getRealSize(point)
                } else {
                    wm.defaultDisplay.getSize(point)
                }
            }
            return point
        }

        @JvmStatic
        fun convertPxToDp(context: Context, px: Int): Int{
            // Float division rounded half up: 301 px at density 2.0 gives 150.5 + 0.5 = 151 dp.
            val dp: Int = (px / context.resources.displayMetrics.density + 0.5).toInt()
            return dp
        }

        @JvmStatic
        fun convertSameAdNetworkWeight(targetList: ArrayList<AdInfoDetail>): ArrayList<AdInfoDetail> {
            val list = arrayListOf<AdInfoDetail>()
            if (targetList.size > 0) {
                targetList.also {targetList_ ->
                    list.addAll(
                        targetList_.sortedWith(Comparator<AdInfoDetail> { adInfoDetail1, adInfoDetail2 ->
                            var ret = 0
                            // The weight is looked up by currentCountryCode ("ja" or "en") and
                            // counts as 0 when absent, so higher weights sort first: weights 5, 0
                            // and 3 come out as 5, 3, 0.
                            val w1 = adInfoDetail1.weight[currentCountryCode] ?: 0
                            val w2 = adInfoDetail2.weight[currentCountryCode] ?: 0
                            if (w1 < w2) {
                                ret = 1
                            } else if (w1 == w2) {
                                // With equal weights, the entry with the earlier
                                // startImpressionTime is placed ahead.
                                if (adInfoDetail1.startImpressionTime < adInfoDetail2.startImpressionTime) {
                                    ret = -1
                                } else {
                                    ret = 0
                                }
                            } else {
                                ret = -1
                            }
                            ret
                        })
                    )
                }
            }
            return list
        }

        @JvmStatic
        fun convertDpToPx(context: Context?, dp: Int): Int {
            // Truncates rather than rounds: 10 dp at density 1.5 gives 15 px, and a null context
            // gives 0.
            return context?.resources?.displayMetrics?.let {
                (dp * it.density).toInt()
            } ?: 0
        }

        @JvmStatic
        fun createViewHolder(context: Context?, width: Int, height: Int): AdfurikunViewHolder {
            var w = width
            var h = height
            context?.apply {
                // Non-positive sizes fall back to 160x90 dp in pixels; with a null context the
                // result is always 480x270 px, whatever width and height were passed.
                if (w <= 0) w = GlossomAdsUtils.convertDpToPixel(this, 160).toInt()
                if (h <= 0) h = GlossomAdsUtils.convertDpToPixel(this, 90).toInt()
            } ?: run { w = 480; h = 270 }
            return AdfurikunViewHolder(w, h)
        }

        @JvmStatic
        fun convertNativeAdSize16_9(orgWidth: Int, orgHeight: Int): IntArray {
            val baseAspectRate16_9 = 16f / 9f
            val orgW = orgWidth.toFloat()
            val orgH = orgHeight.toFloat()
            val nowRatio = orgW / orgH

            val width : Int
            val height : Int

            // A box wider than 16:9 keeps its height and narrows: 1920x900 becomes 1600x900. A
            // narrower box keeps its width: 1280x1000 becomes 1280x720.
            if (nowRatio > baseAspectRate16_9) {
                width = (orgW / nowRatio * baseAspectRate16_9).toInt()
                height = orgHeight
            } else {
                width = orgWidth
                height = (orgH / baseAspectRate16_9 * nowRatio).toInt()
            }

            return intArrayOf(width, height)
        }

        @JvmStatic
        fun convertNativeAdSize9_16(orgWidth: Int, orgHeight: Int): IntArray {
            val baseAspectRate = 9f / 16f
            val orgW = orgWidth.toFloat()
            val orgH = orgHeight.toFloat()
            val nowRatio = orgW / orgH

            val width : Int
            val height : Int

            // A box wider than 9:16 keeps its height: 900x1600 becomes 900x1600, and 1000x1600
            // becomes 900x1600. A narrower one keeps its width and takes height width*16/9:
            // 450x1000 becomes 450x800.
            if (nowRatio > baseAspectRate) {
                width = (orgH * baseAspectRate).toInt()
                height = orgHeight
            } else {
                width = orgWidth
                height = (orgW / baseAspectRate).toInt()
            }

            return intArrayOf(width, height)
        }

        // Ratio of the given size to 16:9; 1 when the size is not positive
        @JvmStatic
        fun getNativeAdRatioFromRelative(relativeWidth: Int, relativeHeight: Int): Float {
            val aspectRate = 16f / 9f
            var rate = 1f
            if (relativeWidth > 0 && relativeHeight > 0) {
                // For example, 320x180 gives 1.0 and 320x90 gives 2.0.
                rate = (relativeWidth.toFloat() / relativeHeight) / aspectRate
            }
            return rate
        }

        fun convertJSONBooleanToInt(value: Any, @Adfurikun.Companion.BooleanInt defaultInt: Int, @Adfurikun.Companion.BooleanInt trueInt: Int, @Adfurikun.Companion.BooleanInt falseInt: Int): Int {
            // Ints pass through unchanged. A numeric string equal to trueInt gives trueInt and any
            // other number gives defaultInt; a Boolean gives trueInt or defaultInt. Unparsable
            // strings and every other type give falseInt.
            try {
                when {
                    value is Int -> return value
                    value is String -> return if (value.toInt() == trueInt) trueInt else defaultInt
                    value is Boolean -> return if (value) trueInt else defaultInt
                }
            } catch (e: Exception) { }

            return falseInt
        }

        @JvmStatic
        fun isValidText(str: String, regex: String): Boolean {
            // The regex is compiled on every call and must match the whole string; an invalid
            // pattern throws rather than returning false.
            val pattern = Pattern.compile(regex)
            val matcher = pattern.matcher(str)
            return matcher.matches()
        }

        @JvmStatic
        fun openExternalBrowser(url: String): Boolean {
            return openExternalBrowser(Uri.parse(url))
        }

        @JvmStatic
        fun openExternalBrowser(uri: Uri?): Boolean {
            if (uri != null) {
                val intent = Intent(Intent.ACTION_VIEW)
                // FLAG_ACTIVITY_NEW_TASK is set because the intent is started from the application
                // context, not from an activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.data = uri
                try {
                    val context = AdfurikunSdk.getAppContext()
                    context?.apply {
                        startActivity(intent)
                    }
                    return true
                } catch (e: ActivityNotFoundException) {
                    LogUtil.debug_e("adfurikun", e.message.toString())
                    return false
                }
            }
            return false
        }

        @JvmStatic
        val currentCountryCode: String
            get() {
                val locale = Locale.getDefault()
                // Only two keys come out: "ja" when the default locale's language is Japanese,
                // "en" for every other language.
                return if (Locale.JAPANESE.language == locale.language) "ja" else "en"
            }

        @JvmStatic
        val isAdMobHighVersion: Boolean
            get() {
                try {
                    // The result is true exactly when this class cannot be found on the classpath,
                    // and false when it loads.
                    Class.forName("com.google.android.gms.ads.doubleclick.PublisherAdView")
                } catch (e: ClassNotFoundException) {
                    return true
                }
                return false
            }
    }
}
