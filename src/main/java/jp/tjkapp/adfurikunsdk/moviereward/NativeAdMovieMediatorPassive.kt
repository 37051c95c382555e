/*
 * Loads one native movie ad by walking a list of ad network entries in order until one worker
 * reports a loaded ad. load gets the delivery info and hands it to onAdInfoReceived, which posts
 * mSetupWorkerTask to the main thread. That task creates or reuses a worker for the entry at
 * mCurrentLoadingIndex and then polls it through mCheckPrepareTask on mBgHandler. Worker failures
 * and timeouts post mSetupWorkerTask again to try the next entry. The shared worker listener ends
 * the load with notifyLoadFinish, and running out of entries ends it with notifyLoadError. The
 * mIsLoading flag guards each load, and both endings clear mWorkerMap.
 */
package jp.tjkapp.adfurikunsdk.moviereward

internal class NativeAdMovieMediatorPassive : MediatorCommon() {

    private var workerListener: NativeAdWorker.WorkerListener? = null
    private var mLoadListener: AdfurikunMovieNativeAdLoadListener? = null

    /* ここからバックグラウンド処理 */
    /**
     * Worker作成タスク
     */
    private val mSetupWorkerTask = object : Runnable {
        override fun run() {
            // ロード中のWorkerをリセット
            mLoadingWorker = null
            val loadingData = mAdInfo
            if (loadingData != null) {
                val adInfoDetails = loadingData.adInfoDetailArray
                if (adInfoDetails != null) {
                    if (adInfoDetails.size > 0) {
                        if (adInfoDetails.size <= mCurrentLoadingIndex) {
                            mIsLoading = false
                            AdfurikunEventTracker.sendAdNoFill(mMovieMediator, mAdNoFillInfo)
                            notifyLoadError(AdfurikunMovieError.MovieErrorType.NO_AD)
                        } else {
                            val detail = adInfoDetails[mCurrentLoadingIndex]
                            val success = createAdNetworkWorker(detail, false, true)
                            mCurrentLoadingIndex = mCurrentLoadingIndex + 1
                            if (success) {
                                startCheckPrepareTask()
                            } else {
                                // Workerが作成出来なかったら、次のデータで試す
                                LogUtil.detail("adfurikun", "次のアドネットワーク作成をリクエスト")
                                // A failed creation reposts this same task to try the next index.
                                // The error branch runs only when no main thread handler exists.
                                if (AdfurikunSdk.getMainThreadHandler()
                                        ?.post(this) == null) {
                                    notifyLoadError(AdfurikunMovieError.MovieErrorType.NO_AD)
                                }
                            }
                        }
                        return
                    }
                }
            }
            mIsLoading = false
            notifyLoadError(AdfurikunMovieError.MovieErrorType.NO_AD)
        }
    }
    /**
     * 配信情報取得のリスナー
     */
    private val mGetInfoListener = object : GetInfo.GetInfoListener {
        // If postGetInfoRetry hands back info, the load continues with it; otherwise nothing
        // happens here.
        override fun updateFail(errorCode: Int, errorReason: String, obj: Exception?) {
        // 配信情報が取得出来なかった場合
            LogUtil.detail_i("adfurikun", "配信情報がありません。$errorReason")
            mMovieMediator
                ?.let {
                    it.postGetInfoRetry()
                        ?.let { adInfo ->
                            onAdInfoReceived(adInfo)
                        }
                }
        }

        override fun updateSuccess(adInfo: AdInfo?) {
            mMovieMediator?.let {
                // A successful fetch resets the mediator's retry counter before the info is used.
                it.mGetInfoRetryCount = 0
            }
            onAdInfoReceived(adInfo)
        }
    }

    /**
     * AdNetworkWorkerの作成
     *
     * @return 作成できた場合はtrue
     */
    fun createAdNetworkWorker(detail: AdInfoDetail?, next: Boolean, preload: Boolean): Boolean {
        // Returns false without side effects on null detail. When next is true, a key already in
        // mWorkerMap is skipped. When preload is true, a cached worker is reused and preloaded
        // rather than rebuilt.
        if (detail == null) {
            return false
        }
        val adnwKey = detail.adNetworkKey
        // 既にキャッシュに含まれていた場合はリクエストしない
        if (next && mWorkerMap.containsKey(adnwKey)) {
            return false
        }
        if (preload && mWorkerMap.containsKey(adnwKey)) {
            val worker = mWorkerMap[adnwKey]
            worker?.let {
                it.preload()
                mLoadingWorkerList?.add(it)
                mLoadingWorker = it
                return true
            }
        }

        LogUtil.debug_w("adfurikun", "作成対象: $adnwKey")

        // 6999はAPA設定が成功している場合のみ作成する
        if ("6999" == adnwKey && !AdfurikunSdk.isApaSettingSuccess()) {
            return false
        }

        val worker = NativeAdWorker.createWorker(adnwKey)
        if (worker == null || !worker.isEnable() || !worker.isCheckParams(detail.convertParamToBundle())) {
            LogUtil.detail_i("adfurikun", "作成できない: $adnwKey")
            return false
        }

        try {
            // The listener is attached before init and start, so callbacks raised during start
            // reach this mediator.
            worker.setWorkerListener(getOrCreateWorkerListener())
            worker.init(detail, mMovieMediator)
            ((worker as? NativeAdWorker_6019))?.addCustomEventsBundle =
                mMovieMediator?.mAdCustomEvent
            worker.start()
            if (preload) {
                worker.preload()
                mLoadingWorker = worker
                mLoadingWorkerList?.add(worker)
            }
            // The worker enters mWorkerMap only after init and start return. If either throws, the
            // catch returns false and nothing is cached.
            mWorkerMap[adnwKey] = worker

            LogUtil.detail_i("adfurikun", "作成した: $adnwKey")
            return true
        } catch (e: Exception) {
            // do nothing
        }
        return false
    }

