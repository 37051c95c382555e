/*
 * Adapts a rewarded movie ad to MoPub's BaseAd contract. checkAndInitializeSdk and load each read
 * the "appid" extra into appId. load then builds a single AdfurikunMovieReward, attaches a
 * listener that is built on first use, and starts loading. That listener turns SDK events into
 * calls on MoPub's load and interaction listeners, but only while appId is non-blank, and playback
 * events only when their app id equals it. show plays only a prepared ad, and onInvalidate tears
 * everything down.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.content.Context
import android.view.View

import com.mopub.common.LifecycleListener
import com.mopub.common.MoPubReward
import com.mopub.mobileads.AdData
import com.mopub.mobileads.AdLifecycleListener
import com.mopub.mobileads.BaseAd
import com.mopub.mobileads.MoPubErrorCode

class AdfurikunMoPubReward: BaseAd() {

    /**
     * Set by both load and checkAndInitializeSdk. It is null after onInvalidate, which makes every
     * listener callback a no-op.
     */
    private var appId: String? = null
    private var movieReward: AdfurikunMovieReward? = null
    private val tag: String = AdfurikunMoPubReward::class.java.simpleName

    private var movieRewardListener: AdfurikunMovieRewardListener? = null

    override fun load(context: Context, adData: AdData) {

        val extras = adData.extras
        // An empty extras map fails the load at once with a configuration error, and no SDK object
        // is created.
        if (extras.isEmpty()) {
            LogUtil.debug("adfurikun", "$tag: load No extras provided")
            mLoadListener?.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
            return
        }

        appId = if (extras.containsKey("appid")) extras["appid"] else null
        // A missing appid, or one that is empty or only whitespace, fails the load in the same way
        // as having no extras.
        if (appId.isNullOrBlank()) {
            LogUtil.debug("adfurikun", "$tag: load No extras provided")
            mLoadListener?.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
            return
        }

        context.run {
            // Only an Activity is passed on. Any other Context, such as an application context,
            // gives null here.
            movieReward = AdfurikunMovieReward(appId, if (context is Activity) context else null).apply {
                LogUtil.debug("adfurikun", "$tag: AdfurikunMovieReward init")
                // The listener is attached before load() so that the prepare result from this load
                // has a receiver that can report to mLoadListener.
                setAdfurikunMovieRewardListener(getMovieRewardListener())
                onResume()
                load()
            }
        }
    }

    override fun onInvalidate() {
        // Destroys the SDK object first. Clearing appId then makes the non-blank checks drop any
        // late callback, and clearing the listener makes the next load build a new one.
        movieReward?.onDestroy()
        movieReward = null
        appId = null
        movieRewardListener = null
    }

    /**
     * Returns an empty string when no appid has been read, or after onInvalidate.
     */
    override fun getAdNetworkId(): String = appId ?: ""

    override fun getAdView(): View? = null

    override fun getLifecycleListener(): LifecycleListener? = null

    /**
     * Only checks the extras and creates no SDK object. For example, appid "abc" gives true, and
     * an appid made only of whitespace gives false.
     */
    override fun checkAndInitializeSdk(launcherActivity: Activity, adData: AdData): Boolean {
        val extras = adData.extras
        if (extras.isEmpty()) {
            LogUtil.debug("adfurikun", "$tag: checkAndInitializeSdk No extras provided")
            return false
        }
        appId = if (extras.containsKey("appid")) extras["appid"] else null

        return !appId.isNullOrBlank()
    }

    override fun show() {
        super.show()

        movieReward?.apply {
            // If the ad is not prepared yet, nothing is played and no MoPub callback is sent.
            if (isPrepared()) {
                play()
            }
        }
    }

    // Creates the SDK listener lazily and forwards its events to the MoPub listeners
    private fun getMovieRewardListener(): AdfurikunMovieRewardListener? {
        // The listener is built once and reused. Its callbacks read appId when they fire, not when
        // the object is created.
        if (null == movieRewardListener) {
            movieRewardListener = object : AdfurikunMovieRewardListener {
                override fun onPrepareSuccess(result: Boolean) {
                    LogUtil.debug("adfurikun", "$tag: AdfurikunMovieRewardListener.onPrepareSuccess")
                    if (!appId.isNullOrBlank()) {
                        mLoadListener?.onAdLoaded()
                    }
                }

                override fun onAdClose(data: MovieRewardData) {
                    LogUtil.debug("adfurikun", "$tag: AdfurikunMovieRewardListener.onAdClose appId=${data.adfurikunAppId}")
                    // Each playback event carries its own app id, and an event whose app id
                    // differs from appId is ignored.
                    if (!appId.isNullOrBlank() && appId == data.adfurikunAppId) {
                        mInteractionListener?.onAdDismissed()
                    }
                }

                override fun onFailedPlaying(data: MovieRewardData) {
                    LogUtil.debug("adfurikun", "$tag: AdfurikunMovieRewardListener.onFailedPlaying appId=${data.adfurikunAppId}")
                    if (!appId.isNullOrBlank() && appId == data.adfurikunAppId) {
                        mInteractionListener?.onAdFailed(MoPubErrorCode.VIDEO_PLAYBACK_ERROR)
                    }
                }

                override fun onFinishedPlaying(data: MovieRewardData) {
                    LogUtil.debug("adfurikun", "$tag: AdfurikunMovieRewardListener.onFinishedPlaying appId=${data.adfurikunAppId}")
                    if (!appId.isNullOrBlank() && appId == data.adfurikunAppId) {
                        // The reward is reported as a success with an empty label and an amount of
                        // 0.
                        mInteractionListener?.onAdComplete(MoPubReward.success("", 0))
                    }
                }

                override fun onPrepareFailure(error: AdfurikunMovieError?) {
                    LogUtil.debug("adfurikun", "$tag: AdfurikunMovieRewardListener.onPrepareFailure errorCode=${error?.errorCode}")
                    if (!appId.isNullOrBlank()) {
                        // Every prepare failure is reported as NO_FILL, whatever the error's type.
                        mLoadListener?.onAdLoadFailed(MoPubErrorCode.NO_FILL)
                    }
                }

                override fun onStartPlaying(data: MovieRewardData) {
                    LogUtil.debug("adfurikun", "$tag: AdfurikunMovieRewardListener.onStartPlaying appId=${data.adfurikunAppId}")
                    if (!appId.isNullOrBlank() && appId == data.adfurikunAppId) {
                        // On playback start, the impression is reported before the shown event.
                        mInteractionListener?.onAdImpression()
                        mInteractionListener?.onAdShown()
                    }
                }
            }
        }
        return movieRewardListener
    }

    companion object {
    }
}
