/*
 * Adapts an Adfurikun interstitial to MoPub's BaseAd. checkAndInitializeSdk and load both read the
 * "appid" extra. load then builds an AdfurikunInter, attaches a listener, resumes it and starts
 * loading, and that listener turns Adfurikun callbacks into MoPub load and interaction callbacks.
 * show plays the ad only once it reports prepared, and onInvalidate destroys the instance and
 * clears the shared state. appId is the state that gates every callback forwarded to MoPub, so
 * clearing it on invalidate silences late callbacks.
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

class AdfurikunMoPubInterstitial : BaseAd() {
    private val tag = AdfurikunMoPubInterstitial::class.java.simpleName

    private var appId: String? = null
    private var adfurikunInter: AdfurikunInter? = null
    private var adfurikunInterListener: AdfurikunInterListener? = null

    /**
     * Created on first access and reused until onInvalidate sets the field back to null. Playback,
     * click and close callbacks forward only when the event's app id equals the stored appId, so
     * events for any other id are logged and dropped.
     */
    private val adfurikunInterListenerInstance: AdfurikunInterListener?
        get() {
            if (adfurikunInterListener == null) {
                adfurikunInterListener = object : AdfurikunInterListener {

                    override fun onStartShowing(adfurikunInterData: InterData) {
                        LogUtil.debug("adfurikun", "$tag: AdfurikunListener.onStartShowing appId=${adfurikunInterData.adfurikunAppId}")
                    }

                    override fun onStartPlaying(adfurikunInterData: InterData) {
                        LogUtil.debug("adfurikun", "$tag: AdfurikunListener.onStartPlaying appId=${adfurikunInterData.adfurikunAppId}")
                        // Shown and impression are both reported here, at playback start, not in
                        // onStartShowing, which only logs.
                        if(!appId.isNullOrBlank() && appId == adfurikunInterData.adfurikunAppId) {
                            mInteractionListener?.onAdShown()
                            mInteractionListener?.onAdImpression()
                        }
                    }

                    override fun onFinishedPlaying(adfurikunInterData: InterData) {
                        LogUtil.debug("adfurikun", "$tag: AdfurikunListener.onFinishedPlaying appId=${adfurikunInterData.adfurikunAppId}")
                    }

                    override fun onFailedPlaying(adfurikunInterData: InterData) {
                        LogUtil.debug("adfurikun", "$tag: AdfurikunListener.onFailedPlaying appId=${adfurikunInterData.adfurikunAppId}")
                    }

                    // adjustmentFlag is ignored: any successful prepare counts as loaded while
                    // appId is non-blank.
                    override fun onPrepareSuccess(adjustmentFlag: Boolean) {
                        LogUtil.debug("adfurikun", "$tag: AdfurikunListener.onPrepareSuccess")
                        if(!appId.isNullOrBlank()) {
                            mLoadListener?.onAdLoaded()
                        }
                    }

                    override fun onPrepareFailure(error: AdfurikunMovieError?) {
                        LogUtil.debug("adfurikun", "$tag: AdfurikunListener.onPrepareFailure errorCode=${error?.errorCode}")
                        if(!appId.isNullOrBlank()) {
                            // Every prepare failure maps to NO_FILL; the Adfurikun error code
                            // reaches only the log.
                            mLoadListener?.onAdLoadFailed(MoPubErrorCode.NO_FILL)
                        }
                    }

                    override fun onClick(adfurikunInterData: InterData) {
                        LogUtil.debug("adfurikun", "$tag: AdfurikunListener.onClick appId=${adfurikunInterData.adfurikunAppId}")
                        if(!appId.isNullOrBlank() && appId == adfurikunInterData.adfurikunAppId) {
                            mInteractionListener?.onAdClicked()
                        }
                    }

                    override fun onAdClose(adfurikunInterData: InterData) {
                        LogUtil.debug("adfurikun", "$tag: AdfurikunListener.onAdClose appId=${adfurikunInterData.adfurikunAppId}")
                        if(!appId.isNullOrBlank() && appId == adfurikunInterData.adfurikunAppId) {
                            mInteractionListener?.onAdDismissed()
                        }
                    }
                }
            }
            return adfurikunInterListener
        }

    /**
     * Stores appId as a side effect. It returns true only when the extras hold a non-blank
     * "appid"; empty extras, a missing key or a blank value return false.
     */
    override fun checkAndInitializeSdk(launcherActivity: Activity, adData: AdData): Boolean {
        val extras = adData.extras
        if(extras.isEmpty()) {
            LogUtil.debug("adfurikun", "$tag: checkAndInitializeSdk No extras provided")
            return false
        }
        appId = if (extras.containsKey("appid")) extras["appid"] else null
        return !appId.isNullOrBlank()
    }

    /**
     * Returns an empty string before any app id is read and after onInvalidate.
     */
    override fun getAdNetworkId(): String {
        return appId ?: ""
    }

    override fun load(context: Context, adData: AdData) {
        val extras = adData.extras
        if(extras.isEmpty()) {
            LogUtil.debug("adfurikun", "$tag: load No extras provided")
            mLoadListener?.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
            return
        }

        // appId is read again from this call's extras, overwriting whatever checkAndInitializeSdk
        // stored.
        appId = if (extras.containsKey("appid")) extras["appid"] else null
        if(appId.isNullOrBlank()) {
            LogUtil.debug("adfurikun", "$tag: load No extras provided")
            mLoadListener?.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
            return
        }

        // The non-null assertion holds because the blank check above returns on null. A context
        // that is not an Activity is passed as null.
        val adfurikunInterInstance = AdfurikunInter(appId!!, context as? Activity)

        LogUtil.debug("adfurikun", "$tag: AdfurikunInter init")
        // The listener is attached before load starts, so prepare results raised by load have
        // somewhere to go.
        adfurikunInterInstance.setAdfurikunInterListener(adfurikunInterListenerInstance)
        adfurikunInterInstance.onResume()
        adfurikunInterInstance.load()
        adfurikunInter = adfurikunInterInstance
    }

    /**
     * With appId cleared, any callback the old listener still receives forwards nothing. The next
     * load builds a fresh listener through the property getter.
     */
    override fun onInvalidate() {
        adfurikunInter?.onDestroy()
        adfurikunInter = null
        appId = null
        adfurikunInterListener = null
    }

    /**
     * If nothing has been loaded, or the ad is not yet prepared, show does nothing and reports
     * nothing to MoPub.
     */
    override fun show() {
        super.show()
        val adfurikunMovie = adfurikunInter
        adfurikunMovie?.let {
            if (it.isPrepared) {
                it.play()
            }
        }
    }

    /**
     * No view is supplied; the interstitial is displayed by play in show.
     */
    override fun getAdView(): View? {
        return null
    }

    override fun getLifecycleListener(): LifecycleListener? {
        return null
    }

    companion object
}
