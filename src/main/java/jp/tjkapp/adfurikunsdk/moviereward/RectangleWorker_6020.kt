/*
 * Loads and shows a MoPub medium-rectangle banner for ad network key "6020" within the
 * RectangleWorker flow. initWorker stores the ad unit id from the bundle given by y() and starts
 * the MoPub SDK if it is not yet initialized. Each preload builds a fresh MoPubView in
 * mPendingView. The lazily built listener moves that view into mRectangleView when a load for the
 * same ad unit finishes, and that is what makes isPrepared, play and getNativeAdView work. preload
 * and destroy both tear down earlier views first, so at most one loading view and one shown view
 * exist at a time.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.common.SdkInitializationListener
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView

class RectangleWorker_6020 : RectangleWorker() {

    /**
     * Created once by bannerListener_ and shared by every MoPubView this worker builds.
     */
    var bannerListener: MoPubView.BannerAdListener? = null
    /**
     * Set only in onBannerLoaded and cleared by preload, so non-null means a loaded ad is ready to
     * show.
     */
    var mRectangleView: MoPubView? = null
    var mAdUnitId: String? = null
    /**
     * The view whose load is in flight, kept so a later preload or destroy can release it.
     */
    private var mPendingView: MoPubView? = null

    /**
     * Builds the listener on first access and returns that same instance afterwards.
     */
    val bannerListener_:
            MoPubView.BannerAdListener
        get() {
            if (bannerListener == null) {
                bannerListener = object : MoPubView.BannerAdListener {
                    override fun onBannerExpanded(banner: MoPubView?) {
                        LogUtil.debug("adfurikun", "${n()}: BannerAdListener.onBannerExpanded adUnitId=${banner?.adUnitId}")
                    }

                    override fun onBannerLoaded(banner: MoPubView) {
                        LogUtil.debug("adfurikun", "${n()}: BannerAdListener.onBannerLoaded adUnitId=${banner.adUnitId}")
                        // Only loads for the configured ad unit count: a callback for another
                        // unit, or one arriving while mAdUnitId is blank, changes nothing and
                        // reports nothing.
                        if (!mAdUnitId.isNullOrBlank() && mAdUnitId == banner.adUnitId) {
                            mRectangleView = banner
                            val info = AdfurikunRectangleAdInfo(this@RectangleWorker_6020, adNetworkKey, banner.adUnitId)
                            notifyLoadSuccess(info)
                        }
                    }

                    override fun onBannerFailed(banner: MoPubView?, errorCode: MoPubErrorCode?) {
                        LogUtil.debug("adfurikun", "${n()}: BannerAdListener.onBannerFailed adUnitId=${banner?.adUnitId}, errorCode=${errorCode?.name}")
                        // A null error code is reported as code 0 with a null name.
                        I(adNetworkKey, errorCode?.ordinal ?: 0, errorCode?.name)
                        notifyLoadFail(AdNetworkError(adNetworkKey, errorCode?.ordinal ?: 0, errorCode?.name))
                    }

                    override fun onBannerClicked(banner: MoPubView?) {
                        LogUtil.debug("adfurikun", "${n()}: BannerAdListener.onBannerClicked adUnitId=${banner?.adUnitId}")
                        notifyClick()
                    }

                    override fun onBannerCollapsed(banner: MoPubView?) {
                        LogUtil.debug("adfurikun", "${n()}: BannerAdListener.onBannerCollapsed adUnitId=${banner?.adUnitId}")
                    }
                }
            }
            return bannerListener!!
        }

    /**
     * Destroys the current and any pending MoPubView before the base cleanup, so the banner's
     * resources are released.
     */
    override fun destroy() {
        // The identity check stops the same view being destroyed twice once the pending view has
        // become the shown one.
        mPendingView?.takeIf { it !== mRectangleView }?.destroy()
        mPendingView = null
        mRectangleView?.destroy()
        super.destroy()
    }
    override fun getNativeAdView(): View? {
        return mRectangleView
    }

    override fun getAdNetworkKey(): String {
        return "6020"
    }

    override fun getAdNetworkName(): String {
        return "MoPub"
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", "${n()}: init")
        // When p() yields null, mAdUnitId stays unset and every later preload does nothing.
        p()?.also { activity ->
            mAdUnitId = y()?.getString(KEY_AD_UNIT_ID)
            if (mAdUnitId.isNullOrBlank()) {
                LogUtil.debug_e("adfurikun", "${n()}: init is failed. ad_unit_id is empty")
            } else {
                // The blank check above ensures the Builder gets a non-empty id, so the empty
                // fallback is never used here.
                if (!MoPub.isSdkInitialized()) {
                    MoPub.initializeSdk(activity, SdkConfiguration.Builder(mAdUnitId ?: "").build(), object : SdkInitializationListener {
                        override fun onInitializationFinished() {
                            LogUtil.debug("adfurikun", "${n()}: SdkInitializationListener.onInitializationFinished")
                        }
                    })
                }
                mSdkVersion = "5.16.4"
                LogUtil.debug("adfurikun", "${n()}: >>>>>> sdk_version:${mSdkVersion}")
            }
        }

    }

    /**
     * True only when a bundle is given and its ad_unit_id passes isAdNetworkParamsValid; any
     * exception while reading counts as false.
     */
    override fun isCheckParams(bundle: Bundle?): Boolean {
        return try {
            bundle != null && isAdNetworkParamsValid(bundle.getString(KEY_AD_UNIT_ID))
        } catch (e: Exception) {
            false
        }
    }

    override fun isEnable(): Boolean {
        // The check uses the MoPub class name, so the result depends on that library being on the
        // classpath.
        return isEnable(adNetworkKey, "com.mopub.common.MoPub")
    }

    override fun isPrepared(): Boolean {
        val isPrepared = mRectangleView != null
        LogUtil.debug("adfurikun", "${n()}: try isPrepared: $isPrepared")
        return isPrepared
    }

    override fun play() {
        // play needs a view from a finished load; otherwise it reports a play failure and does not
        // touch the viewable checker.
        mRectangleView?.also {
            if (!x()) {
                k(true)
                createViewableChecker()
            }
        } ?: run {
            notifyMovieFailed(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE))
        }
    }

    override fun preload() {
        // Without an ad unit id from initWorker, preload does nothing at all.
        if (!mAdUnitId.isNullOrBlank()) {
            p()?.also { activity ->
                mPendingView?.takeIf { it !== mRectangleView }?.destroy()
                // The shown view is destroyed and cleared here, so isPrepared stays false until
                // the new load reaches onBannerLoaded.
                mRectangleView?.destroy()
                mRectangleView = null
                mPendingView = MoPubView(activity).apply {
                    setAdUnitId(mAdUnitId ?: "")
                    setAdSize(MoPubView.MoPubAdSize.HEIGHT_250)
                    setBannerAdListener(bannerListener_)
                    // With autorefresh off, each preload call loads exactly one ad.
                    autorefreshEnabled = false
                    loadAd()
                }
            }
        }
    }

    override fun isProvideTestMode(): Boolean {
        return false
    }

    companion object {
        const val KEY_AD_UNIT_ID = "ad_unit_id"
    }
}
