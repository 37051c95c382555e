/*
 * Stand-in for the Adfurikun ad-mediation SDK (jp.tjkapp.adfurikunsdk.moviereward), which no
 * registry serves: the SDK classes that its copied files and the app call, with only those
 * members. Ad networks are not rebuilt: no ad format ever loads; each reports an error to its
 * load listener after the call returns, and the mediation bases never fill.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import org.json.JSONArray
import java.io.File
import java.io.InputStream

class Adfurikun {
    companion object {
        @Retention(AnnotationRetention.SOURCE)
        annotation class BooleanInt
    }
}

object LogUtil {
    var enabled = false

    @JvmStatic fun debug(tag: String, message: String) { if (enabled) Log.d(tag, message) }
    @JvmStatic fun detail(tag: String, message: String) { if (enabled) Log.v(tag, message) }
    @JvmStatic fun detail_i(tag: String, message: String) { if (enabled) Log.i(tag, message) }
    @JvmStatic fun debug_w(tag: String, message: String) { if (enabled) Log.w(tag, message) }
    @JvmStatic @JvmOverloads fun debug_e(tag: String, message: String, throwable: Throwable? = null) { if (enabled) Log.e(tag, message, throwable) }
}

object AdfurikunSdk {
    enum class Gender { MALE, FEMALE }
    enum class Sound { ENABLE, DISABLE }

    private var currentActivity: java.lang.ref.WeakReference<Activity>? = null
    private var appContext: Context? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic fun init(activity: Activity) {
        currentActivity = java.lang.ref.WeakReference(activity)
        appContext = activity.applicationContext
    }

    @JvmStatic fun getCurrentActivity(): Activity? = currentActivity?.get()
    @JvmStatic fun getAppContext(): Context? = appContext
    @JvmStatic fun isAdNetworkTestMode(): Boolean = false
    @JvmStatic fun isApaSettingSuccess(): Boolean = false
    @JvmStatic fun runOnMainThread(runnable: Runnable, delayMillis: Long) { mainHandler.postDelayed(runnable, delayMillis) }
    @JvmStatic fun getMainThreadHandler(): Handler? = mainHandler
    @JvmStatic fun releaseAdPlaying() {}
}

object AdfurikunMovieOptions {
    var commonUserAge: Int = 0
    var commonUserGender: AdfurikunSdk.Gender? = null
    var soundStatus: AdfurikunSdk.Sound? = null
}

class AdNetworkError @JvmOverloads constructor(val adNetworkKey: String, val errorCode: Int = 0, val errorMessage: String? = null)

enum class DeliveryWeightMode { WATERFALL, RANDOM }

class AdInfoDetail(val adNetworkKey: String) {
    var weight: Map<String, Int> = HashMap()
    var startImpressionTime: Long = 0
    var params: Bundle = Bundle()
    fun convertParamToBundle(): Bundle = params
}

class AdInfo {
    var adInfoDetailArray: ArrayList<AdInfoDetail> = ArrayList()
    var preInitNum: Int = Constants.DEFAULT_PRE_INIT_NUM
    var adnwTimeout: Int = 0
    var deliveryWeightMode: DeliveryWeightMode = DeliveryWeightMode.WATERFALL
}

class GetInfo {
    interface GetInfoListener {
        fun updateSuccess(adInfo: AdInfo?)
        fun updateFail(errorCode: Int, errorReason: String, obj: Exception?)
    }
}

object AdfurikunEventTracker {
    @JvmStatic fun sendInfo(target: Any?, name: String, values: JSONArray) {}
    @JvmStatic fun sendAdNoFill(mediator: MovieMediatorCommon?, info: Any?) {}
    @JvmStatic fun sendAdFill(mediator: MovieMediatorCommon) {}
}

object NativeLoadingConcurrentHandler {
    @JvmStatic fun removeQueue(mediator: MovieMediatorCommon?) {}
}

class AdfurikunViewHolder(val width: Int, val height: Int)

/** Downloads the image-reward ad's files; nothing is downloaded here: every download fails. */
class AdfurikunAdDownloadManager {
    interface Listener {
        fun onDownloadFinish(response: Response)
    }

    class Response(val contentsUrl: String) {
        var isCached = false
        var isSuccess = false
        var errorMessage: String? = null
        var contentsSize: Long = 0
        var elapsedTime: Long = 0
        var downloadSpeed: Long = 0
        var downloadedContentsSize: Long = 0
    }

    private var listener: Listener? = null
    val prepareAdList: ArrayList<File> = ArrayList()

    fun init(listener: Listener?) {
        this.listener = listener
    }

    fun setupValidAdCache(url: String): Boolean = false

    fun startDownload(url: String) {
        val response = Response(url)
        response.errorMessage = "not downloaded"
        Handler(Looper.getMainLooper()).post { listener?.onDownloadFinish(response) }
    }