    /**
     * 配信情報を受け取った時の処理
     */
    fun onAdInfoReceived(result: AdInfo?) {
        // Any previous state is reset and queued tasks are removed before the new info is applied.
        // This keeps a stale setup or check task from running against the new list. With a null
        // result nothing further is scheduled here.
        resetLoadingState()
        cancelPendingTasks()
        if (result != null) {
            // 配信情報の取得が成功した場合
            mLastUpdateTime = System.currentTimeMillis() / 1000
            setAdInfo(result)
            AdfurikunSdk.getMainThreadHandler()?.post(mSetupWorkerTask)
        }
    }


    /**
     * AdNetworkWorkerのリスナー取得
     */
    fun getOrCreateWorkerListener(): NativeAdWorker.WorkerListener? {
        // Built lazily once and shared by every worker this mediator creates. destroy nulls it, so
        // a later call builds a fresh one.
        if (workerListener == null) {
            workerListener = object : NativeAdWorker.WorkerListener {
                override fun onLoadSuccess(info: AdfurikunMovieNativeAdInfo?) {
                    // The mIsLoading check drops a success that arrives after the load already
                    // ended, so the listener is notified once per load.
                    if (info != null && mIsLoading) {
                        cancelPendingTasks()
                        mMovieMediator?.let {
                            it.sendEventAdReady(info.adNetworkKey, info.adNetworkKey)
                            AdfurikunEventTracker.sendAdFill(it)
                            it.clearAdnwReadyInfoMap()
                        }
                        mIsLoading = false
                        notifyLoadFinish(info)
                    }
                }

                override fun onLoadFail(error: AdNetworkError?) {
                    val loadingData = mLoadingWorker
                    if (loadingData != null) {
                        // Only a failure from the worker currently being loaded advances the
                        // waterfall. Failures from other cached or pre-initialized workers are
                        // ignored.
                        if (mIsLoading && loadingData.adNetworkKey == error?.adNetworkKey) {
                            cancelPendingTasks()
                            // 次のワーカーを生成して、preload状態にする
                            AdfurikunSdk.getMainThreadHandler()?.post(mSetupWorkerTask)
                        }
                    }
                }
            }
        }
        return workerListener
    }

    /**
     * prepare状態のチェック処理
     */
    private val mCheckPrepareTask = object : Runnable {
        // Polls the current worker once per second. If mAdnwTimeout is 5, the count goes from 0 to
        // 5 across five delayed reposts, about five seconds, before the task gives up.
        override fun run() {
            val workerCommon = mLoadingWorker
            if (workerCommon != null) {
                mMovieMediator?.sendEventAdLookup(workerCommon, mLookupId)
                // Once the worker is prepared, polling stops without notifying anyone. The finish
                // notice comes from onLoadSuccess in the worker listener.
                if (workerCommon.isPrepared() && mIsLoading) {
                    cancelPendingTasks()
                    mCheckPrepareCount = 0
                    return
                } else {
                    if (mAdnwTimeout > mCheckPrepareCount) {
                        // check prepareが無限にループすることを回避
                        mCheckPrepareCount = mCheckPrepareCount + 1
                        if ((mBgHandler?.postDelayed(this, 1000L)) != null) {
                            return
                        }
                    } else {
                        mCheckPrepareCount = 0
                        LogUtil.detail("adfurikun", "次のアドネットワーク作成をリクエスト")

                        mMovieMediator
                            ?.let {
                                // A timeout load error is sent only if the worker is still
                                // unprepared at the last check.
                                if (!workerCommon.isPrepared()) {
                                    it.sendLoadError(
                                        workerCommon.adNetworkKey,
                                        0, String.format("%ssec timeout", mAdnwTimeout)
                                    )
                                }
                            }
                        AdfurikunSdk.getMainThreadHandler()
                            ?.post(mSetupWorkerTask)
                        return
                    }
                }
            }
            // A null mLoadingWorker means there is nothing to poll, so the next entry is tried.
            AdfurikunSdk.getMainThreadHandler()
                ?.post(mSetupWorkerTask)
        }

    }

