/*
 * Adapts AdfurikunRectangle to MoPub's BaseAd so the mediation layer can load and show a 300x250
 * dp rectangle ad. Both checkAndInitializeSdk and load read the "appid" extra. load also builds
 * the rectangle at that size in pixels, attaches the two lazily created listeners and starts
 * loading. The load listener reports results to mLoadListener: a finished load with ad info starts
 * playback and reports loaded once the rectangle has a view, and every other outcome reports
 * NO_FILL. The video listener turns clicks into onAdClicked and playback start into
 * onAdImpression, while onInvalidate destroys the rectangle and clears the id and listeners.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.content.Context
import android.view.View
import com.mopub.common.LifecycleListener
import com.mopub.mobileads.AdData
import com.mopub.mobileads.AdLifecycleListener
import com.mopub.mobileads.BaseAd
import com.mopub.mobileads.MoPubErrorCode

class AdfurikunMoPubRectangle : BaseAd() {
    private val className: String = AdfurikunMoPubRectangle::class.java.simpleName
    private var rectangle: AdfurikunRectangle? = null

    /**
     * Set by checkAndInitializeSdk or load; null before either runs and after onInvalidate.
     */
    private var appId: String? = null

    /**
     * Returns true only for a non-blank "appid" extra. Empty extras, a missing key or a value such
     * as " " all give false.
     */
    override fun checkAndInitializeSdk(launcherActivity: Activity, adData: AdData): Boolean {

        val extras: Map<String, String> = adData.extras
        if (extras.isEmpty()) {
            LogUtil.debug("adfurikun", "$className: checkAndInitializeSdk No extras provided")
            return false
        }

        this.appId = when(extras.containsKey("appid")){
            true -> extras["appid"]
            else -> null
        }

        return !appId.isNullOrBlank()
    }

    override fun getAdNetworkId(): String {
        // Gives "" before an id is read and after onInvalidate.
        return appId ?: ""
    }

    override fun getAdView(): View? {
        // Null until load has created a rectangle, after onInvalidate, and while the rectangle has
        // no view yet.
        return rectangle?.rectangleView
    }

    /**
     * Each early exit reports ADAPTER_CONFIGURATION_ERROR and returns before any rectangle is
     * created.
     */
    override fun load(context: Context, adData: AdData) {

        val extras: Map<String, String> = adData.extras
        if (extras.isEmpty()) {
            LogUtil.debug("adfurikun", "$className: load No extras provided")
            mLoadListener?.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
            return
        }

        this.appId = when(extras.containsKey("appid")){
            true -> extras["appid"]
            else -> null
        }

        // A present but blank id, e.g. "", fails the same way as missing extras.
        if (appId.isNullOrBlank()) {
            LogUtil.debug("adfurikun", "$className: load No extras provided")
            mLoadListener?.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
            return
        }

        // The fixed 300x250 dp size is converted to pixels for this context.
        val width = Util.convertDpToPx(context, 300)
        val height = Util.convertDpToPx(context, 250)

        // A context that is not an Activity is passed as null.
        val rectangle = AdfurikunRectangle(context as? Activity, appId, width, height)
        LogUtil.debug("adfurikun", "$className: AdfurikunRectangle init")
        // Reading these properties creates the listeners on first access, and they are attached
        // before load() so its callbacks reach this adapter.
        rectangle.adfurikunRectangleLoadListener = this.rectangleLoadListener
        rectangle.adfurikunRectangleVideoListener = this.rectangleVideoListener
        rectangle.load()
        // Stored so getAdView, onInvalidate and the load listener can reach it.
        this.rectangle = rectangle
    }

    /**
     * After this, getAdView returns null, and the next read of either listener property creates a
     * new listener.
     */
    override fun onInvalidate() {
        rectangle?.onDestroy()
        rectangle = null
        appId = null
        rectangleLoadListener = null
        rectangleVideoListener = null
    }

    override fun getLifecycleListener(): LifecycleListener? {
        // No lifecycle callbacks are forwarded to this adapter.
        return null
    }

    companion object {
    }

    /**
     * The getter builds the anonymous listener on first read and returns the same one until
     * onInvalidate sets it back to null.
     */
    private var rectangleLoadListener: AdfurikunRectangleLoadListener? = null
        get() {
            if (field == null) {
                field = object : AdfurikunRectangleLoadListener {
                    override fun onRectangleLoadError(
                        movieError: AdfurikunMovieError?,
                        appId: String?
                    ) {
                        LogUtil.debug(
                            "adfurikun",
                            "${this@AdfurikunMoPubRectangle.className}: AdfurikunRectangleLoadListener.onRectangleLoadError appId=$appId, " +
                                    "errorCode=${movieError?.errorCode}"
                        )
                        val listener = this@AdfurikunMoPubRectangle.mLoadListener
                        // Every load error is reported as NO_FILL, whatever its error code.
                        listener?.onAdLoadFailed(MoPubErrorCode.NO_FILL)
                    }

                    override fun onRectangleLoadFinish(adInfo: AdfurikunRectangleAdInfo?, appId: String?) {
                        LogUtil.debug(
                            "adfurikun",
                            "${this@AdfurikunMoPubRectangle.className}: AdfurikunRectangleLoadListener.onRectangleLoadFinish appId=$appId"
                        )

                        // Success needs both ad info and a rectangle with a view. play() is called
                        // before the view check, so it runs even when NO_FILL is reported
                        // afterwards.
                        if(adInfo != null) {
                            val rectangle = this@AdfurikunMoPubRectangle.rectangle
                            rectangle?.play()
                            if(rectangle != null && rectangle.rectangleView != null) {
                                val listener = this@AdfurikunMoPubRectangle.mLoadListener
                                if (listener != null) {
                                    listener.onAdLoaded()
                                } else {
                                    val lst = this@AdfurikunMoPubRectangle.mLoadListener
                                    lst?.onAdLoadFailed(MoPubErrorCode.NO_FILL)
                                }
                            } else {
                                val lst = this@AdfurikunMoPubRectangle.mLoadListener
                                lst?.onAdLoadFailed(MoPubErrorCode.NO_FILL)
                            }
                        } else {
                            val listener = this@AdfurikunMoPubRectangle.mLoadListener
                            listener?.onAdLoadFailed(MoPubErrorCode.NO_FILL)
                        }
                    }
                }
            }

            return field
        }

    /**
     * Built lazily in the same way as rectangleLoadListener.
     */
    private var rectangleVideoListener: AdfurikunRectangleVideoListener? = null
        get() {
            if (field == null) {
                field = object : AdfurikunRectangleVideoListener {
                    override fun onRectangleViewClicked(appId: String?) {
                        LogUtil.debug(
                            "adfurikun",
                            "${this@AdfurikunMoPubRectangle.className}: AdfurikunRectangleVideoListener.onRectangleViewClicked appId=$appId"
                        )
                        val listener = this@AdfurikunMoPubRectangle.mInteractionListener
                        // Clicks are forwarded to the interaction listener, not the load listener.
                        listener?.onAdClicked()
                    }

                    // Play failures and finished playback are only logged and produce no MoPub
                    // callback.
                    override fun onRectangleViewPlayFail(appId: String?, movieError: AdfurikunMovieError?) {
                        LogUtil.debug(
                            "adfurikun",
                            "${this@AdfurikunMoPubRectangle.className}: AdfurikunRectangleVideoListener.onRectangleViewPlayFail appId=$appId, " +
                                    "errorCode=${movieError?.errorCode}"
                        )
                    }

                    override fun onRectangleViewPlayFinish(appId: String?, complete: Boolean) {
                        LogUtil.debug(
                            "adfurikun",
                            "${this@AdfurikunMoPubRectangle.className}: AdfurikunRectangleVideoListener.onRectangleViewPlayFinish appId=$appId"
                        )
                    }

                    override fun onRectangleViewPlayStart(appId: String?) {
                        LogUtil.debug(
                            "adfurikun",
                            "${this@AdfurikunMoPubRectangle.className}: AdfurikunRectangleVideoListener.onRectangleViewPlayStart appId=$appId"
                        )
                        // The start of playback is what counts as the impression.
                        val listener = this@AdfurikunMoPubRectangle.mInteractionListener
                        listener?.onAdImpression()
                    }
                }
            }

            return field
        }
}