    fun destroy() {
        listener = null
        prepareAdList.clear()
    }

    companion object {
        @JvmStatic fun getFileExtensionSuffix(url: String): String {
            val name = url.substringAfterLast('/').substringBefore('?')
            return if (name.contains('.')) "." + name.substringAfterLast('.') else ""
        }
    }
}

/** Base of the movie-ad workers (one per ad network). */
abstract class AdNetworkWorker {
    abstract val adNetworkKey: String
    abstract val adNetworkName: String

    var mIsLoading = false
    var mIsTestMode = false
    var mSdkVersion: String? = ""
    var mMovieMediator: MovieMediatorCommon? = null
    private var playing = false
    private var retryCount = 0
    private var params: Bundle? = null

    open fun isEnable(): Boolean = false
    open fun isCheckParams(bundle: Bundle?): Boolean = false
    open fun isProvideTestMode(): Boolean = false
    open fun initWorker() {}
    open fun preload() {}
    open fun isPrepared(): Boolean = false
    open fun play() {}
    open fun destroy() {}

    /** Whether the network's SDK class is there to use. */
    fun isEnable(key: String, className: String): Boolean =
        try { Class.forName(className); true } catch (e: ClassNotFoundException) { false }

    fun logPrefix(): String = "$adNetworkName($adNetworkKey)"
    fun networkParams(): Bundle? = params
    fun getSdkParams(): Bundle? = params
    fun p(): Activity? = AdfurikunSdk.getCurrentActivity()
    fun currentActivity(): Activity? = AdfurikunSdk.getCurrentActivity()

    /**
     * These pass nothing on here and at most clear the playing flag, while the SDK's workers
     * report each event to their mediator.
     */
    fun notifyPrepareSuccess() {}
    fun notifyPrepareFailure(error: AdNetworkError) {}
    fun notifyLoadFail(error: AdNetworkError) {}
    fun notifyStartPlaying() {}
    fun notifyFailedPlaying() { playing = false }
    fun notifyFinishPlaying() { playing = false }
    fun notifyAdClose() { playing = false }
    fun notifyClick() {}
    fun notifyPlayError(code: Int, message: String) { playing = false }

    fun resetPlayingState() { playing = false }
    fun isPlaying(): Boolean = playing
    fun setPlayingFlag(flag: Boolean) { playing = flag }
    fun setPlaying(flag: Boolean) { playing = flag }

    fun isSkipAsFailure(): Boolean = false
    fun isInterstitial(): Boolean = false
    fun isAdNetworkParamsValid(value: String?): Boolean = !value.isNullOrBlank()
    fun getRetryCount(): Int = retryCount
    fun setRetryCount(count: Int) { retryCount = count }
    fun getRetryTimeoutSec(): Int = 0
    fun sendLoadFail(key: String, code: Int, message: String?, isRetry: Boolean) {}
    fun eventTrackingTarget(): Any = this
}

/** What a native worker reports about the ad it loaded. */
open class AdfurikunMovieNativeAdInfo(val adNetworkKey: String)

interface AdfurikunMovieNativeAdLoadListener {
    fun onNativeAdLoadFinish(info: AdfurikunMovieNativeAdInfo, appId: String?)
    fun onNativeAdLoadError(error: AdfurikunMovieError, appId: String?)
}

/** Base of the native-ad workers; no network is rebuilt, so createWorker finds none. */
abstract class NativeAdWorker {
    interface WorkerListener {
        fun onLoadSuccess(info: AdfurikunMovieNativeAdInfo?)
        fun onLoadFail(error: AdNetworkError?)
    }

    abstract val adNetworkKey: String
    var listener: WorkerListener? = null

    fun setWorkerListener(listener: WorkerListener?) {
        this.listener = listener
    }

    open fun init(detail: AdInfoDetail, mediator: MovieMediatorCommon?) {}
    open fun start() {}
    open fun preload() {}
    open fun isEnable(): Boolean = false
    open fun isCheckParams(bundle: Bundle?): Boolean = false
    open fun isPrepared(): Boolean = false

    companion object {
        @JvmStatic fun createWorker(adNetworkKey: String): NativeAdWorker? = null
    }
}

abstract class NativeAdWorker_6019 : NativeAdWorker() {
    var addCustomEventsBundle: Bundle? = null
}

/** The app-wide part of movie mediation: getting the ad-network list and reporting events. */
open class MovieMediatorCommon {
    var mGetInfoRetryCount = 0
    var getInfoListener: GetInfo.GetInfoListener? = null
    var mAdCustomEvent: Bundle? = null

