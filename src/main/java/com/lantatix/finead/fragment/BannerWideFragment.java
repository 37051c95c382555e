/*
 * Loads a wide banner ad into the "adview" container and shows it as soon as loading succeeds. The
 * flow is the same as the other banner fragments: onCreateView assigns contentView, requestAD
 * destroys any old fineAD and loads a new one, and the success callback writes the platform code
 * to text_result and then calls show. This request differs in its size value, its extra-data
 * strings and showLoading(true). Its show listener logs the loaded, failed, clicked, dismiss and
 * reward events.
 */
package com.lantatix.finead.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantatix.core.util.Logger;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.view.FineADView;

public class BannerWideFragment extends FineADFragment {
    public static final String TAG = BannerWideFragment.class.getSimpleName();

    /**
     * 로그 태그를 리턴한다.
     */
    public static String getLogTag() {
        return TAG;
    }

    public BannerWideFragment(String jsonValue){
        super(jsonValue);
    }

    /**
     * FineADRequest 객체를 만든다.
     */
    public final FineADRequest getADRequest(String placeKey) {
        FineADRequest.Builder builder = new FineADRequest.Builder();

        // Differs from the keyboard-top request in size value 1, the "mode" and "placement_id"
        // strings, and showLoading(true) on the builder.
        builder.setADPlacement(mPlacement)
                .setADSize(1) //배너 사이즈 타입 지정
                .setADFormat(0)                         //광고 형식 설정
                .setADContainer((FineADView) NR.findViewById(contentView, "adview")) //광고 컨테이너 설정
                .addExtraData("mode", "thumbnails-a")
                .addExtraData("placement_id", "Photo Middle Thumbnails")
                .showLoading(true);

        // A null or empty placeKey skips setSingleAD, and requestAD() always passes null.
        if( !TextUtils.isEmpty(placeKey) )
            builder.setSingleAD( placeKey );

        return builder.build();
    }

    /**
     * 리스너 객체를 생성한다.
     */
    public final FineADListener createListener() {
        return new FineADListener.SimpleFineADListener() {
            @Override
            public void onADFailed(FineADError error) {
                text_result.setText("Load Failed : "+error.getErrorMessage());
            }

            @Override
            public void onADLoaded(FineADData fineADData) {
                // A null anywhere in the loader chain is only logged, so show is still called
                // below.
                try {
                    text_result.setText("Load Success : " + fineADData.getFineADLoader().getPlatformCode());
                } catch (NullPointerException e) {
                    Logger.printStackTrace(e);
                }

                // onADDismiss ignores its isClicked flag. The String passed to onUserEarnedReward
                // is appended to the log as it is.
                fineAD.show(getLifecycleActivity(), new FineADListener.SimpleFineADListener() {

                    @Override
                    public void onADLoaded(FineADData fineADData) {
                        Logger.e(getLogTag() + " :show onADLoaded : fineADData");
                    }

                    @Override
                    public void onADFailed(FineADError error) {
                        Logger.e(getLogTag() + " :show onADFailed");
                    }

                    @Override
                    public void onADClicked() {
                        Logger.e(getLogTag() + " :show onADClicked");
                    }

                    @Override
                    public void onADDismiss(boolean isClicked) {
                        Logger.e(getLogTag() + " :show onADDismiss");
                    }

                    @Override
                    public void onUserEarnedReward(String fineADData) {
                        Logger.e(getLogTag() + " :show onUserEarnedReward : " + fineADData);
                    }
                });//포그라운드에 노출 시킴
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView must be set here before onCreateView() and before any request that looks up
        // "adview".
        contentView = NR.inflateLayout("finead_fragment_banner_wide", container, false);

        onCreateView();

        return contentView;
    }

    @Override
    public void requestAD() {
        requestAD(null);;
    }

    @Override
    public void requestAD(String placeKey) {
        // The old fineAD is destroyed before replacement, and any exception from building or
        // loading is logged rather than thrown.
        try {
            //광고 객체 생성 및 광고 요청 시작
            if( fineAD != null )
                fineAD.onDestroy();
            fineAD = new FineAD.Builder(getLifecycleActivity())
                    .setADRequest(getADRequest(placeKey))
                    .build();
            fineAD.load(createListener());
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
