/*
 * Connects the adfurikun banner to MoPub's custom ad interface by mapping the MoPub load and
 * invalidate calls onto an AdfurikunBanner. checkAndInitializeSdk and load both read the "appid"
 * extra. load then creates a 320x50 dp banner, attaches cached listeners and starts loading. The
 * load listener plays the banner and reports success or NO_FILL to MoPub, and the video listener
 * reports impressions and clicks. onInvalidate removes the banner and clears every cached field,
 * so the next load starts fresh.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.content.Context
import android.view.View
import com.mopub.common.LifecycleListener
import com.mopub.mobileads.AdData
import com.mopub.mobileads.BaseAd
import com.mopub.mobileads.MoPubErrorCode

class AdfurikunMoPubBanner : BaseAd() {

    companion object {
        private val PARAM_KEY_APPID = "appid"
        private val WIDTH_DP = 320
        private val HEIGHT_DP = 50
    }

    private val logTag = AdfurikunMoPubBanner::class.java.simpleName
    private var appId: String? = null
    private var banner: AdfurikunBanner? = null

    override fun getAdNetworkId(): String {
        // When no app id has been read yet, an empty string is returned.
        return appId ?: ""
    }

    /**
     * Returning null means this adapter receives no activity lifecycle callbacks.
     */
    override fun getLifecycleListener(): LifecycleListener? {
        return null
    }

    override fun checkAndInitializeSdk(launcherActivity: Activity, adData: AdData): Boolean {
        if (adData.extras.isEmpty()) {
            LogUtil.debug("adfurikun", logTag + ": checkAndInitializeSdk No extras provided")
            return false
        }
        // A missing key gives null, and the following isNullOrBlank check treats null and blank
        // ids alike as failure.
        appId = if (adData.extras.containsKey(PARAM_KEY_APPID)) adData.extras.get(PARAM_KEY_APPID) else null
        return !appId.isNullOrBlank()
    }

    override fun load(context: Context, adData: AdData) {
        // Missing extras and a blank app id both end the load with ADAPTER_CONFIGURATION_ERROR,
        // and no banner is created.
        if (adData.extras.isEmpty()) {
            LogUtil.debug("adfurikun", logTag + ": load No extras provided")
            if (null != mLoadListener) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
            }
            return
        }
        appId = if (adData.extras.containsKey(PARAM_KEY_APPID)) adData.extras.get(PARAM_KEY_APPID) else null
        if (appId.isNullOrBlank()) {
            LogUtil.debug("adfurikun", logTag + ": load No extras provided")
            if (null != mLoadListener) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
            }
            return
        }

        // Despite the names, both values hold pixel sizes converted from 320 and 50 dp for this
        // device.
        val widhDp = Util.convertDpToPx(context, WIDTH_DP)
        val heightDp = Util.convertDpToPx(context, HEIGHT_DP)
        // If the context is not an Activity, the banner is constructed with a null activity.
        val newBanner = AdfurikunBanner(context as? Activity, appId, widhDp, heightDp)
        LogUtil.debug("adfurikun", logTag + ": AdfurikunBanner init")
        newBanner.adfurikunBannerLoadListener = obtainBannerLoadListener()
        newBanner.adfurikunBannerVideoListener = obtainBannerVideoListener()

        newBanner.load()
        banner = newBanner
    }

    override fun getAdView(): View? {
        // Null before load and after onInvalidate.
        val bannerView: View? = if (null != banner) banner!!.bannerView else null
        return bannerView
    }

    override fun onInvalidate() {
        if (null != banner) {
            banner!!.remove()
        }
        banner = null
        appId = null
        // Clearing the cached listeners makes the obtain methods build new ones on the next load.
        bannerLoadListener = null
        bannerVideoListener = null
    }

    /*****************************************************************
     *
     * Listeners
     *
     */

    private var bannerLoadListener: AdfurikunBannerLoadListener? = null

    /**
     * Builds the load listener once and reuses it until onInvalidate clears it.
     */
    fun obtainBannerLoadListener(): AdfurikunBannerLoadListener? {
        if (bannerLoadListener == null) {
            bannerLoadListener = object : AdfurikunBannerLoadListener {

                override fun onBannerLoadFinish(bannerAdInfo: AdfurikunBannerAdInfo?, appId: String?) {
                    LogUtil.debug("adfurikun", logTag + ": AdfurikunBannerLoadListener.onBannerLoadFinish appId=" + appId)
                    if (null != bannerAdInfo) {
                        // Playback starts before MoPub is told of the load, and success is
                        // reported only if the banner's view exists. Otherwise the result is
                        // NO_FILL.
                        banner?.play()
                        if (null != banner && null != banner!!.bannerView && null != mLoadListener) {
                            mLoadListener.onAdLoaded()
                        } else if (null != mLoadListener) {
                            mLoadListener.onAdLoadFailed(MoPubErrorCode.NO_FILL)
                        }
                    } else if (null != mLoadListener) {
                        mLoadListener.onAdLoadFailed(MoPubErrorCode.NO_FILL)
                    }
                }

                // Every adfurikun load error is reported to MoPub as NO_FILL, and the error code
                // is only logged.
                override fun onBannerLoadError(error: AdfurikunMovieError?, appId: String?) {
                    LogUtil.debug("adfurikun", logTag + ": AdfurikunBannerLoadListener.onBannerLoadError appId=" + appId + ", errorCode=" + error?.errorCode)
                    if (null != mLoadListener) {
                        mLoadListener.onAdLoadFailed(MoPubErrorCode.NO_FILL)
                    }
                }
            }
        }
        return bannerLoadListener
    }

    private var bannerVideoListener: AdfurikunBannerVideoListener? = null

    /**
     * Builds the video listener once and reuses it. Only play start and click reach MoPub, as an
     * impression and a click, while finish and failure are only logged.
     */
    fun obtainBannerVideoListener(): AdfurikunBannerVideoListener? {
        if (bannerVideoListener == null) {
            bannerVideoListener = object : AdfurikunBannerVideoListener {

                override fun onBannerViewPlayStart(appId: String?) {
                    LogUtil.debug("adfurikun", logTag + ": AdfurikunBannerVideoListener.onBannerViewPlayStart appId=" + appId)
                    if (null != mInteractionListener) {
                        mInteractionListener.onAdImpression()
                    }
                }

                override fun onBannerViewPlayFinish(appId: String?, isRewarded: Boolean) {
                    LogUtil.debug("adfurikun", logTag + ": AdfurikunBannerVideoListener.onBannerViewPlayFinish appId=" + appId)
                }

                override fun onBannerViewClicked(appId: String?) {
                    LogUtil.debug("adfurikun", logTag + ": AdfurikunBannerVideoListener.onBannerViewClicked appId=" + appId)
                    if (null != mInteractionListener) {
                        mInteractionListener.onAdClicked()
                    }
                }

                override fun onBannerViewPlayFail(appId: String?, error: AdfurikunMovieError?) {
                    LogUtil.debug("adfurikun", logTag + ": AdfurikunBannerVideoListener.onBannerViewPlayFail appId=" + appId + ", errorCode=" + error?.errorCode)
                }
            }
        }
        return bannerVideoListener
    }
}
