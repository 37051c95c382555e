/*
 * Carries one ad request's settings: placement, size, format, a single-platform target, ignored
 * platforms, style, reward-feed visuals and extra key/value data. Builder writes the fields
 * straight into one instance, and build() returns it after logging a missing format and showing
 * the container's loading view if asked. Format and load expiry are derived lazily: getADFormat()
 * picks a format from words in the placement and stores it, and getExpireLoadDelay() falls back on
 * that format. clone() rebuilds a new request through Builder from the getters, so derived values
 * carry over as fixed settings.
 */
package com.lantatix.finead.data;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lantatix.common.data.GSONData;
import com.lantatix.core.util.Logger;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finead.view.style.FineADStyle;

import java.util.ArrayList;
import java.util.Set;
import java.util.HashMap;

/**
 * ad request data
 *
 */
public class FineADRequest extends GSONData {

    /**
     * Fallback load-expiry delay for every format except 1, returned by getExpireLoadDelay() when
     * no delay was set.
     */
    public static final long DEFAULT_EXPIRE_LOAD_DELAY = 3000;
    /**
     * Longer fallback used only when the format resolves to 1, the value getADFormat() gives
     * "close" placements.
     */
    private static final long CLOSE_EXPIRE_LOAD_DELAY = 5000;

    private String adPlacement; // AD position
    private int adSize = 0; // AD size (FineADSize)
    /**
     * -1 marks a format not yet resolved; getADFormat() replaces it on first call, and build()
     * warns while it is still -1.
     */
    private int adFormat = -1; // AD format

    // if single AD, setup the to value of ad platform code
    private String adPlatformCode;

    // if true, show only adPlatformCode
    private boolean isSingleAD = false;

    /**
     * 0 means unset, and getExpireLoadDelay() then picks 3000 or 5000 by format; any non-zero
     * value is returned as is.
     */
    private long expire_load_delay = 0; // delay time of expired for load

    private FineADStyle fineADStyle; // AD style

    private String userIdForReward; // for reward AD (or reward feed)
    public Drawable mRewardIcon ; //보상 아이콘
    public Drawable mParticipatedIcon ; //참여완료 아이콘
    public String mToolbarHeaderTitle ; //Toolbar Header Title
    private int mToolbarHeaderColor = 0; //Toolbar Header BG Color
    public Drawable mToolbarHeaderIcon ; //Toolbar Header Icon
    private int mRewardPoint = -1; //보상 포인트

    private boolean isHideRemoveAD = false;
    private boolean isShowLoading = false; // Loading show
    /**
     * ad show force or request
     */
    private boolean isShowADForce = false;

    /**
     * Must be set before build() for showLoading(true) to work, since build() shows loading only
     * when this container is present.
     */
    private FineADView fineADView; //ad container view

    /**
     * Owned list of codes to skip; callers' lists are copied in, and lookups use equals, so codes
     * match exactly, case included.
     */
    private ArrayList<String> mIgnorePlatformCodes = new ArrayList<>() ;

    /**
     * Extra Data Map
     */
    private final HashMap<String,String> mExtraDataMap = new HashMap<String,String> ();

    /**
     * ignore ad platformcode list
     */
    public void setIgnoreADPlatform(ArrayList<String> ignorePlatformCodes){
        // Clearing first makes this a replacement, not an append; a null argument leaves the list
        // empty.
        mIgnorePlatformCodes.clear();
        if (ignorePlatformCodes!=null)
            mIgnorePlatformCodes.addAll(ignorePlatformCodes);
    }

    /**
     * check ignore ad platformcode
     */
    public boolean isIgnoreADPlatform(String platformCode){
        return mIgnorePlatformCodes.contains(platformCode);
    }

    /**
     * ignore ad platformcode
     */
    public void addIgnoreADPlatform(String platformCode){
        // Empty or null codes are skipped; a code already present is added again, which does not
        // change isIgnoreADPlatform().
        if (!TextUtils.isEmpty(platformCode) && mIgnorePlatformCodes!=null)
            mIgnorePlatformCodes.add(platformCode);
    }

    /**
     * ad show or not (cf. remove ad)
     */
    public final boolean isCanShowAD(boolean isCanShowAD) {
        // The force flag overrides the caller's answer: with isShowADForce true this returns true
        // even when isCanShowAD is false.
        return isShowADForce() || isCanShowAD ;
    }

    public boolean isShowADForce() {
        return isShowADForce;
    }