    /**
     * バックグラウンド処理のキャンセル
     */
    fun cancelPendingTasks() {
        // Removes both self-reposting tasks so neither the waterfall nor polling continues after a
        // load ends or restarts.
        AdfurikunSdk.getMainThreadHandler()
            ?.removeCallbacks(mSetupWorkerTask)
        mBgHandler
            ?.removeCallbacks(mCheckPrepareTask)
    }

    /**
     * prepareチェックタスクの開始
     */
    fun startCheckPrepareTask() {
        mBgHandler
            ?.post(mCheckPrepareTask)
    }

    /**
     * Task読み込みをqueueから除外して、失敗通知を投げる
     */
    fun notifyLoadError(errorType: AdfurikunMovieError.MovieErrorType) {
        NativeLoadingConcurrentHandler.removeQueue(mMovieMediator)
        // Delivered on the main thread. mLoadListener is read only when the Runnable runs, so a
        // destroy before then suppresses the callback.
        AdfurikunSdk.getMainThreadHandler()?.post(object : Runnable{
            override fun run() {
                mLoadListener?.let {
                    it.onNativeAdLoadError(AdfurikunMovieError(errorType), mAppId)
                }
            }
        })
        mWorkerMap.clear()
    }

    /**
     * Task読み込みをqueueから除外して、完了通知を投げる
     */
    fun notifyLoadFinish(info: AdfurikunMovieNativeAdInfo) {
        NativeLoadingConcurrentHandler.removeQueue(mMovieMediator)
        // Unlike notifyLoadError, the listener is called directly on the calling thread.
        mLoadListener?.let {
            it.onNativeAdLoadFinish(info, mAppId)
        }
        mWorkerMap.clear()
    }
    /* プリロード系 */
    /**
     * プリロード設定になっているWorkerの起動
     */
    fun preInitWorker() {
        mWorkerMap.clear()
        mAdInfo?.let {
            mPreInitNum = it.preInitNum
            val size = it.adInfoDetailArray.size
            if (size > 0)  {
                AdfurikunSdk.getMainThreadHandler()?.post(object : Runnable {
                    override fun run() {
                        // The count is the smaller of mPreInitNum and the list size. For example,
                        // mPreInitNum 3 with 2 entries creates 2 workers. They are started but not
                        // preloaded, and keys already cached are skipped.
                        val maxNum = if (mPreInitNum > size) size else mPreInitNum
                        var loadingNum = 0
                        while (loadingNum < maxNum) {
                            createAdNetworkWorker(it.adInfoDetailArray[loadingNum], true, false)
                            loadingNum ++
                        }
                    }
                })
            }
        }
    }

    /* 外部から呼び出す系 */
    /**
     * デストラクタ
     */
    fun destroy() {
        LogUtil.detail_i("adfurikun", "メディエータ破棄: Load")
        // タスクのキャンセル
        cancelPendingTasks()
        // Workerリストのクリア
        mWorkerMap.clear()
        // Dropping both listeners detaches callbacks from workers still holding the old listener.
        // It also silences a pending posted error notice.
        workerListener = null
        mLoadListener = null
    }

    /**
     * 初期化
     */
    fun init(common: MovieMediatorCommon) {
        super.initMediator(common)
        // Call init before load, because getInfo callbacks reach mGetInfoListener only once it is
        // registered here.
        mMovieMediator?.getInfoListener = mGetInfoListener
    }

    fun load() {
        // A second call while a load runs is rejected with a LOADING error instead of restarting.
        if (!mIsLoading) {
            mIsLoading = true
            val adInfo = mMovieMediator?.getAdInfo(mGetInfoListener)
            onAdInfoReceived(adInfo)
        } else {
            notifyLoadError(AdfurikunMovieError.MovieErrorType.LOADING)
        }
    }

    /**
     * 最新の広告配信情報の設定
     */
    fun setAdInfo(adInfo: AdInfo) {
        // For new info, the timeout is taken from mAdInfo, the detail list is rebuilt when
        // createAdInfoDetailArray returns one, and pre-init workers are started.
        if (isAdInfoUpdated(adInfo)) {
            mAdInfo?.let {
                mAdnwTimeout = it.adnwTimeout
                // 広告配信リストの作成
                val details = createAdInfoDetailArray(adInfo)
                if (details != null) {
                    it.adInfoDetailArray = details
                }
            }
            preInitWorker()
        } else {
            // 配信リストを置き換え
            try {
                mAdInfo?.let {
                    // 同一アドネットワーク判定をしなければならない場合はここで入れ替え
                    if (DeliveryWeightMode.WATERFALL == it.deliveryWeightMode) {
                        val adInfoDetails =
                            Util.convertSameAdNetworkWeight(it.adInfoDetailArray)
                        if (adInfoDetails.size > 0) {
                            it.adInfoDetailArray.clear()
                            it.adInfoDetailArray.addAll(adInfoDetails)
                        }
                    }
                }
            } catch (e: Exception) {
                // do nothing
            }
        }
    }

    /**
     * Passing null stops load results from being delivered.
     */
    fun setAdfurikunNativeAdLoadListener(listener: AdfurikunMovieNativeAdLoadListener?) {
        mLoadListener = listener
    }
}
