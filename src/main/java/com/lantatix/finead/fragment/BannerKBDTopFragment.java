/*
 * Loads a banner ad into the "adview" container of the keyboard-top layout and shows it as soon as
 * loading succeeds. The request adds "mode" and "placement_id" extra data but no custom style.
 * onCreateView assigns contentView before getADRequest can look up the container. requestAD
 * destroys any previous fineAD, builds a new one and loads it with createListener, whose success
 * path writes the platform code to text_result and calls show.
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

public class BannerKBDTopFragment extends FineADFragment {
    /**
     * Used through getLogTag() as the prefix of the show-event logs.
     */
    public static final String TAG = BannerKBDTopFragment.class.getSimpleName();

    /**
     * 로그 태그를 리턴한다.
     */
    public static String getLogTag() {
        return TAG;
    }

    public BannerKBDTopFragment(String jsonValue){
        super(jsonValue);
    }

    /**
     * FineADRequest 객체를 만든다.
     */
    public final FineADRequest getADRequest(String placeKey) {
        FineADRequest.Builder builder = new FineADRequest.Builder();

        // Uses the same size and format values as BannerFragment but sets no style. The two
        // extra-data pairs are passed along exactly as written.
        builder.setADPlacement(mPlacement)
                .setADSize(0) //배너 사이즈 타입 지정
                .setADFormat(0)                         //광고 형식 설정
                .setADContainer((FineADView) NR.findViewById(contentView, "adview")) //광고 컨테이너 설정
                .addExtraData("mode", "thumbnails-stream-widget-above-keybroad")
                .addExtraData("placement_id", "Above Keyboard Thumbnails");

        // A null or empty placeKey leaves the single-ad key unset, which is always the case for
        // requestAD() since it passes null.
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
                // A NullPointerException from the loader chain is logged so that the show call
                // below still runs.
                try {
                    text_result.setText("Load Success : "+fineADData.getFineADLoader().getPlatformCode());
                } catch (NullPointerException e) {
                    Logger.printStackTrace(e);
                }

                // This listener logs only the loaded and failed events of the show phase.
                fineAD.show(getLifecycleActivity(), new FineADListener.SimpleFineADListener(){

                    @Override
                    public void onADLoaded(FineADData fineADData) {
                        Logger.e(getLogTag() + " :show onADLoaded");
                    }

                    @Override
                    public void onADFailed(FineADError error) {
                        Logger.e(getLogTag() + " :show onADFailed");
                    }
                });//포그라운드에 노출 시킴
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is assigned before onCreateView() so that later requests can find the
        // "adview" container in it.
        contentView = NR.inflateLayout("finead_fragment_banner_keyboard_top", container, false);

        onCreateView();

        return contentView;
    }

    @Override
    public void requestAD() {
        requestAD(null);;
    }

    @Override
    public void requestAD(String placeKey) {
        // The previous fineAD is destroyed before the field is replaced. Exceptions from building
        // or loading are logged, not rethrown.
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
