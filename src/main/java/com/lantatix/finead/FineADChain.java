/*
 * Runs an ordered fallback chain of ad platform entries. makeOrder sorts the entries by priority
 * and moves one, picked by weighted ratio, to the front. load then takes the next platform from
 * getNextLoader2 and starts it with a wrapped listener and a timeout timer. A failure or timeout
 * goes through onLoadFailed, which logs the platform and calls load again with the stored request,
 * so the chain advances until one platform loads or hasNext runs out. loaderIndex, tryCount,
 * adLoaded, currentLoader and the log are shared by all these paths, and show replays the chain
 * the same way when displaying a loaded ad fails.
 */
package com.lantatix.finead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lantatix.core.util.Logger;
import com.lantatix.finead.data.FineADChainData;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.loader.FineADDummyLoader;
import com.lantatix.finead.loader.FineADLoader;
import com.lantatix.finead.view.FineADView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class FineADChain {
    /**
     * Three minutes in milliseconds (1000 * 60 * 3 = 180000); isCanAutoRefresh(long) allows a
     * refresh only once this much time has passed since lastLoadTime.
     */
    public static final long MIN_AUTO_REFRESH_DURATION = 1000 * 60 * 3;

    public ArrayList<FineADChainData> loaders;
    public FineADLoader currentLoader = null;
    /**
     * Position of the current entry in loaders; -1 means before the first, so the next increment
     * in getNextLoader2 lands on 0.
     */
    public int loaderIndex = -1;
    /**
     * Counts every hasNext call and caps how far the list may wrap; nothing shown resets it.
     */
    public int tryCount = 0;
    public Random random = null;
    public Handler handler;
    public boolean adLoaded = false;
    public FineADRequest request;
    public FineADListener adListener;
    public long expireLoadDelay = 3000L;
    /**
     * Trail of attempted platforms, each code followed by (X) on failure or (O) on success;
     * cleared by makeOrder and handed to loaded data and to show.
     */
    public StringBuilder log = new StringBuilder();
    /**
     * Kept so that, when the chain runs out, load reports the last real failure instead of a
     * generic code.
     */
    public FineADError lastError;
    public long lastLoadTime = 0;
    public Timer timer;
    public boolean adLoading = false;

    /**
     * The handler is bound to the main looper so timeout handling runs on the UI thread even
     * though the Timer fires on its own thread; the context argument is not stored.
     */
    public FineADChain(Context context){
        loaders = new ArrayList<>();
        handler = new Handler(Looper.getMainLooper());
    }

    public synchronized void addLoader(FineADChainData data){
        if(data != null)
            loaders.add(data);
    }

    public FineADLoader getCurrentLoader(){
        return currentLoader;
    }

    /**
     * Returns null, after logging, when the list is empty.
     */
    public String getFirstPlatformCode(){
        try{
            return loaders.get(0).getPlatformCode();
        }catch(Exception e){
            Logger.printStackTrace(e);
        }
        return null;
    }

    public ArrayList<FineADChainData> getLoaderList(){
        return loaders;
    }

    /**
     * Not a pure query: each call increments tryCount and may reset loaderIndex, so getNextLoader2
     * and show each spend a try by calling it. The limit is size * 1.5 truncated. With four
     * entries the limit is 6: calls 1-4 give indexes 0-3, call 5 wraps to -1, and after that the
     * first branch allows the rest of the second lap without checking tryCount. With three entries
     * the limit is 4, so call 4 at the last index returns false and the list never wraps.
     */
    public boolean hasNext(){
        int maxLoop = size();
        int adNumber = (int)(maxLoop * 1.5f);
        if(maxLoop < 1)
            return false;

        ++tryCount;
        if(loaderIndex < maxLoop - 1) // 마자막 인덱스가 아닌경우
            return true;
        else if(loaderIndex == maxLoop - 1 && tryCount < adNumber){ // 마지막 순서에서 한바퀴 돈경우. 1.5배만큼 돌게한다
            // Wrapping sets the index before the first, and getNextLoader2 then increments it, so
            // the lap restarts at loader 0.
            loaderIndex = -1;
            return true;
        }else
            return false;
    }

    public boolean isADLoading(){
        return adLoading;
    }

    /**
     * Refused while a load is in progress, whatever the elapsed time.
     */
    public boolean isCanAutoRefresh(){
        if(isADLoading())
            return false;
        else
            return isCanAutoRefresh(lastLoadTime);
    }

    /**
     * Stops the previous loader, then advances to the next one and starts it. If no loader remains
     * (null), it fails with code 1; if the loader has an empty platform code, it fails with code
     * 13. adLoading stays true until a result or failure arrives.
     */
    public void load(FineADRequest request, FineADListener adListener){
        adLoading = true;

        this.request = request;
        this.adListener = adListener;
        this.expireLoadDelay = request.getExpireLoadDelay();
        final FineADListener _listener = adListener;
        boolean isCurrentLoader = true;
        int errorCode = 1;

        if(currentLoader != null)
            currentLoader.stopLoadAD();
        currentLoader = getNextLoader2();
        if(currentLoader == null){
            isCurrentLoader = false;
            errorCode = 1;
        }else{
            if(TextUtils.isEmpty(currentLoader.getPlatformCode())){
                isCurrentLoader = false;
                errorCode = 13;
            }
        }
        // Reuses lastError when one exists, so the caller sees the last platform's real error
        // rather than code 1 or 13.
        if(!isCurrentLoader){
            if(_listener != null){
                if(lastError == null)
                    lastError = new FineADError.Builder().setErrorCode(errorCode).build();
                _listener.onADFailed(lastError);
            }
            adLoading = false;
            return;
        }

        // Platform codes mopub and mopub_native get at least 4000 ms before the timeout fires.
        if("mopub".equalsIgnoreCase(currentLoader.getPlatformCode()) || "mopub_native".equalsIgnoreCase(currentLoader.getPlatformCode())){ // 모바일업은 4초
            if(expireLoadDelay <= 3000)
                expireLoadDelay = 4000;
        }

        // Wraps the caller's listener so that failures re-enter onLoadFailed to try the next
        // platform, while clicks and dismissals pass straight through.
        FineADListener listener = new FineADListener.SimpleFineADListener(){
            @Override
            public void onADFailed(FineADError error) {
                onLoadFailed(error);
            }

            @Override
            public void onADLoaded(FineADData fineADData) {
                cancelTimer();
                // A result is dropped if another platform already won, or if its loader's platform
                // code differs from currentLoader, so a late reply from an abandoned platform
                // cannot replace the current one.
                if(isAdLoaded() || !isCurrentLoaderAd(fineADData)){
                    Logger.e("FineADChain onADLoaded is ignore : has already other ad loaded");
                }else{
                    adLoaded = true;
                    // Recorded for isCanAutoRefresh.
                    lastLoadTime = System.currentTimeMillis();
                    if(_listener != null){
                        if(log != null)
                            log.append(fineADData.getFineADLoader().getPlatformCode() + "(O)");
                        fineADData.setLog(log.toString());
                        _listener.onADLoaded(fineADData);
                    }
                }
                adLoading = false;
            }

            @Override
            public void onADClicked() {
                if(_listener != null)
                    _listener.onADClicked();
            }
            @Override
            public void onADDismiss(boolean b) {
                if(_listener != null)
                    _listener.onADDismiss(b);
            }
        };

        // The timer is armed before the loader starts, so a loader that never answers still ends
        // in a failure after expireLoadDelay.
        scheduleTimeout(listener);
        Logger.e(currentLoader.getPlatformCode() + " request");
        Logger.e(currentLoader.getPlatformCode() + " expireLoadDelay : " + expireLoadDelay);
        currentLoader.load(request, listener);
    }

    /**
     * Sorts by descending priority, then moves the entry chosen by pickWeightedIndex to the front
     * and keeps the rest in priority order. If the pick is -1 (ratios summing below 1), no index
     * matches and the list stays purely sorted by priority.
     */
    public synchronized void makeOrder(){
        ArrayList<FineADChainData> sequencedList = new ArrayList<>();

        int adCount = loaders.size();
        if(adCount < 1)
            return;

        // 우선순위는 ratio 값과는 상관없다.
        Collections.sort(loaders, new Comparator<FineADChainData>(){
            public int compare(FineADChainData o1, FineADChainData o2) {
                // Higher priority sorts first.
                return o2.getPlatformPriority() - o1.getPlatformPriority();
            }
        });
        int index = pickWeightedIndex();

        for(int i = 0; i < adCount; i++){
            FineADChainData data = loaders.get(i);

            if(i == index){
                Logger.e("FirstAD : " + data.getPlatformCode());
                sequencedList.add(0, data);
            }else{
                sequencedList.add(data);
            }
        }

        loaders.clear();
        loaders.addAll(sequencedList);

        if(Logger.isEnableLog()){
            for(FineADChainData adLoader : loaders){
                Logger.e(adLoader.getPlatformCode()
                        + " ratio : " + adLoader.getPlatformRatio()
                        + " priority : " + adLoader.getPlatformPriority());
            }
        }

        // 새로 순서대로 로딩 하는것이므로 로그도 초기화한다.
        if(log != null)
            log.delete(0, log.length());
    }

    /**
     * Removing all handler callbacks drops a timeout already posted to the main thread, so it
     * cannot act on a destroyed loader; teardown exceptions are logged and swallowed.
     */
    public void onDestroy(){
        cancelTimer();
        handler.removeCallbacksAndMessages(null);
        try{
            if (currentLoader != null)
            {
                Logger.e(currentLoader.getPlatformCode() + " onDestroy");
                currentLoader.destroyWebView();
                currentLoader.onDestroy();
            }
        }catch(Exception e){
            Logger.printStackTrace(e);
        }
    }

    public void onPause(){
        if (currentLoader != null)
        {
            Logger.e(currentLoader.getPlatformCode() + " onPause");
            currentLoader.onPause();
        }
    }

    public void onResume(){
        if (currentLoader != null)
        {
            Logger.e(currentLoader.getPlatformCode() + " onResume");
            currentLoader.onResume();
        }
    }

    /**
     * 특정 애드 로더를 제거한다
     * @param ads 제거할 애드 플랫폼 리스트
     */
    public void removeADPlatform(ArrayList<String> ads){

        // Codes are matched with exact, case-sensitive contains, unlike isCurrentLoader.
        // loaderIndex keeps its value and now indexes the shortened list.
        if(ads == null)
            return;;

        if(loaders == null )
            return;

        ArrayList<FineADChainData> sequencedList = new ArrayList<>();
        for(FineADChainData data : loaders){
            // An entry whose code lookup throws is logged and left out of the new list.
            try{
                String code = data.getPlatformCode();
                if(!ads.contains(code))
                    sequencedList.add(data);
            }catch(Exception e){
                Logger.printStackTrace(e);
            }
        }

        loaders.clear();
        loaders.addAll(sequencedList);
    }

    public void setCurrentLoader(FineADLoader loader){
        if(loader != null){
            currentLoader = loader;
        }
    }

    /**
     * Shows only when a load succeeded and currentLoader is set; otherwise it reports code 1 at
     * once. The wrapper forwards every callback, with one exception. If display fails and tries
     * remain, it clears adLoaded and re-enters onLoadFailed, which loads the next platform and
     * reports to the listener given to load, not this one. For that retry to proceed, the error
     * must carry a loader with the current platform code.
     */
    public void show(final Context context, final FineADListener listener){
        if(isAdLoaded()){
            FineADLoader loader = currentLoader;
            if(loader != null){
                FineADListener _listener = new FineADListener() {
                    @Override
                    public void onADLoaded(FineADData fineADData) {
                        if(listener != null)
                            listener.onADLoaded(fineADData);
                    }

                    @Override
                    public void onADLoaded(FineADView fineADView) {
                        if(listener != null)
                            listener.onADLoaded(fineADView);
                    }

                    @Override
                    public void onADFailed(FineADError fineADError) {
                        Logger.e("show onADFailed");
                        if(hasNext()){ // 다음 순서가 있는경우. 다음 순서로 보여주도록 한다.
                            adLoaded = false;
                            onLoadFailed(fineADError);
                        } else if(listener != null){ // 로딩된 광고가 더 없니경우
                            listener.onADFailed(fineADError);
                        }
                    }

                    @Override
                    public void onADClicked() {
                        if(listener != null)
                            listener.onADClicked();
                    }

                    @Override
                    public void onADDismiss(boolean b) {
                        if(listener != null)
                            listener.onADDismiss(b);
                    }


                    @Override
                    public void onAdClosed() {
                        if(listener != null)
                            listener.onAdClosed();
                    }

                    @Override
                    public void onAdOpened() {
                        if(listener != null)
                            listener.onAdOpened();
                    }

                    @Override
                    public void onRemoveADClicked() {
                        if(listener != null)
                            listener.onRemoveADClicked();
                    }

                    @Override
                    public void onRewardedCompleted() {
                        if(listener != null)
                            listener.onRewardedCompleted();
                    }

                    @Override
                    public void onUserEarnedReward(String s) {
                        if(listener != null)
                            listener.onUserEarnedReward(s);
                    }

                    @Override
                    public void onADShow() {
                        if(listener != null)
                            listener.onADShow();
                    }
                };

                loader.show(context, _listener, log != null ? log.toString() : null);
                return;
            }
        }

        if(listener != null)
            listener.onADFailed(new FineADError.Builder().setErrorCode(1).build());
    }

    public int size(){
        return loaders == null ? 0 : loaders.size();
    }

    /**
     * Advances loaderIndex and builds a loader for that entry. When createLoader returns null, it
     * recurses to the following entry while hasNext allows, and once tries are spent it returns a
     * FineADDummyLoader. It returns null when hasNext is false at the start or an exception is
     * logged.
     */
    public final synchronized FineADLoader getNextLoader2(){
        int size = size();
        FineADLoader adLoader = null;
        try{
            if(hasNext()){
                loaderIndex++;
                // Guards an index past the end by restarting at the first entry.
                if(loaderIndex >= size)
                    loaderIndex = 0;

                FineADChainData data = loaders.get(loaderIndex);
                adLoader = FineADLoader.createLoader(data.getContext(), data.getSettings(), data.getPlatformCode());
                if(adLoader == null){ // 애드플랫폼이 없는경우 다음 애드를 바라본다
                    if(hasNext()){
                        Logger.e("getNextLoader", "adLoader == null >> getNextLoader()");
                        return getNextLoader2();
                    }
                    else{
                        adLoader = new FineADDummyLoader();
                    }
                }
            }
        }catch(Exception e){
            Logger.printStackTrace(e);
        }
        return adLoader;
    }

    public final boolean isAdLoaded(){
        return adLoaded;
    }

    public final boolean isCurrentLoaderAd(FineADData fineADData){
        try{
            return isCurrentLoader(fineADData.getFineADLoader());
        }catch(Exception e){
            Logger.printStackTrace(e);
        }
        return false;
    }

    /**
     * Loaders are matched by platform code ignoring case, not by identity, so two entries sharing
     * a code count as the same loader. A null argument or code is logged and gives false.
     */
    public final boolean isCurrentLoader(FineADLoader fineADLoader){
        try{
            if(currentLoader != null){
                String code1 = currentLoader.getPlatformCode();
                String code2 = fineADLoader.getPlatformCode();
                return (code1.equalsIgnoreCase(code2));
            }
        }catch(Exception e){
            Logger.printStackTrace(e);
        }
        Logger.e("isCurrentLoaderAD false return");
        return false;
    }

    public static boolean isCanAutoRefresh(long lastLoadTime){

        boolean isAutoRefresh = FineAD.isAutoRefresh();
        boolean timePass = (System.currentTimeMillis() > lastLoadTime + MIN_AUTO_REFRESH_DURATION);

        return (isAutoRefresh && timePass);
    }

    public final void cancelTimer(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * maxValue must be positive for Random.nextInt; pickWeightedIndex calls this only after
     * checking that the total is at least 1.
     */
    public final int nextRandom(int maxValue){
        if(random == null)
            random = new Random(System.currentTimeMillis());
        return random.nextInt(maxValue);
    }

    /**
     * @method 당첨된 광고의 index를 반환한다.
     * @return 당첨된 광고의 index
     */
    public final int pickWeightedIndex(){
        final int size = loaders.size();

        if(size < 2) return 0; // 항목이 1개 이하일때에는 가중치를 고려할 이유가 없이 첫번째를 반환한다.

        // Builds running totals of ratios. For example, ratios 2, 3 and 5 give 2, 5 and 10, so a
        // random position 0-9 picks index 0 for 0-1, 1 for 2-4 and 2 for 5-9.
        int[] cumulative = new int[size];
        int index = 0;
        int position = 0;
        cumulative[0] = loaders.get(0).getPlatformRatio();
        for (int i = 1; i < size; i++){
            cumulative[i] = cumulative[i - 1] + loaders.get(i).getPlatformRatio();
        }

        int max = cumulative[size - 1];
        if(max < 1){
            return -1;
        }
        position = nextRandom(cumulative[size - 1]);
        if(position < cumulative[0]){
            Logger.e("postion :" + position + "/" + max + ", return 0");
            return 0;
        }

        // At index 0 the first test is already true because position >= cumulative[0] here, so
        // cumulative[index - 1] is never read at index 0. Tracing position 3 with totals 2, 5, 10:
        // index 0 passes, and index 1 stops since 3 < 5 and 3 >= 2. Position 6 steps on to 2 and
        // stops at the last index.
        while((index < size - 1) && (position >= cumulative[index] || position < cumulative[index -1])){
            index++;
        }
        Logger.e("postion :" + position + "/" + max + ", return " + index);
        return index;
    }

    /**
     * Shared failure path for loader errors, timeouts and show failures. It stops the failing
     * loader, stores the error and, unless the error is stale or an ad already loaded, logs it and
     * calls load for the next platform. Each retry passes through hasNext again, so the chain ends
     * when tries run out and load reports lastError.
     */
    public final void onLoadFailed(FineADError fineADError){
        cancelTimer();
        lastError = fineADError;
        FineADLoader fineADLoader = fineADError.getFineADLoader();
        if(fineADLoader != null)
            fineADLoader.stopLoadAD();

        if(isAdLoaded() || !isCurrentLoader(fineADLoader)){
            Logger.e("FineADChain onADFailed is ignore : has already other ad loaded");
            return;
        }

        // 실패할때마다 로그 남기고 시도하도록 한다.
        if(log != null)
            log.append(fineADLoader.getPlatformCode() + "(X)");

        // 다음시도를 무조껀 시도한다.
        load(request, adListener);
    }

    /**
     * Each new schedule cancels the previous timer, and a load result or failure cancels it too.
     * On expiry, a current loader is asked to report failure with code 2; with no current loader,
     * the given listener fails directly with code 2.
     */
    public final void scheduleTimeout(final FineADListener listener){
        cancelTimer();
        timer = new Timer();
        timer.schedule(new TimerTask(){
            @Override
            public void run() {
                // Checked on the timer thread; an ad that loaded before expiry skips the post.
                if(!isAdLoaded()){
                    handler.post(new Runnable(){
                        @Override
                        public void run() {
                            try{
                                if(currentLoader != null){
                                    Logger.e(currentLoader.getPlatformCode() + " load expired");
                                    currentLoader.notifyResultFailed(2);
                                }else{
                                    if(listener != null)
                                        listener.onADFailed(new FineADError.Builder().setErrorCode(2).setFineADLoader(currentLoader).build());
                                }
                            }catch(NullPointerException e){
                                Logger.printStackTrace(e);
                            }
                        }
                    });

                }
            }
        }, expireLoadDelay);
    }
}