    public int getADFormat() {
        // Only an unset format is derived; a format given to the Builder is returned without
        // reading the placement, and the derived value is stored for later calls.
        if (adFormat==-1) {
            adFormat = 0 ;
            // Checks run in this order and the first substring found wins: "reward_interstitial"
            // gives 2, not 4, and "banner_close" gives 0; a null, empty or unmatched placement
            // stays 0.
            if (!TextUtils.isEmpty(adPlacement)) {
                if(adPlacement.contains("banner")){
                    adFormat = 0 ;
                }else if(adPlacement.contains("interstitial")){
                    adFormat = 2 ;
                }else if(adPlacement.contains("close")){
                    adFormat = 1 ;
                }else if (adPlacement.contains("reward")) {
                    adFormat = 4 ;
                }else if(adPlacement.contains("icon")){
                    adFormat = 5 ;
                }else if(adPlacement.contains("minigame")) {
                    adFormat = 2;
                }
            }
        }
        Logger.e("FineAD", "getADFormat("+adPlacement+")adFormat : " + adFormat);

        return adFormat;
    }

    public int getADSize() {
        return adSize;
    }

    public String getADPlacement() {
        return adPlacement;
    }

    /**
     * 1개의 광고만 노출 설정
     * @param adPlatformCode 광고 매체 코드(null일 경우 무시됨)
     */
    public void setSingleAD(String adPlatformCode) {
        if (!TextUtils.isEmpty(adPlatformCode)) {
            this.adPlatformCode = adPlatformCode ;
            this.isSingleAD = true ;
        }
    }

    public boolean isSingleAD() {
        return isSingleAD ;
    }

    public String getTargetPlatformCode() {
        return adPlatformCode ;
    }

    public void setADContainer(FineADView fineADView) {
        this.fineADView = fineADView ;
    }

    public FineADView getFineADView() {
        return fineADView ;
    }

    /**
     * get delay time of expired for load
     */
    public long getExpireLoadDelay() {
        if (expire_load_delay != 0) {
            return expire_load_delay ;
        }

        // Calling getADFormat() here may resolve and store the format. Example: placement
        // "app_close" with no delay set gives format 1, so this returns 5000.
        if (getADFormat() == 1) {
            return CLOSE_EXPIRE_LOAD_DELAY;
        }

        return DEFAULT_EXPIRE_LOAD_DELAY ;
    }

    public FineADStyle getFineADStyle() {
        return fineADStyle;
    }

    public String getUserIdForReward() {
        return userIdForReward;
    }

    /**
     * 로딩 show
     */
    public boolean isShowLoading() {
        return isShowLoading;
    }

    /**
     * 광고 제거
     */
    public boolean isHideRemoveAD() {
        return isHideRemoveAD;
    }

    public Drawable getRewardIcon(){
        return mRewardIcon;
    }

    public Drawable getParticipatedIcon(){
        return mParticipatedIcon;
    }

    public String getRewardFeedToolbarHeaderTitle(){
        return mToolbarHeaderTitle;
    }

    public int getRewardFeedToolbarHeaderBGColor(){
        return mToolbarHeaderColor;
    }

    public Drawable getRewardFeedToolbarHeaderIcon(){
        return mToolbarHeaderIcon;
    }

    public int getRewardPoint() {
        return mRewardPoint ;
    }

    public String getExtraData (String key) {
        // Null is returned when no entry exists for the key.
        if (mExtraDataMap.containsKey(key))
            return mExtraDataMap.get(key);
        else
            return null;
    }

