/*
 * Connects the Maio SDK to the AdNetworkWorker lifecycle. initWorker reads media_id and spot_id,
 * sets test mode and initializes the SDK with a single listener created on first use. preload
 * polls MaioAds.canShow every 3 seconds until the retry timeout runs out. play registers the
 * listener again and shows the spot, and the listener maps SDK callbacks to base class
 * notifications. spotId must be set by initWorker first; without it preload, isPrepared and play
 * do nothing useful.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle

import jp.maio.sdk.android.FailNotificationReason
import jp.maio.sdk.android.MaioAds
import jp.maio.sdk.android.MaioAdsListener

/**
 * The network key comes from the constructor rather than being fixed in the class.
 */
open class AdNetworkWorker_Maio internal constructor(override val adNetworkKey: String): AdNetworkWorker() {
    companion object

    private var spotId: String? = null
    private var maioAdsListener: MaioAdsListener? = null

    override val adNetworkName: String
        get() = "Maio"

    /**
     * The same listener instance is passed to init, to setMaioAdsListener after init, and again
     * before each show.
     */
    fun obtainMaioAdsListener(): MaioAdsListener {
        if (maioAdsListener == null) {
            maioAdsListener = object: MaioAdsListener {

                override fun onChangedCanShow(zoneEid: String, newValue: Boolean) {
                    LogUtil.debug("adfurikun","${logPrefix()}: MaioAdsListener.onChangedCanShow: zoneEid:${zoneEid}, value:${newValue}")
                }

                override fun onClickedAd(zoneEid: String) {
                    LogUtil.debug("adfurikun","${logPrefix()}: MaioAdsListener.onClickedAd: zoneEid:${zoneEid}")
                }

                override fun onClosedAd(zoneEid: String) {
                    LogUtil.debug("adfurikun","${logPrefix()}: MaioAdsListener.onClosedAd: zoneEid:${zoneEid}")

                    notifyAdClose()
                    resetPlayingState()
                }

                override fun onFailed(reason: FailNotificationReason, zoneEid: String) {
                    LogUtil.debug("adfurikun","${logPrefix()}: MaioAdsListener.onFailed: reason:${reason.name}, zoneEid:${zoneEid}")

                    // A failure that happens while not playing is only logged. The reason's
                    // ordinal is used as the error code.
                    if (isPlaying()) {
                        notifyPlayError(reason.ordinal,"")
                        resetPlayingState()
                    }
                }

                override fun onFinishedAd(
                    playtime: Int,
                    skipped: Boolean,
                    duration: Int,
                    zoneEid: String
                ) {
                    LogUtil.debug("adfurikun","${logPrefix()}: MaioAdsListener.onFinishedAd: zoneEid:${zoneEid}")
                    // A skip counts as a failure only when isSkipAsFailure() is true; otherwise a
                    // skipped ad sends no result. An ad that was not skipped finishes normally.
                    if (skipped && isSkipAsFailure()) {
                        notifyFailedPlaying()
                    } else if (!skipped) {
                        notifyFinishPlaying()
                    }
                }

                override fun onInitialized() {
                    LogUtil.debug("adfurikun","${logPrefix()}: MaioAdsListener.onInitialized")
                }

                override fun onOpenAd(zoneEid: String) {
                    LogUtil.debug("adfurikun","${logPrefix()}: MaioAdsListener.onOpenAd: zoneEid:${zoneEid}")
                }

                override fun onStartedAd(zoneEid: String) {
                    LogUtil.debug("adfurikun","${logPrefix()}: MaioAdsListener.onStartedAd: zoneEid:${zoneEid}")
                    notifyStartPlaying()
                }
            }
        }
        return maioAdsListener as MaioAdsListener
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", "${logPrefix()}: maio init")

        // When p() returns null, nothing is initialized and nothing is logged.
        p()?.let { activity ->
            networkParams()?.getString("media_id")?.let { mediaId ->
                spotId = networkParams()?.getString("spot_id")
                // Returns before SDK init, which leaves spotId blank, so later preload and
                // isPrepared calls do nothing.
                if (spotId.isNullOrBlank()) {
                    LogUtil.debug("adfurikun", "${logPrefix()}: init is failed. spot_id is empty")
                    return
                }

                var isTestMode = mIsTestMode
                if (AdfurikunSdk.isAdNetworkTestMode()) {
                    // 動作確認モード設定をadNetworkTestModeが上書き
                    isTestMode = true
                }
                MaioAds.setAdTestMode(isTestMode)

                MaioAds.init(activity, mediaId, obtainMaioAdsListener())

                MaioAds.setMaioAdsListener(obtainMaioAdsListener())

                mSdkVersion = MaioAds.getSdkVersion()
                LogUtil.debug("adfurikun", "${logPrefix()}: >>>>>> sdk_version:${mSdkVersion}")
                return
            }
            // Reached only when media_id is missing, because the successful path returns early.
            LogUtil.debug("adfurikun", "${logPrefix()}: init is failed. media_id is empty")
        }
    }

    override fun isCheckParams(bundle: Bundle?): Boolean {
        bundle?.let {
            try {
                // Both IDs must pass the check. An exception while reading them counts as invalid.
                return isAdNetworkParamsValid(it.getString("media_id")) &&
                        isAdNetworkParamsValid(it.getString("spot_id"))
            } catch (e: Exception) {
            }
        }
        return false
    }

    override fun isEnable(): Boolean {
        return isEnable(adNetworkKey, "jp.maio.sdk.android.MaioAds")
    }

    override fun preload() {
        setRetryCount(0) // reset retry count
        retryPreload()
    }

    private fun retryPreload() {
        // The retry runnable clears mIsLoading before calling back in, so a scheduled retry gets
        // past this check.
        if (mIsLoading) {
            LogUtil.detail("adfurikun", "${logPrefix()} : preload() already loading. skip")
            return
        }
        spotId?.also{
            if (it.isNotBlank()) {
                super.preload()
                if (isPrepared()) {
                    notifyPrepareSuccess()
                } else {
                    // Example: with a 15-second timeout the limit is 15000 ms. Counts 0 to 4 give
                    // 0 to 12000 ms and each schedules a retry, while count 5 gives 15000 ms,
                    // which is not less, so the load fails after five retries.
                    if (getRetryCount() * 3000L < getRetryTimeoutSec() * 1000L) {
                        setRetryCount(1 + getRetryCount())
                        AdfurikunSdk.runOnMainThread(object : Runnable {
                            override fun run() {
                                mIsLoading = false
                                retryPreload()
                            }
                        }, 3000L)
                        LogUtil.detail("adfurikun", "${logPrefix()}: !canShow() Retry")
                    } else {
                        LogUtil.detail("adfurikun", "${logPrefix()}: Retry Time Out")
                        sendLoadFail(adNetworkKey, 0, null, true)
                        notifyPrepareFailure(AdNetworkError(adNetworkKey))
                    }
                }
            }
        }
    }

    override fun isPrepared(): Boolean {
        var ret = false

        spotId?.also{
            if (it.isNotBlank()) {
                // An ad that is currently playing is never reported as prepared, even when the SDK
                // can show it.
                ret = MaioAds.canShow(spotId) && !isPlaying()
            }
        }

        LogUtil.debug("adfurikun", "${logPrefix()}: try isPrepared: $ret")
        return ret
    }

    override fun play() {
        super.play()

        // Registers the listener again right before showing, so callbacks for this show reach this
        // worker.
        MaioAds.setMaioAdsListener(obtainMaioAdsListener())
        MaioAds.show(spotId)

        setPlayingFlag(true)
    }

    override fun isProvideTestMode(): Boolean {
        return true
    }
}