    /** The stored ad-network list; there is no ad server here, so there is none. */
    open fun getAdInfo(listener: GetInfo.GetInfoListener): AdInfo? = null
    open fun postGetInfoRetry(): AdInfo? = null
    open fun sendEventAdReady(adNetworkKey: String?, lookupKey: String?) {}
    open fun clearAdnwReadyInfoMap() {}
    open fun sendEventAdLookup(worker: NativeAdWorker, lookupId: String?) {}
    open fun sendLoadError(adNetworkKey: String, code: Int, message: String) {}
}

/** State shared by the mediators that walk an ad-network list. */
open class MediatorCommon {
    var mLoadingWorker: NativeAdWorker? = null
    var mAdInfo: AdInfo? = null
    var mCurrentLoadingIndex = 0
    var mIsLoading = false
    var mMovieMediator: MovieMediatorCommon? = null
    var mAdNoFillInfo: Any? = null
    val mWorkerMap: HashMap<String, NativeAdWorker> = HashMap()
    var mLoadingWorkerList: ArrayList<NativeAdWorker>? = ArrayList()
    var mLastUpdateTime: Long = 0
    var mLookupId: String? = null
    var mCheckPrepareCount = 0
    var mAdnwTimeout = 0
    var mBgHandler: Handler? = Handler(Looper.getMainLooper())
    var mPreInitNum = Constants.DEFAULT_PRE_INIT_NUM
    var mAppId: String? = null

    open fun initMediator(common: MovieMediatorCommon) {
        mMovieMediator = common
    }

    open fun resetLoadingState() {
        mIsLoading = false
        mCurrentLoadingIndex = 0
        mLoadingWorker = null
    }

    /** Whether adInfo differs from the list in use. */
    open fun isAdInfoUpdated(adInfo: AdInfo): Boolean = adInfo !== mAdInfo

    open fun createAdInfoDetailArray(adInfo: AdInfo): ArrayList<AdInfoDetail> = ArrayList(adInfo.adInfoDetailArray)
}

/** The image reward ad's view. */
class AdfurikunRewardAdView(context: Context) : ImageView(context) {
    /**
     * BitmapFactory decodes only the first frame of a GIF, so the picture stays still here, unlike
     * the SDK's view, which plays it.
     */
    fun playGifImage(stream: InputStream) {
        setImageBitmap(android.graphics.BitmapFactory.decodeStream(stream))
    }

    fun destroy() {
        setImageDrawable(null)
    }
}

// ---------------------------------------------------------------- ad formats (the public API)

private fun later(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post { block() }
}

private fun noAd(): AdfurikunMovieError = AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.NO_AD)

interface AdfurikunBannerLoadListener {
    fun onBannerLoadFinish(bannerAdInfo: AdfurikunBannerAdInfo?, appId: String?)
    fun onBannerLoadError(error: AdfurikunMovieError?, appId: String?)
}

interface AdfurikunBannerVideoListener {
    fun onBannerViewPlayStart(appId: String?)
    fun onBannerViewPlayFinish(appId: String?, isRewarded: Boolean)
    fun onBannerViewClicked(appId: String?)
    fun onBannerViewPlayFail(appId: String?, error: AdfurikunMovieError?)
}

open class AdfurikunBannerAdInfo(private val adNetworkKey: String, private val adNetwork: String) {
    fun getAdNetwork(): String = adNetwork
    fun getAdNetworkKey(): String = adNetworkKey
}

/** A banner; it never has an ad: load reports NO_AD. */
class AdfurikunBanner(activity: Activity?, val appId: String?, val width: Int, val height: Int) {
    var adfurikunBannerLoadListener: AdfurikunBannerLoadListener? = null
    var adfurikunBannerVideoListener: AdfurikunBannerVideoListener? = null
    val bannerView: View? = activity?.let { FrameLayout(it) }

    fun load() = later { adfurikunBannerLoadListener?.onBannerLoadError(noAd(), appId) }
    fun isPrepared(): Boolean = false
    fun play() {}
    fun onPause() {}
    fun onResume() {}
    fun onDestroy() = remove()
    fun remove() {
        adfurikunBannerLoadListener = null
        adfurikunBannerVideoListener = null
    }
}

interface AdfurikunRectangleLoadListener {
    fun onRectangleLoadFinish(adInfo: AdfurikunRectangleAdInfo?, appId: String?)
    fun onRectangleLoadError(error: AdfurikunMovieError?, appId: String?)
}

interface AdfurikunRectangleVideoListener {
    fun onRectangleViewPlayStart(appId: String?)
    fun onRectangleViewPlayFinish(appId: String?, isRewarded: Boolean)
    fun onRectangleViewClicked(appId: String?)
    fun onRectangleViewPlayFail(appId: String?, error: AdfurikunMovieError?)
}

class AdfurikunRectangleAdInfo(val worker: RectangleWorker?, private val adNetworkKey: String, private val adNetwork: String?) {
    fun getAdNetwork(): String? = adNetwork
    fun getAdNetworkKey(): String = adNetworkKey
}

