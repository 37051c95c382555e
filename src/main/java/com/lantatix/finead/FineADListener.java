package com.lantatix.finead;

import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.view.FineADView;

/**
 * Callbacks for one ad's load, show and close; the chain forwards each one to the caller's
 * listener.
 */
public interface FineADListener {
    /**
     * 광고 로딩이 완료됨
     */
    void onADLoaded(FineADData fineADData);

    /**
     * 배너 형태의 광고 로딩 완료시 해당 enecompaing view 전달
     * @param fineADView
     */
    void onADLoaded(FineADView fineADView);

    /**
     * 광고 로딩이 실패함
     *
     * @param fineADError : error code
     */
    void onADFailed(FineADError fineADError);

    /**
     * 광고가 클릭됨
     */
    void onADClicked();

    /**
     * 광고가 모두 종료됨
     * @param reward 리워드 지급여부 리워드일때만 필요
     */
    void onADDismiss(boolean reward);

    /**
     * 광고제거 클릭시 callback
     */
    void onRemoveADClicked();

    void onAdClosed();

    void onAdOpened();

    void onRewardedCompleted();

    void onUserEarnedReward(String reward);

    /**
     * 광고 Show 시작됨
     */
    void onADShow();

    /**
     * Empty implementations of every callback so a caller overrides only what it needs.
     */
    public static class SimpleFineADListener implements FineADListener{

        @Override
        public void onADLoaded(FineADData fineADData) {

        }

        @Override
        public void onADLoaded(FineADView fineADView) {

        }

        @Override
        public void onADFailed(FineADError fineADError) {

        }

        @Override
        public void onADClicked() {

        }

        @Override
        public void onADDismiss(boolean b) {

        }

        @Override
        public void onRemoveADClicked() {

        }

        @Override
        public void onAdClosed() {

        }

        @Override
        public void onAdOpened() {

        }

        @Override
        public void onRewardedCompleted() {

        }

        @Override
        public void onUserEarnedReward(String s) {

        }

        @Override
        public void onADShow() {

        }
    }
}
