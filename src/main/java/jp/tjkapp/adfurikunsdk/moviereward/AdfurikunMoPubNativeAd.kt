/*
 * Adapts an Adfurikun native ad to MoPub's CustomEventNative. loadNativeAd validates the "appid"
 * server extra, picks a pixel size from the local extras, wraps an AdfurikunNativeAd in the inner
 * MoPubNative and starts its load. The wrapper registers its load and video listeners at
 * construction. A successful load copies the title and description, starts playback and reports
 * the ad as loaded, while play start and click become impression and click notifications.
 * onInvalidate destroys the wrapper, which removes the native ad.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.content.Context
import android.view.View
import com.mopub.nativeads.CustomEventNative
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.StaticNativeAd

class AdfurikunMoPubNativeAd : CustomEventNative() {
    private val tag = AdfurikunMoPubNativeAd::class.java.simpleName

    override fun loadNativeAd(
        context: Context,
        customEventNativeListener: CustomEventNativeListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        // Empty server extras, and likewise a missing or blank appid below, fail with
        // NATIVE_ADAPTER_CONFIGURATION_ERROR before any Adfurikun object is created.
        if (serverExtras.isEmpty()) {
            LogUtil.debug("adfurikun", "$tag: loadNativeAd No serverExtras provided")
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR)
            return
        }

        val appId = if (serverExtras.containsKey("appid")) serverExtras["appid"] else null
        LogUtil.debug("adfurikun", "$tag: appId:$appId")

        if (appId.isNullOrBlank()) {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR)
            return
        }

        // nullの時0が返る
        LogUtil.debug("adfurikun", "$tag: localExtras:$localExtras")
        // Width and height extras are taken as dp and converted to px; a missing key becomes 0
        // before conversion.
        var width = ((localExtras[CUSTOM_EVENT_KEY_WIDTH] as Int?)
                ?: 0).let { Util.convertDpToPx(context, it) }
        var height =
            ((localExtras[CUSTOM_EVENT_KEY_HEIGHT] as Int?) ?: 0).let { Util.convertDpToPx(context, it) }
        // If either side is zero or negative, both sides fall back to 320 x 180 dp. For example,
        // width 300 with height missing gives 320 x 180 dp, not 300 x 180.
        if (width <= 0 || height <= 0) {
            width = Util.convertDpToPx(context, 320)
            height = Util.convertDpToPx(context, 180)
        }

        val adfurikunNativeAd = AdfurikunNativeAd(context as? Activity, appId, width, height)
        // The wrapper's init registers both listeners before loadAd runs, so the load result
        // reaches this listener.
        moPubNative = MoPubNative(adfurikunNativeAd, customEventNativeListener)
        moPubNative!!.loadAd()
    }

    /**
     * Clearing the field after destroy makes a repeated invalidate do nothing.
     */
    override fun onInvalidate() {
        if (moPubNative != null) {
            moPubNative!!.destroy()
        }
        moPubNative = null
    }

    /**
     * Holds only the wrapper from the latest loadNativeAd; a new load replaces it.
     */
    private var moPubNative: MoPubNative? = null

    companion object {
        const val CUSTOM_EVENT_KEY_WIDTH = "custom_event_width"
        const val CUSTOM_EVENT_KEY_HEIGHT = "custom_event_height"
    }

    /**
     * An inner class so its log lines use the outer tag. nativeAd becomes null after destroy,
     * after which loadAd does nothing and getNativeView returns null.
     */
    inner class MoPubNative(
        var nativeAd: AdfurikunNativeAd?,
        val mCustomEventNativeAdListener: CustomEventNativeListener
    ) : StaticNativeAd() {

        private var info: AdfurikunNativeAdInfo? = null
        private var loadListener: AdfurikunNativeAdLoadListener? = null
        private var videoListener: AdfurikunNativeAdVideoListener? = null

        init {
            if (nativeAd != null) {
                LogUtil.debug("adfurikun", "$tag: AdfurikunNativeAd init")
                nativeAd!!.setAdfurikunNativeAdLoadListener(adfurikunNativeAdLoadListenerInstance)
                nativeAd!!.setAdfurikunNativeAdVideoListener(adfurikunNativeAdVideoListenerInstance)
            }
        }

        /**
         * prepare and clear do nothing; impressions and clicks are reported from the video
         * listener's callbacks.
         */
        override fun prepare(view: View) {
        }

        override fun clear(view: View) {}

        override fun destroy() {
            if (nativeAd != null) {
                nativeAd!!.remove()
            }
            nativeAd = null
        }

        /**
         * Built once per wrapper and cached in loadListener.
         */
        private val adfurikunNativeAdLoadListenerInstance: AdfurikunNativeAdLoadListener
            get() {
                if (loadListener == null) {
                    loadListener = object : AdfurikunNativeAdLoadListener {
                        override fun onNativeAdLoadFinish(
                            contentInfo: AdfurikunNativeAdInfo?,
                            appId: String?
                        ) {
                            LogUtil.debug(
                                "adfurikun",
                                "$tag: AdfurikunNativeAdLoadListener.onNativeAdLoadFinish appId=$appId"
                            )

                            // A finished load with null info still counts as NETWORK_NO_FILL. On
                            // success, playback is started before MoPub is told the ad is loaded.
                            if (contentInfo != null) {
                                info = contentInfo
                                title = contentInfo.title
                                text = contentInfo.description
                                if (nativeAd != null) {
                                    nativeAd!!.play()
                                }
                                // Uses the labelled this because a plain this here would be the
                                // anonymous listener.
                                mCustomEventNativeAdListener.onNativeAdLoaded(this@MoPubNative)
                            } else {
                                mCustomEventNativeAdListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL)
                            }
                        }

                        override fun onNativeAdLoadError(
                            error: AdfurikunMovieError?,
                            appId: String?
                        ) {
                            LogUtil.debug(
                                "adfurikun",
                                "$tag: AdfurikunNativeAdLoadListener.onNativeAdLoadError appId=$appId, errorCode~${error?.errorCode}"
                            )
                            // Every load error maps to NETWORK_NO_FILL; the error code reaches
                            // only the log.
                            mCustomEventNativeAdListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL)
                        }
                    }
                }
                return loadListener!!
            }

        fun getNativeView(): View? {
            return if (nativeAd != null) {
                nativeAd!!.nativeAdView
            } else null
        }

        /**
         * Cached in videoListener like the load listener. Only play start and click are forwarded;
         * finish and fail are only logged.
         */
        private val adfurikunNativeAdVideoListenerInstance: AdfurikunNativeAdVideoListener?
            get() {
                if (videoListener == null) {
                    videoListener = object : AdfurikunNativeAdVideoListener {
                        override fun onNativeAdViewPlayStart(appId: String?) {
                            LogUtil.debug(
                                "adfurikun",
                                "$tag: AdfurikunNativeAdVideoListener.onNativeAdViewPlayStart appId=$appId"
                            )
                            notifyAdImpressed()
                        }

                        override fun onNativeAdViewPlayFinish(appId: String?, finished: Boolean) {
                            LogUtil.debug(
                                "adfurikun",
                                "$tag: AdfurikunNativeAdVideoListener.onNativeAdViewPlayFinish appId=$appId"
                            )
                        }

                        override fun onNativeAdViewPlayFail(
                            appId: String?,
                            error: AdfurikunMovieError?
                        ) {
                            LogUtil.debug(
                                "adfurikun",
                                "$tag: AdfurikunNativeAdVideoListener.onNativeAdViewPlayFail appId=$appId, errorCode=${error?.errorCode}"
                            )
                        }

                        override fun onNativeAdViewClicked(appId: String?) {
                            LogUtil.debug(
                                "adfurikun",
                                "$tag: AdfurikunNativeAdVideoListener.onNativeAdViewClicked appId=$appId"
                            )
                            notifyAdClicked()
                        }
                    }
                }
                return videoListener
            }

        /**
         * Returns false until a load has stored info, and also when the key is null. Any key whose
         * first character is 6 counts as video.
         */
        fun isVideo(): Boolean {
            info?.let {
                val key = it.adNetworkKey;
                // 6から始まるアドネットワークキーを動画として扱う
                if (key != null && key.startsWith("6")) {
                    return true
                }
            }
            return false
        }

        fun loadAd() {
            if (nativeAd != null) {
                nativeAd!!.load()
            }
        }
    }
}
