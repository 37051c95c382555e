/*
 * Sets up a fragment that builds a reward-style ad request and either prepares a FineAD instance
 * from it or, given a unit ID, opens that unit's offer wall directly. onCreateView inflates the
 * layout and finds the show button, then the no-arg onCreateView sets the list header, calls
 * requestAD() and attaches the ad list. buildRequest is shared by both request paths, so its
 * placement, toolbar header, reward image, reward point and format settings apply to each. The
 * fineAD field is replaced on every requestAD() call, and the old instance is destroyed first.
 */
package com.lantatix.finead.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.core.util.Logger;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADRewardInfoListener;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.data.FineADUserInfo;
import com.lantatix.finead.loader.FineADLoader;

public class RewardFragment extends FineADFragment
{
    /**
     * Exposed through getLogTag so RewardLoadListener can prefix its log lines with this
     * fragment's tag.
     */
    public static final String TAG = RewardFragment.class.getSimpleName();
    
    /**
     * Found by the name "btn_show" in onCreateView; RewardLoadListener reveals it and binds the
     * click that shows the ad.
     */
    public Button showButton;

    public static String getLogTag(){ return TAG;}

    public RewardFragment(String placement)
    {
        super(placement);
    }

    @Override
    public void requestAD()
    {
        // The user-info reset and sample user setup run only while no FineAD exists yet, which is
        // the first request; later calls keep whatever user info is already stored.
        if( fineAD == null )
        {
            //사용자 정보 제거
            FineAD.deleteUserInfo(getContext());

            //보상형 ssp를 사용하여 예시용 사용자 설정
            FineAD.setUserInfo(getContext()
                    , new FineADUserInfo.Builder()
                            .setBirthYear(1979)
                            .setGender(0)
                            .setUserID("TEST_USER_ID")
                            .build()
                    );
        }

        // The earlier instance is torn down before the field is overwritten, not just dropped;
        // given the branch above, this runs only on repeat calls.
        if( fineAD != null )
            fineAD.onDestroy();

        // This method builds the instance but calls no load and attaches no listener itself.
        fineAD = new FineAD.Builder(getLifecycleActivity())
                .setADRequest(buildRequest())
                .build();
    }

    /**
     * Builds a FineAD that is local to this call, leaving the fineAD field untouched, and asks it
     * for the loader of the given unit ID. Any exception is only logged, so a failure here shows
     * nothing to the user.
     */
    @Override
    public void requestAD(final String unitID) {
        try {

            Logger.e(TAG + " :requestAD");

            FineADRequest fineADRequest = buildRequest();

            FineAD loadFineAD = new FineAD.Builder(getLifecycleActivity())
                    .setADRequest(fineADRequest)
                    .build();

            // A null loader skips both the offer wall and the reward-info load.
            FineADLoader loader = loadFineAD.getFineADLoader(unitID);

            if( loader != null ){
                Logger.e(TAG + " :showOfferWall");
                loader.showOfferWall(fineADRequest);
                loader.loadRewardInfo(new FineADRewardInfoListener() {
                    @Override
                    public void onLoaded(String s) {

                    }
                });
            }

        }catch (Exception e){
            Logger.printStackTrace(e);
        }
    }

    /**
     * 애드가이더 요청 객체를 생성한다.
     */
    public final FineADRequest buildRequest()
    {

        FineADRequest.Builder builder = new FineADRequest.Builder();

        //배너/전면 광고 설정
        builder.setADPlacement(mPlacement);

        //오퍼월 설정
        builder.setRewardFeedToolbarHeaderBGColor(Color.RED);
        builder.setRewardFeedToolbarHeaderTitle("TEST Hello");

        //보상형 광고 설정
        final ResourceLoader resourceLoader = ResourceLoader.createInstance(getContext());

        // getContext() is null once the fragment is detached, so the request must be built while
        // it is attached.
        builder.setRewardImageDrawable(resourceLoader.getApplicationIcon(), null);

        //test 보상포인트 지정
        builder.setRewardPoint(50);

        // x형 광고 설정
        builder.setADFormat(4);

        return builder.build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView must be assigned before onCreateView() runs, because the header setup and
        // the list lookup both read it.
        contentView = NR.inflateLayout("finead_fragment_reward", container, false);
        showButton = (Button) NR.findViewById(contentView, "btn_show");
        onCreateView();
        return contentView;
    }

    @Override
    public void onCreateView() {
        setADListHeader(contentView);
        // Runs on every view creation, so recreating the view destroys and replaces fineAD.
        requestAD();

        //애드가이더 설정, 광고 호출 또는 reload 가 필요한 경우 호출한다.
        setADList((RecyclerView) NR.findViewById(contentView, "list"));
    }
}
