/*
 * Loads a close-style ad whose buttons are labelled "종료" and "취소", and leaves showing it to the
 * user. Unlike the banner fragments, the load listener only writes the result and makes showButton
 * visible. Clicking showButton calls fineAD.show. When a dismiss reports bFinish true, requestAD()
 * destroys the current fineAD and loads a replacement, so a fresh ad is ready for the next click.
 * getADRequest sets no container and so does not read contentView.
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
import com.lantatix.finead.view.style.FineADCloseStyle;
import com.lantatix.finead.view.style.FineADTextStyle;

public class CloseFragment extends FineADFragment {
    public static final String TAG = CloseFragment.class.getSimpleName();

    /**
     * 로그 태그를 리턴한다.
     */
    public static String getLogTag() {
        return TAG;
    }

    /**
     * Bound in onCreateView, then made visible by the success callback of the load listener.
     */
    public Button showButton;

    public CloseFragment(String jsonValue){
        super(jsonValue);
    }

    /**
     * FineADRequest 객체를 만든다.
     */
    public final FineADRequest getADRequest(String placeKey) {
        FineADRequest.Builder builder = new FineADRequest.Builder();

        // No container is set, unlike the banner requests.
        builder.setADPlacement(mPlacement)
                .setADSize(1)   //배너 사이즈 타입 지정
                .setADFormat(1);                 //광고 형식 설정

        // Only the button labels are styled: the close button reads "종료" and the cancel button
        // reads "취소".
        builder.setFineADStyle(new FineADCloseStyle.Builder()
                .setCloseButton(new FineADTextStyle.Builder().setText("종료").build())
                .setCancelButton(new FineADTextStyle.Builder().setText("취소").build())
                .build());

        // A null or empty placeKey leaves the single-ad key unset, which is what requestAD()
        // produces.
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
                try {
                    text_result.setText("Load Success : "+fineADData.getFineADLoader().getPlatformCode());
                } catch (NullPointerException e) {
                    Logger.printStackTrace(e);
                }

                // Runs even when the platform-code text failed, because the NullPointerException
                // above is caught. The button is therefore revealed after every successful load.
                showButton.setVisibility(View.VISIBLE);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = NR.inflateLayout("finead_fragment_close", container, false);
        showButton = (Button) NR.findViewById(contentView, "btn_show");
        // The click reads the fineAD field at click time, so after a reload it shows the newest
        // instance.
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fineAD.show(getLifecycleActivity(), new FineADListener.SimpleFineADListener(){
                    @Override
                    public void onADClicked() {
                        Logger.e(getLogTag() + " :onADClicked");
                    }
                    @Override
                    public void onRemoveADClicked() {
                        Logger.e(getLogTag() + " :onRemoveADClicked");
                    }

                    @Override
                    public void onADShow() {
                        Logger.e(getLogTag() + " :onADShow");
                    }

                    @Override
                    public void onADDismiss(boolean bFinish) {
                        // bFinish true reloads through requestAD(), which destroys the fineAD that
                        // was just shown. bFinish false only logs.
                        if( bFinish ) {
                            //광고를 재 요청한다.
                            requestAD();
                        }
                        Logger.e(getLogTag() + " :onADDismiss bFinish : "+bFinish);
                    }

                    @Override
                    public void onAdOpened() {
                        Logger.e(getLogTag() + " :show onAdOpened");
                    }

                    @Override
                    public void onAdClosed() {
                        Logger.e(getLogTag() + " :show onAdClosed");
                    }

                    @Override
                    public void onADLoaded(FineADData fineADData) {
                        Logger.e(getLogTag() + " :show onADLoaded");
                    }

                    @Override
                    public void onADFailed(FineADError error) {
                        Logger.e(getLogTag() + " :show onADFailed");
                    }
                });
            }
        });

        // Runs after showButton has been found and wired.
        onCreateView();

        return contentView;
    }

    @Override
    public void requestAD() {
        requestAD(null);;
    }

    @Override
    public void requestAD(String placeKey) {
        // Any existing fineAD is destroyed before the field is replaced, including when this is
        // reached from onADDismiss. Exceptions from building or loading are logged.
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