    /**
     * Rebuilt from getters, so resolved values are passed on: a clone of a request with no delay
     * set holds 3000 or 5000 as its own explicit delay.
     */
    @Override
    public FineADRequest clone() {
        FineADRequest.Builder builder = new FineADRequest.Builder();
        builder.setADPlacement(getADPlacement() );
        builder.setADSize(getADSize() );
        builder.setADFormat(getADFormat() );
        // A null target leaves the clone non-single like the original, because adPlatformCode is
        // only ever set together with isSingleAD.
        builder.setSingleAD(getTargetPlatformCode() );
        builder.setADContainer(getFineADView() );
        builder.setExpireLoadDelay(getExpireLoadDelay() );
        builder.setFineADStyle(getFineADStyle() );
        builder.setHideRemoveAD(isHideRemoveAD() );
        builder.setShowADForce(isShowADForce() );

        builder.setUserIdForReward(getUserIdForReward() );
        builder.setRewardImageDrawable(getRewardIcon(), getParticipatedIcon() );
        builder.setRewardPoint(getRewardPoint()) ;

        builder.setRewardFeedToolbarHeaderTitle(getRewardFeedToolbarHeaderTitle() );
        builder.setRewardFeedToolbarHeaderBGColor(getRewardFeedToolbarHeaderBGColor() );
        builder.setRewardFeedToolbarHeaderIcon(getRewardFeedToolbarHeaderIcon() );

        // When this flag is true and a container is set, build() below shows loading on the same
        // container again.
        builder.showLoading(isShowLoading());

        Set<String> keys = mExtraDataMap.keySet();
        // Every stored entry already passed addExtraData's non-empty check, so re-adding keeps all
        // of them.
        for (String key : keys) builder.addExtraData(key, mExtraDataMap.get(key));

        FineADRequest clone = builder.build();
        // Set after build() because Builder has no ignore-list setter; the list is copied, so
        // clone and original do not share it.
        clone.setIgnoreADPlatform(mIgnorePlatformCodes);
        return clone;
    }

    /**
     * Setters write into one request instance, so build() returns that same object each time and
     * later setter calls still change it.
     */
    public static class Builder {
        public final FineADRequest request ;

        public Builder() {
            this.request = new FineADRequest();
        }

        public Builder setADPlacement(String adPlacement) {
            request.adPlacement = adPlacement ;
            return this ;
        }

        public Builder setADSize(int adSize) {
            request.adSize = adSize ;
            return this ;
        }

        public Builder setADFormat(int adFormat) {
            request.adFormat = adFormat ;
            return this ;
        }

        /**
         * Delegates to the request, so an empty or null code is ignored and single mode stays off.
         */
        public Builder setSingleAD(String adPlatformCode) {
            request.setSingleAD(adPlatformCode) ;
            return this ;
        }

        public Builder setExpireLoadDelay(long expireLoadDelay) {
            request.expire_load_delay = expireLoadDelay ;
            return this ;
        }

        public Builder setFineADStyle(FineADStyle fineADStyle) {
            request.fineADStyle = fineADStyle ;
            return this ;
        }

        public Builder setHideRemoveAD(boolean isHideRemoveAD) {
            request.isHideRemoveAD = isHideRemoveAD ;
            return this ;
        }

        public Builder setUserIdForReward(String userIdForReward) {
            request.userIdForReward = userIdForReward ;
            return this ;
        }

        public Builder setShowADForce(boolean showAdForce) {
            request.isShowADForce = showAdForce ;
            return this ;
        }

        public Builder setRewardImageDrawable(@Nullable Drawable iconDrawable, @Nullable Drawable participatedDrawable){
            request.mRewardIcon = iconDrawable;
            request.mParticipatedIcon = participatedDrawable;
            return this ;
        }

        public Builder setRewardFeedToolbarHeaderTitle(String title){
            request.mToolbarHeaderTitle = title;
            return this ;
        }

        public Builder setRewardFeedToolbarHeaderBGColor(int color){
            request.mToolbarHeaderColor = color;
            return this ;
        }

        public Builder setRewardFeedToolbarHeaderIcon(Drawable toolbarHeaderIcon){
            request.mToolbarHeaderIcon = toolbarHeaderIcon;
            return this ;
        }


        public Builder setRewardPoint(@Nullable int point){
            request.mRewardPoint = point;
            return this ;
        }

        public Builder showLoading(boolean isShowLoading) {
            request.isShowLoading = isShowLoading ;
            return this ;
        }

        public Builder addExtraData (String key, String value) {
            // Entries with an empty or null key or value are dropped.
            if (TextUtils.isEmpty(key) == false && TextUtils.isEmpty(value) == false)
                request.mExtraDataMap.put(key, value);
            return this ;
        }

        public Builder setADContainer(FineADView fineADView) {
            request.fineADView = fineADView ;
            return this ;
        }

        /**
         * A missing format only logs; getADFormat() later derives one from the placement.
         */
        public FineADRequest build() {
            if (request.adFormat == -1)
                Logger.e("FineAD", "Warning ::: please add setADFormat() !!!!!");

            // Loading starts here at build time, using the container's own context, only when
            // showLoading(true) and a container were both set.
            if (request.isShowLoading && request.fineADView != null)
                request.fineADView.showLoading(request.fineADView.getContext());
            return request ;
        }
    }
}
