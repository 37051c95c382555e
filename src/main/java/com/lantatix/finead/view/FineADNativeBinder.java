package com.lantatix.finead.view;

import android.content.Context;

import com.lantatix.core.util.Logger;
import com.lantatix.common.util.ResourceLoader;

/**
 * FineADNativeAdLoader생성시 광고와 View를 Binding 하기위하여 필요한 정보를 설정하는 클래스.
 */
public class FineADNativeBinder {
    /**
     * An id of 0 means unset; build() rejects 0 for every field except sponsored and warnings.
     */
    public int mADContentLayoutRcsID = 0;
    public int mADTagRcsID = 0;
    public int mADPrivacyRcsID = 0;
    public int mADIconRcsID = 0;
    public int mADTitleRcsID = 0;
    public int mADDescriptionRcsID = 0;
    public int mADMediaRcsID = 0;
    public int mADCtaRcsID = 0;
    public int mADSponsoredRcsID = 0;
    public int mADWarningsRcsID = 0;

    /**
     * Binds the given layout to the standard native_ad_* ids looked up by name. Returns null when
     * build() rejects any required id, so callers must check.
     */
    public static final FineADNativeBinder getDefaultBinder(Context context, int contentLayoutRcsId){
        ResourceLoader rl = ResourceLoader.createInstance(context);
        Builder builder = new Builder();
        FineADNativeBinder binder = builder
                .setADContentLayoutRcsID(contentLayoutRcsId)
                .setADDescriptionRcsID(rl.id.get("native_ad_description"))
                .setADIconRcsID(rl.id.get("native_ad_icon"))
                .setADMediaRcsID(rl.id.get("native_ad_media"))
                .setADPrivacyRcsID(rl.id.get("native_ad_privacy"))
                .setADSponsoredRcsID(rl.id.get("native_ad_sponsored"))
                .setADTagRcsID(rl.id.get("native_ad_tag"))
                .setADTitleRcsID(rl.id.get("native_ad_title"))
                .setADWarningsRcsID(rl.id.get("native_ad_warnings"))
                .setADCtaRcsID(rl.id.get("native_ad_cta"))
                .build();
        return binder;
    }

    public int getADContentLayoutRcsID() {
        return mADContentLayoutRcsID;
    }

    public int getADTagRcsID() {
        return mADTagRcsID;
    }

    public int getADPrivacyRcsID() {
        return mADPrivacyRcsID;
    }

    public int getADIconRcsID() {
        return mADIconRcsID;
    }

    public int getADTitleRcsID() {
        return mADTitleRcsID;
    }

    public int getADDescriptionRcsID() {
        return mADDescriptionRcsID;
    }

    public int getADMediaRcsID() {
        return mADMediaRcsID;
    }

    public int getADCtaRcsID() {
        return mADCtaRcsID;
    }

    public int getADSponsoredRcsID() {
        return mADSponsoredRcsID;
    }

    public int getADWarningsRcsID() {
        return mADWarningsRcsID;
    }

    /**
     * FineADNativeBinder객체 생성을 위하여 필요한 정보를 설정하기위한 Builder 클래스.
     */
    public static class Builder {
        /**
         * One binder per Builder. The setters change it in place, and build returns that same
         * instance, so setter calls after build also change the returned binder.
         */
        public final FineADNativeBinder binder;

        public Builder(){
            binder = new FineADNativeBinder();
        }

        /**
         * FineADNativeBinder객체 생성하여 반환한다.
         * @return FineADNativeBinder객체
         */
        public FineADNativeBinder build(){
            // Returns null rather than throwing. Checks stop at the first required id that is 0,
            // so only that one is logged. Sponsored and warnings ids may stay 0.
            if (binder.getADContentLayoutRcsID() == 0) {
                Logger.e("FineADNativeBinder", "mADContentLayoutRcsID is not validity");
                return null;
            }

            if (binder.getADTagRcsID() == 0) {
                Logger.e("FineADNativeBinder", "mADTagRcsID is not validity");
                return null;
            }

            if (binder.getADPrivacyRcsID() == 0) {
                Logger.e("FineADNativeBinder", "mADPrivacyRcsID is not validity");
                return null;
            }

            if (binder.getADIconRcsID() == 0) {
                Logger.e("FineADNativeBinder", "mADIconRcsID is not validity");
                return null;
            }


            if (binder.getADTitleRcsID() == 0) {
                Logger.e("FineADNativeBinder", "mADTitleRcsID is not validity");
                return null;
            }

            if (binder.getADDescriptionRcsID() == 0) {
                Logger.e("FineADNativeBinder", "mADDescriptionRcsID is not validity");
                return null;
            }

            if (binder.getADMediaRcsID() == 0) {
                Logger.e("FineADNativeBinder", "mADMediaRcsID is not validity");
                return null;
            }

            if (binder.getADCtaRcsID() == 0) {
                Logger.e("FineADNativeBinder", "mADCtaRcsID is not validity");
                return null;
            }

            return binder;
        }

