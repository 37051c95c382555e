/*
 * Loads image ads for the current country and reports them ready once at least one image file is
 * available. initWorker reads the image URL list, landing page URL, privacy URL, close delay and
 * played-event interval from the network params, and creates a download manager only when there
 * are URLs. preload then walks the URLs one at a time through downloadNext and the download
 * listener; the two share downloadIndex, and every outcome is sent as a tracking event. play
 * passes this worker to AdfurikunRewardAd through a static field, and that activity reports back
 * through the forwarding methods near the end of the class. initWorker must run before preload,
 * because preload does nothing without a download manager.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Intent
import android.os.Bundle

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

class AdNetworkWorker_9998 : AdNetworkWorker() {
    companion object {
        /**
         * Keys read from the network params bundle. The image URL list is stored under the current
         * country code rather than under a fixed key.
         */
        const val KEY_LP_URL = "lp_url"
        const val KEY_CLOSE_SEC = "close_sec"
        const val KEY_PLAYED_EVENT_INTERVAL = "played_event_interval"
        const val KEY_PRIVACY_POLICY_URL = "privacy_url"
        /**
         * Used when close_sec is missing, is not a number, or is zero or less.
         */
        const val DEFAULT_CLOSE_SEC = 5
    }

    override val adNetworkKey: String
        get() = "9998"

    override val adNetworkName: String
        get() = "Own Company Ads"

    private var downloadManager: AdfurikunAdDownloadManager? = null
    private var downloadListener: AdfurikunAdDownloadManager.Listener? = null
    private var downloadIndex: Int = 0
    /**
     * Read from played_event_interval. It stays 0 when the value is missing or is not a number.
     */
    var playedEventInterval: Int = 0

    /**
     * URLs for the current country, downloaded in list order by downloadNext.
     */
    val imageUrls = ArrayList<String>()

    var lpUrl: String = ""
    var privacyPolicyUrl: String = ""
    var closeSec: Int = DEFAULT_CLOSE_SEC

    override fun isEnable(): Boolean {
        return true
    }

    override fun isCheckParams(bundle: Bundle?): Boolean {
        // A null bundle or a missing list gives a size of 0. The params are therefore valid only
        // with at least one URL for the current country code.
        return (bundle?.getStringArrayList(Util.currentCountryCode)?.size ?: 0) > 0
    }

    override fun isProvideTestMode(): Boolean {
        return true
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", "${logPrefix()}: init")

        networkParams()?.getStringArrayList(Util.currentCountryCode)?.let {
            it.forEach { str ->
                imageUrls.add(str)
            }
        }

        lpUrl = networkParams()?.getString(KEY_LP_URL) ?: ""
        privacyPolicyUrl = networkParams()?.getString(KEY_PRIVACY_POLICY_URL) ?: ""

        try {
            // For example, "0" or "-3" becomes 5 through the check below, and "abc" gives null
            // from toIntOrNull, which also falls back to 5.
            closeSec = networkParams()?.getString(KEY_CLOSE_SEC)?.toIntOrNull() ?: DEFAULT_CLOSE_SEC
            if (closeSec <= 0) {
                closeSec = DEFAULT_CLOSE_SEC
            }
        } catch (_: Exception) {
        }

        try {
            playedEventInterval = networkParams()?.getString(KEY_PLAYED_EVENT_INTERVAL)?.toIntOrNull() ?: 0
        } catch (_: Exception) {
        }

        // With no URLs there is no manager, so preload does nothing and preparedAdList stays
        // empty.
        if (imageUrls.isNotEmpty()) {
            downloadManager = AdfurikunAdDownloadManager().apply {
                init(obtainDownloadListener())
            }
        }
    }

    override fun preload() {
        if (mIsLoading) {
            LogUtil.detail("adfurikun", "${logPrefix()} : preload() already loading. skip")
            return
        }

        // Resets the index and clears the manager's prepared list, so each pass starts again from
        // the first URL.
        downloadManager?.also {
            super.preload()
            downloadIndex = 0
            preparedAdList().clear()
            downloadNext()
        }
    }

    /**
     * Handles the URL at downloadIndex. A URL the manager already caches is logged as cached, and
     * the method recurses at once. Otherwise a download starts and the method returns; the
     * listener then advances the index and calls back in. Past the end, it resets the index and
     * reports success only if the manager's prepared list is non-empty. For example, with three
     * URLs where the first is cached, the second and third go through the listener before the
     * result is reported.
     */
    @Synchronized
    private fun downloadNext() {
        if (imageUrls.size > downloadIndex) {
            downloadManager?.let {
                if (it.setupValidAdCache(imageUrls[downloadIndex])) {
                    sendImageRewardDownloadCache(imageUrls[downloadIndex])
                    downloadIndex++
                    downloadNext()
                } else {
                    it.startDownload(imageUrls[downloadIndex])
                }
            }
        } else {
            downloadIndex = 0
            if (preparedAdList().isNotEmpty()) {
                notifyPrepareSuccess()
            } else {
                notifyPrepareFailure(AdNetworkError(adNetworkKey))
            }
        }
    }

    /**
     * When there is no manager, this returns a new empty list. Calling clear() on that list has no
     * lasting effect.
     */
    fun preparedAdList(): ArrayList<File> {
        return downloadManager?.prepareAdList ?: arrayListOf()
    }

    override fun isPrepared(): Boolean {
        // Reports false while a pass is still loading, so a partly downloaded set is never
        // reported as ready.
        val ret = preparedAdList().isNotEmpty() && !mIsLoading
        LogUtil.debug("adfurikun", "${logPrefix()}: try isPrepared: $ret")
        return ret
    }

    override fun play() {
        super.play()

        // With no current activity, nothing starts and the playing flag stays unset.
        AdfurikunSdk.getCurrentActivity()?.let {
            AdfurikunRewardAd.sAdNetworkWorker = this
            it.startActivity(Intent(it, AdfurikunRewardAd::class.java))

            setPlayingFlag(true)
        }
    }

    /**
     * After destroy, preload does nothing until initWorker creates a new manager.
     */
    override fun destroy() {
        super.destroy()

        imageUrls.clear()
        downloadIndex = 0
        downloadManager?.destroy()
        downloadManager = null
        downloadListener = null
    }

    /**
     * Creates one listener on first use and reuses it. Each finished download sends one event and
     * then moves to the next URL, which keeps the download chain going.
     */
    fun obtainDownloadListener(): AdfurikunAdDownloadManager.Listener? {
        if (downloadListener == null) {
            downloadListener = object : AdfurikunAdDownloadManager.Listener {
                override fun onDownloadFinish(response: AdfurikunAdDownloadManager.Response) {
                    if (response.isCached) {
                        sendImageRewardDownloadCache(response.contentsUrl)
                    } else if (response.isSuccess) {
                        sendImageRewardDownloadSuccess(response)
                    } else {
                        sendImageRewardDownloadFailed(response)
                    }
                    downloadIndex++
                    downloadNext()
                }
            }
        }
        return downloadListener
    }


    /**
     * The index value is read before the listener increments it, so it is the position of this URL
     * in imageUrls.
     */
    fun sendImageRewardDownloadSuccess(response: AdfurikunAdDownloadManager.Response) {
        val json = JSONArray()
        json.put(JSONObject().put("key", "result").put("value", "OK"))
        json.put(JSONObject().put("key", "contents_url").put("value", response.contentsUrl))
        json.put(JSONObject().put("key", "contents_size").put("value", response.contentsSize.toString()))
        json.put(JSONObject().put("key", "elapsed_time").put("value", response.elapsedTime.toString()))
        json.put(JSONObject().put("key", "download_speed").put("value", response.downloadSpeed.toString()))
        json.put(JSONObject().put("key", "index").put("value", downloadIndex.toString()))
        AdfurikunEventTracker.sendInfo(eventTrackingTarget(), "image_reward_download", json)
    }

    fun sendImageRewardDownloadFailed(response: AdfurikunAdDownloadManager.Response) {
        val json = JSONArray()
        json.put(JSONObject().put("key", "result").put("value", "NG"))
        json.put(JSONObject().put("key", "contents_url").put("value", response.contentsUrl))
        json.put(JSONObject().put("key", "contents_size").put("value", response.contentsSize.toString()))
        json.put(JSONObject().put("key", "elapsed_time").put("value", response.elapsedTime.toString()))
        json.put(JSONObject().put("key", "download_speed").put("value", response.downloadSpeed.toString()))
        json.put(JSONObject().put("key", "fail_reason").put("value", response.errorMessage))
        json.put(JSONObject().put("key", "downloaded_contents_size").put("value", response.downloadedContentsSize.toString()))
        json.put(JSONObject().put("key", "index").put("value", downloadIndex.toString()))
        AdfurikunEventTracker.sendInfo(eventTrackingTarget(), "image_reward_download", json)
    }

    /**
     * A cached event carries only the result and the URL; it has no size or timing values.
     */
    fun sendImageRewardDownloadCache(url: String) {
        val json = JSONArray()
        json.put(JSONObject().put("key", "result").put("value", "Cached"))
        json.put(JSONObject().put("key", "contents_url").put("value", url))
        AdfurikunEventTracker.sendInfo(eventTrackingTarget(), "image_reward_download", json)
    }

    fun sendApplicationStateEvent(foreground: Boolean) {
        val json = JSONArray()
        json.put(JSONObject().put("key", "result").put("value", if (foreground) "foreground" else "background"))
        AdfurikunEventTracker.sendInfo(eventTrackingTarget(), "application_state", json)
    }

    fun sendPlayedIntervalEvent(time: Int) {
        val json = JSONArray()
        json.put(JSONObject().put("key", "time").put("value", time.toString()))
        AdfurikunEventTracker.sendInfo(eventTrackingTarget(), "played_interval", json)
    }

    fun sendDisplayedCloseButtonEvent() {
        val json = JSONArray()
        json.put(JSONObject().put("key", "result").put("value", "displayed_close_button"))
        AdfurikunEventTracker.sendInfo(eventTrackingTarget(), "image_reward_ui", json)
    }

    /**
     * The methods from here to the end forward calls from the display activity to the base class
     * notifications.
     */
    fun startPlaying() {
        notifyStartPlaying()
    }

    fun failedPlaying() {
        notifyFailedPlaying()
    }

    fun finishPlaying() {
        notifyFinishPlaying()
    }

    fun adClose() {
        notifyAdClose()
    }

    fun onClick() {
        notifyClick()
    }
}
