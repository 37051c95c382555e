/*
 * Adapts Nend's rewarded and interstitial video ads to the worker lifecycle, so the mediation
 * layer can initialize, load, show and release them. initWorker builds one NendAdVideo from the
 * "api_key" and "adspot_id" parameters and attaches an inner NendAdListener. That listener turns
 * load, show, close, reward and failure callbacks into the base class's notify calls. The ad type
 * recorded in onLoaded later decides, in play and onClosed, where the finish of an interstitial is
 * reported. destroy releases the Nend object, and initWorker must run again before preload or play
 * can act.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import net.nend.android.NendAdInterstitialVideo
import net.nend.android.NendAdRewardItem
import net.nend.android.NendAdRewardedActionListener
import net.nend.android.NendAdRewardedVideo
import net.nend.android.NendAdUserFeature
import net.nend.android.NendAdVideo
import net.nend.android.NendAdVideoActionListener
import net.nend.android.NendAdVideoPlayingState
import net.nend.android.NendAdVideoPlayingStateListener
import net.nend.android.NendAdVideoType

class AdNetworkWorker_Nend(override val adNetworkKey: String) : AdNetworkWorker() {

    companion object {
        private val ADNETWORK_NEND_PREFIX = "net.nend.android."

        private val NEND_CLASS_NEED = ADNETWORK_NEND_PREFIX + "NendAdVideo"
    }

    /**
     * Holds the single Nend ad created by initWorker; it is null before init, after a failed init
     * and after destroy.
     */
    internal var nendAdVideo: NendAdVideo? = null
    /**
     * Set from the loaded ad in onLoaded; it stays null until the first load succeeds, and a later
     * failed read keeps the previous value.
     */
    internal var nendAdVideoType: NendAdVideoType? = null
    internal var playingStateListener: NendAdVideoPlayingStateListener? = null

    /**
     * Creates the listener on the first call and returns that same instance afterwards. In play it
     * is attached only to NORMAL-type ads.
     */
    fun obtainPlayingStateListener(): NendAdVideoPlayingStateListener? {
        if (playingStateListener == null) {
            playingStateListener = object : NendAdVideoPlayingStateListener {
                override fun onStarted(nendAdVideo: NendAdVideo) {
                    LogUtil.detail("adfurikun", logPrefix() + ": NendAdVideoPlayingStateListener onStarted")
                }

                override fun onCompleted(nendAdVideo: NendAdVideo) {
                    LogUtil.detail("adfurikun", logPrefix() + ": NendAdVideoPlayingStateListener onCompleted")
                    // A rewarded ad reports its finish from onRewarded instead, so finishing on
                    // completion here is limited to interstitials.
                    if (isInterstitial()) {
                        notifyFinishPlaying()
                    }
                }

                override fun onStopped(nendAdVideo: NendAdVideo) {
                    LogUtil.detail("adfurikun", logPrefix() + ": NendAdVideoPlayingStateListener onStopped")
                }
            }
        }
        return playingStateListener
    }

    /**
     * NendAdUserFeatureの設定値をビルドします
     *
     * @return NendAdUserFeature
     */
    fun buildUserFeature(): NendAdUserFeature {
        val builder = NendAdUserFeature.Builder()

        var age: Int
        val ageType: AdfurikunSdk.Gender?

        val movieOptions = AdfurikunMovieOptions

        age = movieOptions.commonUserAge
        if (age > 0) {
            builder.setAge(age)
        }

        ageType = movieOptions.commonUserGender
        // Any gender other than MALE or FEMALE, including null, leaves the gender unset.
        if (AdfurikunSdk.Gender.MALE == ageType) {
            builder.setGender(NendAdUserFeature.Gender.MALE)
        } else if (AdfurikunSdk.Gender.FEMALE == ageType) {
            builder.setGender(NendAdUserFeature.Gender.FEMALE)
        }

        return builder.build()
    }

    override fun destroy() {
        // The base cleanup runs first, then the Nend ad is released and the reference cleared, so
        // isPrepared and play see no ad afterwards.
        super.destroy()

        if (nendAdVideo != null) {
            nendAdVideo!!.releaseAd()
        }
        nendAdVideo = null
    }

    override val adNetworkName: String
        get() = "Nend"

    override fun initWorker() {
        LogUtil.debug("adfurikun", logPrefix() + ": init")

        val activity = currentActivity()

        // Without a current activity no ad object is created, and the worker stays without one.
        if (null != activity) {
            val sdkParams = getSdkParams()
            val api_key: String? = sdkParams?.getString("api_key")
            val spot_id: String? = sdkParams?.getString("adspot_id")
            if (api_key == null || api_key!!.isBlank() || spot_id == null || spot_id.isBlank()) {
                LogUtil.debug("adfurikun", logPrefix() + ": init is failed. api_key or spot_id is empty")
                return
            }
            if (isInterstitial()) {
                // The spot id is parsed with Integer.parseInt, and the subclass chosen depends on
                // whether the worker is an interstitial.
                nendAdVideo = NendAdInterstitialVideo(activity, Integer.parseInt(spot_id!!), api_key)
                (nendAdVideo as? NendAdInterstitialVideo)?.setActionListener(NendAdListener())
            } else {
                nendAdVideo = NendAdRewardedVideo(activity, Integer.parseInt(spot_id!!), api_key)
                (nendAdVideo as? NendAdRewardedVideo)?.setActionListener(NendAdListener())
            }
            if (null != nendAdVideo) {
                // Every created ad is tagged with the mediation name and the user targeting from
                // buildUserFeature before any load.
                nendAdVideo!!.setMediationName("adfurikun")
                nendAdVideo!!.setUserFeature(buildUserFeature())
            }
        }
    }

    override fun isCheckParams(sdkParams: Bundle?): Boolean {
        try {
            if (sdkParams != null) {
                val nend_api_key: String? = sdkParams.getString("api_key")
                val nend_spot_id: String? = sdkParams.getString("adspot_id")
                // Valid only when the API key passes isAdNetworkParamsValid and the spot id parses
                // as an Int. "abc" fails, while "12345" passes.
                if (!isAdNetworkParamsValid(nend_api_key) || nend_spot_id?.toIntOrNull() == null) {
                    return false
                }
                return true
            }
        } catch (e: Exception) {
        }

        return false
    }

    override fun isEnable(): Boolean {
        return isEnable(adNetworkKey, NEND_CLASS_NEED)
    }

    override fun isPrepared(): Boolean {
        // Ready means an ad exists, Nend reports it loaded, and it is not already playing.
        val prepared = (null != nendAdVideo && nendAdVideo!!.isLoaded && !isPlaying())
        LogUtil.debug("adfurikun", logPrefix() + ": try isPrepared: " + prepared)
        return prepared
    }

    override fun play() {
        super.play()

        val activity = currentActivity()
        if (null != activity) {
            if (null != nendAdVideo) {
                val soundStatus = AdfurikunMovieOptions.soundStatus
                // The mute setting is applied only through NendAdInterstitialVideo; for a rewarded
                // ad the cast yields null and the call is skipped.
                if (AdfurikunSdk.Sound.ENABLE == soundStatus) {
                    val adVideo = nendAdVideo as? NendAdInterstitialVideo
                    adVideo?.setMuteStartPlaying(false)
                } else if (AdfurikunMovieOptions.soundStatus === AdfurikunSdk.Sound.DISABLE) {
                    val adVideo = nendAdVideo as? NendAdInterstitialVideo
                    adVideo?.setMuteStartPlaying(true)
                }
                // Only NORMAL ads get the playing-state listener, so only they can report an
                // interstitial finish through onCompleted. PLAYABLE interstitials report it in
                // onClosed.
                if (NendAdVideoType.NORMAL == nendAdVideoType) {
                    val nendAdVideoPlayingState: NendAdVideoPlayingState? = nendAdVideo?.playingState()
                    nendAdVideoPlayingState?.setPlayingStateListener(obtainPlayingStateListener())
                }
                nendAdVideo!!.showAd(activity)
            }
            // This is set whenever an activity exists, even if there is no ad to show, which makes
            // isPrepared return false until resetPlayingState runs.
            setPlaying(true)
        }
    }

    override fun preload() {
        // A load already in progress is never restarted.
        if (mIsLoading) {
            LogUtil.detail("adfurikun", logPrefix() + " : preload() already loading. skip")
            return
        }
        // Loading is requested only for an ad that exists and is not yet loaded, and
        // super.preload() runs before the Nend request starts.
        if (null != nendAdVideo && !nendAdVideo!!.isLoaded) {
            super.preload()
            nendAdVideo!!.loadAd()
        }
    }

    override fun isProvideTestMode(): Boolean {
        return false
    }

    /*****************************************************************
     *
     * private class
     *
     */

    inner class NendAdListener : NendAdVideoActionListener, NendAdRewardedActionListener {
        override fun onAdClicked(nendAdVideo: NendAdVideo) {
            LogUtil.detail("adfurikun", logPrefix() + ": NendAdVideoListener onAdClicked")
        }

        override fun onClosed(nendAdVideo: NendAdVideo) {
            LogUtil.detail("adfurikun", logPrefix() + ": NendAdVideoListener onClosed")
            // A PLAYABLE interstitial has no playing-state listener attached, so closing it counts
            // as finishing. After that, close is reported and the playing state reset.
            if (isInterstitial() && NendAdVideoType.PLAYABLE == nendAdVideoType) {
                notifyFinishPlaying()
            }

            notifyAdClose()
            resetPlayingState()
        }

        override fun onFailedToLoad(nendAdVideo: NendAdVideo, errorCode: Int) {
            LogUtil.detail("adfurikun", logPrefix() + ": NendAdVideoListener onFailedToLoad")

            // The Nend error code is passed both to the load-fail report and to the AdNetworkError
            // given to listeners.
            sendLoadFail(adNetworkKey, errorCode, null, true)
            notifyLoadFail(AdNetworkError(adNetworkKey, errorCode))
        }

        override fun onFailedToPlay(nendAdVideo: NendAdVideo) {
            LogUtil.detail("adfurikun", logPrefix() + ": NendAdVideoListener onFailedToPlay")

            notifyFailedPlaying()
            resetPlayingState()
        }

        override fun onInformationClicked(nendAdVideo: NendAdVideo) {
            LogUtil.detail("adfurikun", logPrefix() + ": NendAdVideoListener InformationClicked")
        }

        override fun onLoaded(nendAdVideo: NendAdVideo) {
            LogUtil.detail("adfurikun", logPrefix() + ": NendAdVideoListener onLoaded")
            // If reading the type throws, the exception is swallowed and success is still
            // reported.
            try {
                nendAdVideoType = nendAdVideo.type
            } catch (e: Exception) {
            }

            notifyPrepareSuccess()
        }

        override fun onRewarded(nendAdVideo: NendAdVideo, nendAdReward: NendAdRewardItem) {
            LogUtil.detail("adfurikun", logPrefix() + ": NendAdRewardedListener onRewarded")

            notifyFinishPlaying()
        }

        override fun onShown(nendAdVideo: NendAdVideo) {
            LogUtil.detail("adfurikun", logPrefix() + ": NendAdVideoListener onShown")
            notifyStartPlaying()
        }
    }
}