        /**
         * Returns the binder with no checks, so any id, including the content layout, may be 0.
         */
        public FineADNativeBinder buildSimple(){
            return binder;
        }

        /**
         * 네이티브 광고를 표시할 View를 설정한다.
         * @param rcsID 네이티브 광고를 표시할 View의 리소스 ID
         */
        public Builder setADContentLayoutRcsID(int rcsID){
            binder.mADContentLayoutRcsID = rcsID;
            return this;
        }

        /**
         * 네이티브 광고 Tag를 표시할 Textview를 설정한다.(Tag : AD 문구 등)
         * @param rcsID 네이티브 광고 Tag를 표시할 Textview 리소스 ID
         */
        public Builder setADTagRcsID(int rcsID){
            binder.mADTagRcsID = rcsID;
            return this;
        }

        /**
         * 네이티브 광고 개인정보 링크(동그라미 i)를 표시할 View를 설정한다.
         * @param rcsID 네이티브 광고 개인 정보 링크(동그라미 i)를 표시할 View 리소스 ID
         */
        public Builder setADPrivacyRcsID(int rcsID){
            binder.mADPrivacyRcsID = rcsID;
            return this;
        }

        /**
         * 네이티브 광고 Icon을 표시할 View를 설정한다.
         * @param rcsID 네이티브 광고 Icon화면을 표시할 View 리소스 ID
         */
        public Builder setADIconRcsID(int rcsID){
            binder.mADIconRcsID = rcsID;
            return this;
        }

        /**
         * 네이티브 광고 Title을 표시할 Textview를 설정한다.
         * @param rcsID 네이티브 광고 Title화면을 표시할 Textview 리소스 ID
         */
        public Builder setADTitleRcsID(int rcsID){
            binder.mADTitleRcsID = rcsID;
            return this;
        }

        /**
         * 네이티브 광고 부가내용(Description)을 표시할 Textview를 설정한다.
         * @param rcsID 네이티브 광고 부가내용(Description)화면을 표시할 Textview 리소스 ID
         */
        public Builder setADDescriptionRcsID(int rcsID){
            binder.mADDescriptionRcsID = rcsID;
            return this;
        }

        /**
         * 네이티브 광고 이미지를 표시할 View를 설정한다.
         * @param rcsID 네이티브 광고 이미지를 표시할 View 리소스 ID
         */
        public Builder setADMediaRcsID(int rcsID){
            binder.mADMediaRcsID = rcsID;
            return this;
        }

        /**
         * 네이티브 광고 Cta를 표시할 Textview를 설정한다.
         * @param rcsID 네이티브 광고 Cta를 표시할 Textview 리소스 ID
         */
        public Builder setADCtaRcsID(int rcsID){
            binder.mADCtaRcsID = rcsID;
            return this;
        }

        /**
         * 네이티브 광고 스폰서정보를 표시할 Textview를 설정한다.
         * @param rcsID 네이티브 광고 스폰서정보를 표시할 Textview 리소스 ID
         */
        public Builder setADSponsoredRcsID(int rcsID){
            // Optional: build() accepts 0 here.
            binder.mADSponsoredRcsID = rcsID;
            return this;
        }

        /**
         * 네이티브 광고 경고를 표시할 Textview를 설정한다.
         * @param rcsID 네이티브 광고 경고를 표시할 Textview 리소스 ID
         */
        public Builder setADWarningsRcsID(int rcsID){
            // Optional: build() accepts 0 here.
            binder.mADWarningsRcsID = rcsID;
            return this;
        }
    }
}
