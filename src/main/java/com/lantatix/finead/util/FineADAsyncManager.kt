package com.lantatix.finead.util

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.lantatix.common.util.CommonUtil
import com.lantatix.core.util.Logger
import com.lantatix.finead.FineAD
import com.lantatix.finead.FineADChain
import com.lantatix.finead.FineADListener
import com.lantatix.finead.data.FineADData
import com.lantatix.finead.data.FineADError
import com.lantatix.finead.data.FineADRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FineADAsyncManager {
    companion object{
        /**
         * 광고 로드
         *
         * @param context 컨텍스트 객체
         * @param chain 광고 체인 객체
         * @param listener 광고 수신 리스너
         * @return 광고 체인 객체
         */
        @JvmStatic
        fun load(
            context: Context?,
            ad: FineAD?,
            chain: FineADChain?,
            request: FineADRequest?,
            listener: FineADListener?
        ): MutableLiveData<FineADChain>{
            // Returned at once and filled later by postValue, so observers get the chain
            // asynchronously. A null is also posted when no chain could be made.
            val adChain = MutableLiveData<FineADChain>()
            // This scope is not tied to any lifecycle, so the work keeps running after the caller
            // is gone.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    @SuppressLint("RestrictedApi")
                    CommonUtil.setDataDirectorySuffix(context?.applicationContext)
                    chain?.onDestroy()
                    // The chain is built and loaded on the main thread. Only the setup before this
                    // switch runs on IO.
                    withContext(Dispatchers.Main){
                        val mAdChain:FineADChain? = chain ?: ad?.makeChain()
                        // postValue is used even though this runs on Main. The value is delivered
                        // on a later main-loop pass, after load has been started below.
                        adChain.postValue(mAdChain)
                        // A null here means no chain was passed and none could be made from ad (or
                        // ad is null). Error code 1 marks this case, while 0 marks a thrown
                        // exception.
                        if(mAdChain == null) {
                            // 모든 AD Object 가 Null 임. 광고 호출 실패
                            ad?.notifyADError(
                                listener,
                                1,
                                null
                            )
                            // This leaves only the withContext block, so load is skipped for a
                            // missing chain.
                            return@withContext
                        }
                        Logger.e("start load " + request?.adPlacement)
                        mAdChain?.load(request, listener)
                    }
                }catch (e: Exception){
                    Logger.printStackTrace(e)
                    // If ad is null, the failure is only logged and the listener is never told.
                    ad?.notifyADError(
                        listener,
                        0, e.toString()
                    )
                }

            }
            return adChain
        }

        /**
         * 리스트에서 사용 - 아답터에서 포지션값을 넘겨주면 실제 AD 를 호출한다
         *
         *
         * @param context 컨텍스트 객체
         * @param index 리스트 인덱스 값 (실제 호출에는 used 되지 않고 있음)
         * @param request AD 호출 Request 객체
         * @param adData AD 결과 값 (LiveData 형태) - observe 해서 사용
         * @param adError AD 오류 값 (LiveData 형태) - observe 해서 사용
         */
        @JvmStatic
        fun loadListAD(context: Context, index: Int, request:FineADRequest, adData: MutableLiveData<FineADData>, adError: MutableLiveData<FineADError>) {
            // Each call builds a fresh FineAD. index is used only in log text.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    @SuppressLint("RestrictedApi")
                    Logger.e("bindAdView", "onBindViewHolder loadAD($index)")

                    FineAD.Builder(context)
                        .setADRequest(request)
                        .build()
                        .load(object : FineADListener.SimpleFineADListener() {
                            override fun onADLoaded(fineADData: FineADData) {
                                try {
                                    // postValue can be called from any thread. If several results
                                    // are posted before the main thread runs, observers see only
                                    // the last one.
                                    adData.postValue(fineADData)
                                } catch (e: IndexOutOfBoundsException) {
                                    Logger.printStackTrace(e)
                                }
                            }
                            override fun onADFailed(fineADError: FineADError) {
                                // Errors go to a separate LiveData, so a caller must observe both
                                // adData and adError to learn the outcome.
                                adError.postValue(fineADError)
                                Log.e("bindAdView", "onBindViewHolder loadAD($index) : failed : "+fineADError.errorMessage)
                            }
                        })
                } catch (e: Exception) {
                    Logger.printStackTrace(e)
                }
            }
        }

        /**
         * 리스트에서 사용 - 생성해놓은 chain 을 사용하는 경우
         *
         * @param context 컨텍스트 객체
         * @param chain 사용할 체인객체
         * @param request AD 호출 Request 객체
         * @param adData AD 결과 값 (LiveData 형태) - observe 해서 사용
         * @param adError AD 오류 값 (LiveData 형태) - observe 해서 사용
         */
        @JvmStatic
        fun loadListADPlace(context: Context, request: FineADRequest, chain: FineADChain, adData: MutableLiveData<FineADData>, adError: MutableLiveData<FineADError>) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // Unlike loadListAD, this reuses the caller's chain through setChain instead
                    // of letting the builder make one.
                    FineAD.Builder(context)
                        .setADRequest(request)
                        .setChain(chain)
                        .build()
                        .load(object : FineADListener.SimpleFineADListener() {
                            override fun onADLoaded(fineADData: FineADData) {
                                try {
                                    adData.postValue(fineADData)
                                } catch (e: IndexOutOfBoundsException) {
                                    Logger.printStackTrace(e)
                                }
                            }
                            override fun onADFailed(fineADError: FineADError) {
                                adError.postValue(fineADError)
                            }
                        })
                } catch (e: Exception) {
                    Logger.printStackTrace(e)
                }
            }
        }

        @JvmStatic
        fun show(
            context: Context?,
            ad: FineAD?,
            chain: FineADChain?,
            listener: FineADListener?
        ) {
            // Showing starts on Main. A null chain silently does nothing, and no error is
            // reported.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    chain?.show(context, listener)
                }catch (e: Exception){
                    Logger.printStackTrace(e)
                    ad?.notifyADError(
                        listener,
                        0, e.toString()
                    )
                }
            }
        }
    }
}
