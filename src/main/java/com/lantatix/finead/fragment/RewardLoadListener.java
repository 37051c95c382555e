/*
 * Reports an ad load result into a RewardFragment's result text and, on success, reveals its show
 * button and wires it to display the ad. The public fragment field must be set before any callback
 * fires, because every handler reads through it. The button calls show on whatever fineAD the
 * fragment holds at click time, and the show callbacks only write log lines.
 */
package com.lantatix.finead.fragment;

import android.view.View;

import com.lantatix.core.util.Logger;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;

class RewardLoadListener extends FineADListener.SimpleFineADListener {
    public RewardFragment fragment;

    @Override
    public void onADFailed(FineADError error) {
        fragment.text_result.setText("Load Failed : " + error.getErrorMessage());
    }

    @Override
    public void onADLoaded(FineADData fineADData) {

        // A null anywhere in this call chain is logged and skipped, so the button below is still
        // revealed.
        try {
            fragment.text_result.setText("Load Success : " + fineADData.getFineADLoader().getPlatformCode());
        }catch (NullPointerException e){
            Logger.printStackTrace(e);
        }

        fragment.showButton.setVisibility(View.VISIBLE);
        // Each successful load replaces the click listener rather than adding another one.
        fragment.showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.fineAD.show(fragment.getLifecycleActivity(), new FineADListener.SimpleFineADListener() {
                    @Override
                    public void onADDismiss(boolean bFinish) {
                        Logger.e(RewardFragment.getLogTag() + " :onADDismiss bFinish : " + bFinish);
                    }

                    @Override
                    public void onAdClosed() {
                        Logger.e(RewardFragment.getLogTag() + " :onRewardedAdClosed");
                    }

                    @Override
                    public void onAdOpened() {
                        Logger.e(RewardFragment.getLogTag() + " :onAdOpened");
                    }


                    @Override
                    public void onUserEarnedReward(String unitID) {
                        Logger.e(RewardFragment.getLogTag() + " :onUserEarnedReward : " + unitID);
                    }

                    @Override
                    public void onADFailed(FineADError error) {
                        Logger.e(RewardFragment.getLogTag() + " :show onADFailed");
                    }
                });
            }
        });
    }


}
