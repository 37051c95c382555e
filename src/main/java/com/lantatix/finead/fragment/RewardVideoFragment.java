/*
 * Loads an ad programmatically into a fragment, optionally pinned to a single unit ID, and lets
 * the user show it once it has loaded. requestAD() delegates with a null ID, so both entry points
 * share one path: destroy the previous fineAD, build a new one from getADRequest, then call load
 * with a listener from createListener. That listener writes the result into text_result and, on
 * success, reveals showButton and binds it to show the ad. It works like RewardLoadListener but
 * reads this fragment's own fields. Exceptions during the request are only logged.
 */
package com.lantatix.finead.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lantatix.core.util.Logger;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;

public class RewardVideoFragment extends FineADFragment {
    public static final String TAG = RewardVideoFragment.class.getSimpleName();

    public Button showButton;

    public static String getLogTag(){ return TAG;}

    public RewardVideoFragment(String placement) {
        super(placement);
    }

    @Override
    public void requestAD() {
        // With a null unit ID, getADRequest skips setSingleAD, so the request is not pinned to one
        // unit.
        requestAD(null);
    }

    @Override
    public void requestAD(String unitID) {
        try {
            //////////////////////////////////////////
            // 광고 를 프로그래밍 방식흐로 호출 하는 sample//
            //////////////////////////////////////////
            if( fineAD != null )
                fineAD.onDestroy();

            fineAD = new FineAD.Builder(getLifecycleActivity())
                    .setADRequest(getADRequest(unitID))
                    .build();

            //프로그래밍방식용 리스너를 설정하여준다.
            //광고를 호출한다.
            fineAD.load(createListener());

        } catch (Exception e){
            Logger.printStackTrace(e);
        }
    }

    public final FineADRequest getADRequest(String unitID)
    {

        FineADRequest.Builder builder = new FineADRequest.Builder();

        //배너/전면 광고 설정
        builder.setADPlacement(mPlacement);


        //기다리는 시간 설정
        builder.setExpireLoadDelay(30000L);

        // x형 광고 설정
        builder.setADFormat(4);

        // TextUtils.isEmpty treats both null and "" as empty, so either one skips the single-unit
        // setting.
        if(!TextUtils.isEmpty(unitID))
            builder.setSingleAD(unitID);

        return builder.build();
    }

    /**
     * The anonymous listener reads text_result, showButton and fineAD when each callback fires, so
     * onCreateView must have assigned them before a load completes.
     */
    public final FineADListener createListener(){
        return new FineADListener.SimpleFineADListener() {
            @Override
            public void onADFailed(FineADError error) {
                text_result.setText("Load Failed : " + error.getErrorMessage());
            }

            @Override
            public void onADLoaded(FineADData fineADData) {

                try {
                    text_result.setText("Load Success : " + fineADData.getFineADLoader().getPlatformCode());
                }catch (NullPointerException e){
                    Logger.printStackTrace(e);
                }

                showButton.setVisibility(View.VISIBLE);
                // Each success replaces the click listener instead of stacking handlers.
                showButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // fineAD is read at click time, so after a newer requestAD the button
                        // shows the newer instance.
                        fineAD.show(getLifecycleActivity(), new FineADListener.SimpleFineADListener() {
                            @Override
                            public void onADDismiss(boolean bFinish) {
                                Logger.e(RewardVideoFragment.getLogTag() + " :onADDismiss bFinish : " + bFinish);
                            }

                            @Override
                            public void onAdClosed() {
                                Logger.e(RewardVideoFragment.getLogTag() + " :onRewardedAdClosed");
                            }

                            @Override
                            public void onAdOpened() {
                                Logger.e(RewardVideoFragment.getLogTag() + " :onAdOpened");
                            }


                            @Override
                            public void onUserEarnedReward(String unitID) {
                                Logger.e(RewardVideoFragment.getLogTag() + " :onUserEarnedReward : " + unitID);
                            }

                            @Override
                            public void onADFailed(FineADError error) {
                                Logger.e(RewardVideoFragment.getLogTag() + " :show onADFailed");
                            }
                        });
                    }
                });
            }

        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the interstitial layout, which must contain a btn_show view; onCreateView() runs
        // only after contentView and showButton are both assigned.
        contentView = NR.inflateLayout("finead_fragment_interstitial", container, false);
        showButton = (Button) NR.findViewById(contentView, "btn_show");
        onCreateView();
        return contentView;
    }
}
