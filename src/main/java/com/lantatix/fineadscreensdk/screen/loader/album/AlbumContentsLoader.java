/*
 * Shows the user's photos as a swipeable strip of pages and, when the full version is not active,
 * mixes in ad slide pages; a photo can be deleted after a confirm dialog. setView records the
 * wide-banner flag and the saved album selection, adds the layout and starts loader 0.
 * setupViewPager runs later on the UI thread and onLoadFinished builds contentsList, so whichever
 * of them finds both the pager and the list ready attaches the adapter. onGalleryClick sets
 * pendingReload so that onResume reloads when the saved selection string has changed. On each page
 * change, the new page is highlighted and the previous one dimmed, and the banner ad is shown or
 * hidden to match the page type.
 */
package com.lantatix.fineadscreensdk.screen.loader.album;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.RecoverableSecurityException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.Loader;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.viewpager.widget.ViewPager;

import com.lantatix.fineadscreensdk.api.CustomSettingItem;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.data.ThemePreviewData;
import com.lantatix.fineadscreensdk.screen.loader.OnPreparedListener;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.SlideAdBannerView;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenBottomData;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import gallery.AlbumDataLoader;
import gallery.NewsItem;

public class AlbumContentsLoader extends ScreenContentsLoader implements LoaderManager.LoaderCallbacks<List<AlbumContentsData>>{
    public ViewPager viewPager;
    /**
     * Pages in pager order: type 0 entries are photos with a non-null image URI and type 1 entries
     * are ad slides; onPageSelected indexes it by pager position, so its order must match what the
     * adapter shows.
     */
    public ArrayList<AlbumContentsData> contentsList;
    /**
     * Position of the last selected page, starting at 0; onPageSelected uses it to find and dim
     * the page being left.
     */
    public int currentPosition;
    /**
     * Set once in setView; when true an extra ad page is put first in the list and canShowBannerAD
     * reports false.
     */
    public boolean needWideBanner;
    public NewsItem adapter;
    public ConfigManager configManager;
    /**
     * Raw saved album selection string as of the last load; onResume compares against it to decide
     * whether to reload.
     */
    public String selectedId;
    public AlbumAlertDialog confirmDialog;
    /**
     * Photo waiting for deletion, kept between showDeleteConfirm and the dialog callback; a
     * deletePosition of -1 means nothing is pending.
     */
    public Uri deleteUri;
    public int deletePosition = -1;
    /**
     * Set before leaving for the album picker, so that onResume checks the selection once after
     * returning.
     */
    public boolean pendingReload;
    public AlbumContentsLoader(Context context) {
        super(context);
    }

    /**
     * 설정항목 클릭시 호출
     */
    private void onSettingItemClick(CustomSettingItem settingItem){
        // Opens the album selection screen directly, without setting pendingReload as
        // onGalleryClick does.
        AlbumSelectedActivity.startActivity(context);
    }

    private void onGalleryClick(View view) {
        // Must be set before the picker opens, because onResume compares selections only while
        // this flag is set.
        pendingReload = true;
        contentsLoaderRequest.doUnlockClick(AlbumSelectedActivity.getStartActivityIntent(context), false);
    }

    private void onUnlockClick(View view) {
        Intent intent = new Intent();
        // Sends a save-and-close action; the second argument is true here and false in
        // onGalleryClick.
        intent.setAction("ACTION_SAVE_SCORE_AND_CLOSE");
        contentsLoaderRequest.doUnlockClick(intent, true);
    }

