package com.lantatix.finead.fragment;

import android.text.TextUtils;

import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finead.view.style.FineADCPIStyle;

/**
 * CPI 광고 fragment
 */
public class CPIFragment extends  BannerFragment {

    /**
     * Inherits BannerFragment's listener, layout and request flow; only the request built here
     * differs.
     */
    public CPIFragment(String jsonValue){
        super(jsonValue);
    }

    /**
     * CPI 광고 설정
     */
    @Override
    public FineADRequest getADRequest(String placeKey) {
        // Replaces the native style with CPI settings, uses format 7, and sets no ad size.
        FineADRequest.Builder builder = new FineADRequest.Builder();

        builder.setADPlacement(mPlacement)
                .setADContainer((FineADView) NR.findViewById(contentView, "adview"))
                .setADFormat(7); //광고 형식 설정

        //광고 노출 갯수
        builder.addExtraData("KEY_CPI_CNT", Integer.toString(2));
        //광고 애니메이션
        builder.addExtraData("KEY_CPI_ANIMATION", Boolean.toString(true));
        //광고 노출 방식
        builder.addExtraData("KEY_CPI_EXPOSURE_TYPE", Integer.toString(3));

        //CPI 스타일 설정
        builder.setFineADStyle(new FineADCPIStyle.Builder(getContext())
                .setSupportDarkMode(false) //다크 모드 지원 여부
                .build());

        // As in the parent, a blank key leaves the ad unpinned.
        if( !TextUtils.isEmpty(placeKey) )
            builder.setSingleAD( placeKey );

        return builder.build();
    }

}
