/*
 * Shows a native-styled banner ad in the "adview" container and reports the load result in
 * text_result. onCreateView assigns contentView and then calls the base onCreateView(). requestAD
 * builds a FineAD from getADRequest, which looks up the container in contentView, so the view has
 * to exist first. The listener from createListener writes the outcome and, on success, shows the
 * same fineAD at once, logging the show-phase events. Each request destroys the previous fineAD
 * before the field is replaced, so the field only ever holds the latest instance.
 */
package com.lantatix.finead.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantatix.util.GraphicsUtil;
import com.lantatix.core.util.Logger;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.view.FineADNativeBinder;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finead.view.style.FineADCTAStyle;
import com.lantatix.finead.view.style.FineADIconStyle;
import com.lantatix.finead.view.style.FineADNativeStyle;
import com.lantatix.finead.view.style.FineADTextStyle;

public class BannerFragment extends FineADFragment {
    /**
     * Holds the simple class name and is used through getLogTag() as the prefix of every
     * show-event log line below.
     */
    public static final String TAG = BannerFragment.class.getSimpleName();

    /**
     * 로그 태그를 리턴한다.
     */
    public static String getLogTag() {
        return TAG;
    }

    /**
     * The JSON string is handed unchanged to the FineADFragment constructor.
     */
    public BannerFragment(String jsonValue){
        super(jsonValue);
    }

    /**
     * FineADRequest 객체를 만든다.
     */
    public FineADRequest getADRequest(String placeKey) {
        FineADRequest.Builder builder = new FineADRequest.Builder();

        // Placement comes from the inherited mPlacement field. The container is looked up in
        // contentView, so this must not run before onCreateView has assigned it.
        builder.setADPlacement(mPlacement)
                .setADSize(0) //배너 사이즈 타입 지정
                .setADContainer((FineADView) NR.findViewById(contentView, "adview")) //광고 컨테이너 설정
                .setADFormat(0);

        // The native style gives the icon a 5 dp corner radius converted to pixels. It reads the
        // title and description text sizes through ResourceLoader by name and caps the title at
        // two lines. The call-to-action button is colored red, and the binder maps each ad element
        // to a view id in the banner template layout.
        builder.setFineADStyle(
                new FineADNativeStyle.Builder(getContext())
                .setADIcon(new FineADIconStyle.Builder()
                        .setRadius(GraphicsUtil.dpToPixel(getContext(), 5.0))
                        .setSize(getContext(), 0)
                        .build())
                .setADTitle(new FineADTextStyle.Builder().setTextSize(ResourceLoader.createInstance(getContext()).getDimension("finead_native_banner_title_text")).setTypeface(Typeface.DEFAULT).setMaxLines(2).build())
                .setADCTA(new FineADCTAStyle.Builder(getContext()).setButtonColor(Color.RED).build())
                .setADDescription(new FineADTextStyle.Builder().setTextSize(ResourceLoader.createInstance(getContext()).getDimension("finead_native_banner_sub_text")).build())
                .setBinder(
                        new FineADNativeBinder.Builder()
                                .setADContentLayoutRcsID(NR.layout.get("finead_native_banner_template_view"))
                                .setADDescriptionRcsID(NR.id.get("native_ad_description"))
                                .setADIconRcsID(NR.id.get("native_ad_icon"))
                                .setADMediaRcsID(NR.id.get("native_ad_media"))
                                .setADPrivacyRcsID(NR.id.get("native_ad_privacy"))
                                .setADSponsoredRcsID(NR.id.get("native_ad_sponsored"))
                                .setADTagRcsID(NR.id.get("native_ad_tag"))
                                .setADTitleRcsID(NR.id.get("native_ad_title"))
                                .setADWarningsRcsID(NR.id.get("native_ad_warnings"))
                                .setADCtaRcsID(NR.id.get("native_ad_cta"))
                                .build())
                .build()
        );

        // A null or empty placeKey skips setSingleAD, so requestAD() builds a request with no
        // single-ad key. Unlike the other fragments, this method is not final: CPIFragment
        // replaces the whole request while keeping the layout, listener and load flow of this
        // class.
        if (!TextUtils.isEmpty(placeKey)) {
            builder.setSingleAD(placeKey);
        }

        return builder.build();
    }


    /**
     * 리스너 객체를 생성한다.
     */
    public final FineADListener createListener() {
        // On failure the listener only writes the error message. On success it writes the platform
        // code and then shows the ad.
        return new FineADListener.SimpleFineADListener() {
            @Override
            public void onADFailed(FineADError error) {
                text_result.setText("Load Failed : "+error.getErrorMessage());
            }

            @Override
            public void onADLoaded(FineADData fineADData) {
                // A null anywhere in the loader chain is caught and logged, so the show call below
                // still runs even if the result text was not set.
                try {
                    text_result.setText("Load Success : "+fineADData.getFineADLoader().getPlatformCode());
                } catch (NullPointerException e) {
                    Logger.printStackTrace(e);
                }

                // This second listener only logs the show-phase events and does not touch
                // text_result.
                fineAD.show(getLifecycleActivity(), new FineADListener.SimpleFineADListener(){

                    @Override
                    public void onADLoaded(FineADData fineADData) {
                        Logger.e(getLogTag() + " :show onADLoaded");
                    }

                    @Override
                    public void onADFailed(FineADError error) {
                        Logger.e(getLogTag() + " :show onADFailed");
                    }

                    @Override
                    public void onUserEarnedReward(String message) {
                        Logger.e(getLogTag() + " :show onUserEarnedReward : "+message);
                    }

                    @Override
                    public void onADClicked() {
                        // Keeps the SimpleFineADListener behavior for clicks before logging. The
                        // other overrides here replace that behavior.
                        super.onADClicked();
                        Logger.e(getLogTag() + " :show onADClicked");
                    }
                });//포그라운드에 노출 시킴
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView must be assigned before onCreateView() runs and before any getADRequest
        // call, because the request searches it for "adview".
        contentView = NR.inflateLayout("finead_fragment_banner", container, false);

        onCreateView();

        return contentView;
    }

    @Override
    public void requestAD() {
        requestAD(null);;
    }

    @Override
    public void requestAD(String placeKey) {
        // Any existing fineAD is destroyed before the field is replaced, and a fresh listener is
        // built for each load. Any exception thrown while building or loading is logged instead of
        // reaching the caller.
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