    /**
     * Destroying loader 0 first means a later initLoader(0) in onResume creates a new loader and
     * queries again, instead of handing back these cached results.
     */
    @Override
    public void onLoadFinished(Loader<List<AlbumContentsData>> loader, List<AlbumContentsData> data) {
        ((Activity) context).getLoaderManager().destroyLoader(0);
        if(contentsList == null){
            contentsList = new ArrayList<>();
        }else{
            contentsList.clear();
        }

        // Entries with no image URI are dropped, and every kept entry is marked type 0 (photo).
        for(AlbumContentsData albumContentsData : data){
            if(albumContentsData.getImageUri() != null){
                albumContentsData.setType(0);
                contentsList.add(albumContentsData);
            }
        }

        // 유료버전이 아닌 경우, 슬라이드 광고 추가
        if(!ScreenAPI.getInstance(context).isFullVersion()){
            // 사진개수가 4개이상인 경우, 4개당 한개씩 슬라이드 광고 추가
            int sliceV = contentsList.size() / 4;
            // Adds one ad page per full group of four photos, each placed after its group; every
            // insert shifts the later items, hence the stride of 5. Example: 8 photos give sliceV
            // 2 and ads at indices 4 and 9, so the list reads P P P P A P P P P A; 3 photos give
            // sliceV 0 and no ads.
            if(sliceV > 0){
                AlbumContentsData adData = null;
                for(int i = 0; i < sliceV; i++){
                    adData = new AlbumContentsData();
                    adData.setType(1);
                    contentsList.add(i*5+4,adData);
                }
            }

            // The wide-banner page goes in at index 0 after the group ads are placed, so it shifts
            // them all by one and keeps their spacing.
            if(needWideBanner){
                AlbumContentsData contentsData = new AlbumContentsData();
                contentsData.setType(1);
                contentsList.add(0, contentsData);
            }
        }

        // ViewPager에 Adapter 표시
        if(viewPager != null){
            // A fresh adapter replaces any earlier one on every load; if the pager is not found
            // yet, attachAdapter attaches the list once setupViewPager runs.
            adapter = new NewsItem(context, contentsLoaderRequest, contentsList, viewPager);
            // Delete requests from a page come back here with the photo URI and its pager
            // position.
            adapter.setOnDeletePhotoListener((uri, position) -> showDeleteConfirm(uri, position));
            viewPager.setAdapter(adapter);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<AlbumContentsData>> loader) {
        // A null list, as after destroy, is skipped.
        if(contentsList != null)
            contentsList.clear();
    }

    @Override
    public Loader<List<AlbumContentsData>> onCreateLoader(int id, Bundle args) {
        // The loader that queries the photos; its results arrive in onLoadFinished.
        return new AlbumDataLoader(context);
    }

    /**
     * Home Key를 눌렀을 때 호출
     */
    @Override
    public void onHomeKeyPressed() {
        // Dismissing can throw if the dialog's window is already gone; the error is only logged.
        try {
            // 팝업이 있는경우, 닫아줌
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared at once, so the check runs only once per trip to the picker.
        if (pendingReload) {
            pendingReload = false;
            String selectedIdTmp = configManager.getContentsConfig("albumSelectedIdKey");
            // Reloads when both selections exist and differ, or when exactly one of them is null;
            // equal strings or two nulls keep the current pages.
            if (selectedId != null && selectedIdTmp != null) {
                if (!selectedId.equals(selectedIdTmp)) {
                    ((Activity) context).getLoaderManager().initLoader(0, null, this);
                }
            } else if (selectedId != null || selectedIdTmp != null) {
                ((Activity) context).getLoaderManager().initLoader(0, null, this);
            }
            // Kept as the baseline for the next comparison, whether or not a reload was started.
            selectedId = selectedIdTmp;
        }
    }

    /**
     * 프리뷰 데이터 세팅
     */
    @Override
    public void setPreview(@NonNull ThemePreviewData previewData) {
        // Builds one static sample page for a theme preview, independent of the loader and
        // contentsList; its height comes from a dimension resource and its width fills the parent
        // minus 45dp on each side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , context.getResources().getDimensionPixelSize(RManager.getDimenID(context, "fassdk_pager_box_height")));
        layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, context.getResources().getDisplayMetrics());
        layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, context.getResources().getDisplayMetrics());
        View albumLayout = RManager.getLayout(context, "fassdk_view_pager_album");
        ImageView ivAlbum = albumLayout.findViewById(RManager.getID(context, "iv_pager_album_image"));
        TextView tvAlbum = albumLayout.findViewById(RManager.getID(context, "tv_pager_album_date"));
        // 일정은 표시하지 않음
        albumLayout.findViewById(RManager.getID(context,"tv_pager_album_schedule")).setVisibility(View.GONE);
        try{
            // The cast fails if the resource is not a bitmap drawable; the catch then shows the
            // plain resource without rounding or scaling.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) RManager.getDrawable(context, "fassdk_theme_sample_img");
            RoundedBitmapDrawable roundBitmap = RoundedBitmapDrawableFactory.create(context.getResources(), bitmapDrawable.getBitmap());
            roundBitmap.setCornerRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()));
            ivAlbum.setImageDrawable(roundBitmap);
            // MATRIX makes the view draw with the matrix set below instead of its own fitting
            // rules.
            ivAlbum.setScaleType(ImageView.ScaleType.MATRIX);   //required
            Matrix matrix = ivAlbum.getImageMatrix();
            float imageWidth = ivAlbum.getDrawable().getIntrinsicWidth();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // 90dp is the two 45dp margins together, so the image is scaled to the page's inner
            // width. Example: a 1080px screen at density 3 gives 1080-270=810px; an image 405px
            // wide gets scale 2.0 on both axes, anchored at the top-left corner.
            int sidePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, context.getResources().getDisplayMetrics());
            float scaleRatio = (screenWidth - sidePadding) / imageWidth;
            matrix.postScale(scaleRatio, scaleRatio, 0, 0);
            ivAlbum.setImageMatrix(matrix);
        }catch (Exception e){
            ivAlbum.setImageResource(RManager.getDrawableID(context, "fassdk_theme_sample_img"));
            LogUtil.printStackTrace(e);
        }
        ivAlbum.setTag(RManager.getID(context, "exclude_shadow"), true);
        // Today's date as year.month.day plus the weekday abbreviation, in the default locale.
        String currentDate = new SimpleDateFormat("yyyy.MM.dd E").format(new Date());
        tvAlbum.setText(currentDate);
        tvAlbum.setVisibility(View.VISIBLE);
        previewData.parentsView.addView(albumLayout, layoutParams);
        previewData.parentsView.setGravity(Gravity.CENTER);
    }

    @Override
    public boolean handleBackey(){
        // The back key is not consumed here.
        return false;
    }

    @Override
    public boolean isPrepareContents() {
        return true;
    }

    /**
     * There is nothing to fetch ahead of time, so the listener is called at once with 1; a null
     * listener is skipped.
     */
    @Override
    public void prepareContents(OnPreparedListener preparedListener) {
        // 작업할게 없기때문에 바로 리스너 호출
        if(preparedListener != null)
            preparedListener.onPrepared(1);
    }

    @Override
    public boolean canShowCurtainNews() {
        return false;
    }

    /**
     * 배너광고 표시 가능 여부
     */
    @Override
    public boolean canShowBannerAD() {
        // Either the wide-banner page or the banner ad is used, never both.
        return !needWideBanner;
    }

    /**
     * 설정항목 생성
     */
    @Override
    public ArrayList<CustomSettingItem> getContenstSetting() {
        ArrayList<CustomSettingItem> arrayList = new ArrayList<>();
        // A single setting entry whose click opens the album selection screen.
        arrayList.add(new CustomSettingItem(RManager.getText(context, "fassdk_str_set_fristscreen_album")
                , null, (settingItem) -> onSettingItemClick(settingItem), null, false));
        return arrayList;
    }

    @Override
    public void setView(LinearLayout parentsLayout) {
        // Order matters: needWideBanner must be set before the loader finishes because
        // onLoadFinished reads it, and configManager and selectedId must be set before onResume
        // compares selections.
        needWideBanner = isNeedToShowWideBannerAD();
        initLayout(parentsLayout);
        configManager = ConfigManager.getInstance(context);
        // This raw string is the baseline for later comparisons; loader 0 then starts the first
        // load.
        selectedId = configManager.getContentsConfig("albumSelectedIdKey");
        ((Activity) context).getLoaderManager().initLoader(0, null, this);
    }

    /**
     * 하단 버튼정보 생성 리턴
     */
    @Override
    public ScreenBottomData getScreenBottomData() {
        // The left button opens the album picker and sets up the reload check; the right button
        // sends the save-and-close action.
        return new ScreenBottomData(RManager.getDrawableID(context, "fassdk_btn_gallery"), null, (view) -> onGalleryClick(view)
            , RManager.getDrawableID(context, "fassdk_btn_unlock"), null, (view) -> onUnlockClick(view));
    }

    /**
     * 레이아웃 초기 설정
     */
    public final void initLayout(LinearLayout parentsLayout){
        // Weight 1 lets the album layout take the space left in the parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        View view = RManager.getLayout(context, "fassdk_view_screen_album");
        parentsLayout.addView(view, layoutParams);

        // The thread only posts the setup back to the UI thread, so setupViewPager runs after the
        // current UI work rather than inside initLayout; viewPager is still null right after this
        // returns.
        new Thread(() -> {
            postSetupViewPager(parentsLayout);
        }).start();
    }

    private void postSetupViewPager(LinearLayout parentsLayout){
        ((Activity) context).runOnUiThread(() -> runSetupViewPager(parentsLayout));
    }

    private void runSetupViewPager(LinearLayout parentsLayout){
        setupViewPager(parentsLayout);
    }

    public final void setupViewPager(LinearLayout parentsLayout){
        int pageMargin = 0;
        try{
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // The margin is a quarter of the screen width beyond 300dp, or 0 on narrower screens,
            // and the padding is twice the margin so neighbouring pages show at the sides.
            // Example: 1080px at density 3 gives (1080-900)/4=45px margin and 90px side padding.
            pageMargin = (int) (size.x - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics()));
            if(pageMargin > 0)
                pageMargin = pageMargin / 4;
            else
                pageMargin = 0;
        }catch (Exception e){
            // If reading the display size throws, a fixed dimension resource is used as the
            // margin.
            pageMargin = context.getResources().getDimensionPixelSize(RManager.getDimenID(context, "fassdk_pager_box_horizontal_margin"));
            LogUtil.printStackTrace(e);
        }
        viewPager = parentsLayout.findViewById(RManager.getID(context, "pager_album_layout"));
        // Keeps one page alive on each side, so the page being left can usually still be found by
        // its tag when the selection changes.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageMargin(pageMargin);
        // With clipping off, the padded area draws the neighbouring pages.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(pageMargin * 2, 0, pageMargin * 2, 0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages are found by a tag equal to their integer position; a page with no view
                // yields null and is skipped.
                View currentView = viewPager.findViewWithTag(position);
                View beforeView = viewPager.findViewWithTag(currentPosition);
                if (currentView != null) {
                    // Photo page: fully opaque with its text and button shown, and the banner ad
                    // shown. Ad slide: its ad view turned on and the banner ad hidden, so only one
                    // ad shows at a time.
                    int viewType = contentsList.get(position).getType();
                    if(viewType == 0) {
                        View pagerView = currentView.findViewWithTag("albumImageView");
                        if (pagerView != null) {
                            pagerView.setAlpha(1F);
                        }
                        pagerView = currentView.findViewWithTag("albumTextView");
                        if (pagerView != null) {
                            pagerView.setVisibility(View.VISIBLE);
                        }
                        pagerView = currentView.findViewWithTag("albumButton");
                        if(pagerView != null){
                            pagerView.setVisibility(View.VISIBLE);
                        }
                        contentsLoaderRequest.doShowBannerAD();
                    }else if(viewType == 1){
                        ((SlideAdBannerView)currentView).showAdView(true);
                        contentsLoaderRequest.doHideBannerAD();
                    }
                }
                if (beforeView != null) {
                    // The page being left is dimmed to 0.3 alpha with its text and button hidden,
                    // or has its ad view turned off; its type is read from contentsList at the old
                    // position.
                    int viewType = contentsList.get(currentPosition).getType();
                    if(viewType == 0) {
                        View pagerView = beforeView.findViewWithTag("albumImageView");
                        if (pagerView != null) {
                            pagerView.setAlpha(0.3F);
                        }
                        pagerView = beforeView.findViewWithTag("albumTextView");
                        if (pagerView != null) {
                            pagerView.setVisibility(View.GONE);
                        }
                        pagerView = beforeView.findViewWithTag("albumButton");
                        if(pagerView != null){
                            pagerView.setVisibility(View.GONE);
                        }
                    }else if(viewType == 1){
                        ((SlideAdBannerView)beforeView).showAdView(false);
                    }
                }
                // Updated last, so the next selection finds this page as the previous one.
                currentPosition = position;
            }

        });

        // Posted so it runs after the pager's current layout pass; it attaches only when
        // onLoadFinished has not set an adapter yet and the list exists, which covers a load that
        // finished before the pager was found.
        viewPager.post(()-> attachAdapter());
    }

    private void attachAdapter(){
        if (viewPager.getAdapter() == null && contentsList != null) {
            adapter = new NewsItem(context, contentsLoaderRequest, contentsList, viewPager);
            adapter.setOnDeletePhotoListener((uri, position) -> showDeleteConfirm(uri, position));
            viewPager.setAdapter(adapter);
        }
    }

    private void showDeleteConfirm(Uri uri, int position){
        // Kept in fields because the dialog callbacks and deleteAlbumFile read them later.
        deleteUri = uri;
        deletePosition = position;
        confirmDialog = new AlbumAlertDialog(context);
        confirmDialog.setListener(new AlbumAlertDialog.AlbumAlertListener() {
            @Override
            public void onCancel() {
                // Cancel drops the pending target, so nothing is deleted.
                deleteUri = null;
                deletePosition = -1;
            }

            @Override
            public void onConfirm() {
                if(deleteUri != null) {
                    // On Android Q and later, deleting media owned by another app throws
                    // RecoverableSecurityException; its action intent asks the user for consent
                    // and is started with request code 21001.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try{
                            deleteAlbumFile(-1);
                        }catch (RecoverableSecurityException e){
                            IntentSender intentSender = e.getUserAction().getActionIntent().getIntentSender();
                            if(intentSender != null){
                                try{
                                    ((Activity)context).startIntentSenderForResult(intentSender, 21001, null, 0, 0, 0, null);
                                }catch (IntentSender.SendIntentException se){
                                    LogUtil.printStackTrace(se);
                                }
                            }
                        }
                    }else{
                        // Before Q the delete runs directly.
                        deleteAlbumFile(-1);
                    }
                }
            }
        });

        // Showing throws BadTokenException if the activity window is no longer valid; the error is
        // only logged and the pending target stays set.
        try{
            confirmDialog.show();
        }catch (WindowManager.BadTokenException e){
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 앨범내 파일 삭제
     */
    public void deleteAlbumFile(int requestCode){
        // -1 means delete now: the item is removed from the content provider, then the adapter
        // drops the page at the stored position. Any other code only clears the pending target
        // without deleting.
        if(requestCode == -1){
            context.getContentResolver().delete(deleteUri, null, null);
            adapter.removeDataChangeView(deletePosition);
        }else{
            deleteUri = null;
            deletePosition = -1;
        }
    }

    /**
     * 광고가 새롭게 갱신됬을때 호출(Native 광고에서 호출)
     */
    @Override
    public void onNativeAdRefresh() {
        // Only the wide-banner page uses this native ad, so pages are redrawn only when that page
        // exists and an adapter is attached.
        if(needWideBanner && adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 객체소멸시 호출
     */
    @Override
    public void destroy(){
        // Drops the adapter reference, then empties and drops the list, so onLoaderReset and
        // attachAdapter see null afterwards.
        if (adapter != null) {
            adapter = null;
        }
        if(contentsList != null){
            contentsList.clear();
            contentsList = null;
        }
    }

}