/** A 300x250 rectangle; it never has an ad: load reports NO_AD. */
class AdfurikunRectangle(activity: Activity?, val appId: String?, val width: Int, val height: Int) {
    var adfurikunRectangleLoadListener: AdfurikunRectangleLoadListener? = null
    var adfurikunRectangleVideoListener: AdfurikunRectangleVideoListener? = null
    val rectangleView: View? = activity?.let { FrameLayout(it) }

    fun load() = later { adfurikunRectangleLoadListener?.onRectangleLoadError(noAd(), appId) }
    fun isPrepared(): Boolean = false
    fun play() {}
    fun onPause() {}
    fun onResume() {}
    fun remove() = onDestroy()
    fun onDestroy() {
        adfurikunRectangleLoadListener = null
        adfurikunRectangleVideoListener = null
    }
}

class InterData(val adfurikunAppId: String?)

interface AdfurikunInterListener {
    fun onPrepareSuccess(isManualMode: Boolean)
    fun onPrepareFailure(error: AdfurikunMovieError?)
    fun onStartShowing(data: InterData)
    fun onStartPlaying(data: InterData)
    fun onFinishedPlaying(data: InterData)
    fun onFailedPlaying(data: InterData)
    fun onClick(data: InterData)
    fun onAdClose(data: InterData)
}

/** An interstitial; it never has an ad: load reports NO_AD. */
class AdfurikunInter(val appId: String, activity: Activity?) {
    private var listener: AdfurikunInterListener? = null

    fun setAdfurikunInterListener(listener: AdfurikunInterListener?) { this.listener = listener }
    fun onResume() {}
    fun load() = later { listener?.onPrepareFailure(noAd()) }
    val isPrepared: Boolean get() = false
    /**
     * Reports onFailedPlaying at once, inside the call, where the SDK's play shows a prepared ad.
     */
    fun play() { listener?.onFailedPlaying(InterData(appId)) }
    fun onDestroy() { listener = null }
}

class MovieRewardData(val adfurikunAppId: String?)

interface AdfurikunMovieRewardListener {
    fun onPrepareSuccess(isManualMode: Boolean)
    fun onPrepareFailure(error: AdfurikunMovieError?)
    fun onStartPlaying(data: MovieRewardData)
    fun onFinishedPlaying(data: MovieRewardData)
    fun onFailedPlaying(data: MovieRewardData)
    fun onAdClose(data: MovieRewardData)
}

/** A rewarded video; it never has an ad: load reports NO_AD. */
class AdfurikunMovieReward(val appId: String?, activity: Activity?) {
    private var listener: AdfurikunMovieRewardListener? = null

    fun setAdfurikunMovieRewardListener(listener: AdfurikunMovieRewardListener?) { this.listener = listener }
    fun onResume() {}
    fun load() = later { listener?.onPrepareFailure(noAd()) }
    fun isPrepared(): Boolean = false
    /**
     * Reports onFailedPlaying at once, inside the call, where the SDK's play shows a prepared
     * video.
     */
    fun play() { listener?.onFailedPlaying(MovieRewardData(appId)) }
    fun onDestroy() { listener = null }
}

class AdfurikunNativeAdInfo(val title: String?, val description: String?, val adNetworkKey: String)

interface AdfurikunNativeAdLoadListener {
    fun onNativeAdLoadFinish(contentInfo: AdfurikunNativeAdInfo?, appId: String?)
    fun onNativeAdLoadError(error: AdfurikunMovieError?, appId: String?)
}

interface AdfurikunNativeAdVideoListener {
    fun onNativeAdViewPlayStart(appId: String?)
    fun onNativeAdViewPlayFinish(appId: String?, isVideoFinished: Boolean)
    fun onNativeAdViewPlayFail(appId: String?, error: AdfurikunMovieError?)
    fun onNativeAdViewClicked(appId: String?)
}

/** A native ad; it never has an ad: load reports NO_AD. */
class AdfurikunNativeAd(activity: Activity?, val appId: String, val width: Int, val height: Int) {
    private var loadListener: AdfurikunNativeAdLoadListener? = null
    private var videoListener: AdfurikunNativeAdVideoListener? = null
    val nativeAdView: View? = activity?.let { FrameLayout(it) }

    fun setAdfurikunNativeAdLoadListener(listener: AdfurikunNativeAdLoadListener?) { loadListener = listener }
    fun setAdfurikunNativeAdVideoListener(listener: AdfurikunNativeAdVideoListener?) { videoListener = listener }
    fun load() = later { loadListener?.onNativeAdLoadError(noAd(), appId) }
    fun play() {}
    fun remove() {
        loadListener = null
        videoListener = null
    }
}
