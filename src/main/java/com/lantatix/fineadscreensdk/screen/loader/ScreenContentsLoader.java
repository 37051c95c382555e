package com.lantatix.fineadscreensdk.screen.loader;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lantatix.fineadscreensdk.api.CustomSettingItem;
import com.lantatix.fineadscreensdk.data.ThemePreviewData;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenBottomData;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenMenu;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.common.util.NetworkUtil;
import com.ralvarel.english.util.ScreenPreference;

import java.util.ArrayList;

import adclick.AdClickListener;

import request.AdActionHandler;

/**
 * 잠금화면 하단 컨텐츠 영역에 노출할 내용을 담당하는 로더 클래스
 *
 */
public abstract class ScreenContentsLoader {

    public Context context;

    public String contentsCategory = null;

    public AdClickListener adClickListener;

    public ScreenContentsLoader(Context context) {
        this.context = context;
    }

    /**
     * 홈키 누름 이벤트<br/>
     */
    public void onHomeKeyPressed(){
    }

    public void onBackPressed(){

    }

    public boolean handleBackey(){
        return false;
    }

    /**
     * 현재 등록된 광고가 노출중이면 <code>TRUE</code> 리턴,<br>
     * 아니면 <code>FALSE</code> 리턴<br>
     * @return boolean
     **/
    public boolean canShowBannerAD(){
        // Default allows the banner; subclasses override to block it.
        return true;
    }

    public ArrayList<ScreenMenu> getScreenMenus(){
        // Default null, not an empty list; callers must check for null.
        return null;
    }

    /**
     * 잠금화면 설정에 대한 설정 항목 리스트를 리턴한다.
     * @return
     */
    public ArrayList<CustomSettingItem> getContenstSetting(){
        return null;
    }

    /**
     * 잠금화면 설정에 대한 설정 항목 리스트를 리턴한다.<br>
     * 디스플레이 설정에 대한 리스트 리턴
     * @return
     */
    public ArrayList<CustomSettingItem> getContenstSettingForDisplay() {
        return null;
    }

    /**
     * 잠금화면 로딩시 배경설정 또는 설정변경 시 프리뷰뷰 컨트롤 클래스
     *
     * @param preview
     */
    public abstract void setPreview(@NonNull ThemePreviewData preview);

    /**
     * 잠금화면의 하단 페이지 뷰에 노출할 컨텐츠를 추가한다.<br>
     * 상위 부모 레이아웃이 변경이 되면 내용을 초기화 하고 뷰를 재노출한다.
     * @param view
     */
    public abstract void setView(LinearLayout view);

    /**
     * 오른쪽 톱 뷰 설정
     */
    public View getRightTopView(){
        return null;
    }

    /**
     * 잠금화면 하단 컨텐츠 영역에 보여지는 컨텐츠의 타입을 리턴한다.<br>
     * @return
     */
    public String getContentsCategory() {
        return contentsCategory;
    }

    /**
     * 잠금 해제버튼 및 하단 선택 버튼의 정보를 리턴한다.
     * @return
     */
    public  ScreenBottomData getScreenBottomData(){
        // The resource names below must exist in the host app's resources.
        ResourceLoader resLoader = ResourceLoader.createInstance(context);

        ScreenBottomData  screenBottomData = new ScreenBottomData(
                resLoader.drawable.get("fassdk_btn_app"), resLoader.getString("fassdk_screen_app"), null,
                resLoader.drawable.get("iv_right_icon"),resLoader.getString("fassdk_screen_open"),null);

        return screenBottomData;
    }

    /**
     * 잠금화면의 하단 페이지 뷰에 컨텐츠를 추가할 경우 컨텐츠 준비가 먼져 되어야 하는 경우 판단하기 위함
     * @return
     */
    public boolean isPrepareContents(){
        // Default true, so the screen waits for prepareContents before calling setView.
        return true;
    }

    /**
     * 컨텐츠 준비
     * @param listener
     */
    public abstract void prepareContents(OnPreparedListener listener);

    /**
     * 컨텐츠 로더 요청 클래스 할당
     * @param contentsLoaderRequest
     */

    public AdActionHandler contentsLoaderRequest = null;

    public void setScreenContentsLoaderRequest(AdActionHandler contentsLoaderRequest)
    {
        this.contentsLoaderRequest = contentsLoaderRequest;
    }

    public AdActionHandler getScreenContentsLoaderRequest()
    {
        return this.contentsLoaderRequest;
    }

    public void setContentsCategory(String contentsCategory) {
        this.contentsCategory = contentsCategory;
    }


    /**
     * 앱 컨텐츠인지 여부를 리턴한다.
     * @return
     */
    public boolean isAppContents()
    {
        // Only the exact lowercase "app" counts; a null category gives false.
        return "app".equals(contentsCategory)?true:false;
    }

    /**
     * 리소스/소스코드 관리를 위한 클래스
     * 객체가 없어도 된다면( no resource )해당 클래스에 대해 해제한다.
     */
    public void destroy() {
    }

    /**
     * 컨텐츠로더의 native ad 갱신 시 호출된다.
     */
    public void onNativeAdRefresh(){


    }

    /**
     * 뒤로가기 키로 잠금 해제 할수 없는경우
     * @return
     */
    public boolean doNotUnlockBackKey(){

        return false;
    }

    public void setOnADClickListener(AdClickListener adClickListener){
        this.adClickListener = adClickListener;
    }

    public void onPause() {
    }

    public void onResume(){


    }

    public boolean canShowCurtainNews() {
       return true;
    }

    public boolean isNeedToShowWideBannerAD(){
        ScreenPreference pref = ScreenPreference.getInstance(context);
        boolean result = false;
        int screenMode = pref.getScreenMode();
        // Mode 1 is taken to be the basic screen, per the note below; other modes never show the
        // wide banner.
        if(pref.isShowAd() && screenMode == 1){
            // ad를 보여주도록 세팅되어 있으면서 / 기본화면일 경우에만
            if(NetworkUtil.isConnectNetwork(context)){
                result = true;
            }
        }
        return result;
    }
}
