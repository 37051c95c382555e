/*
 * Adapts a photo search fragment to this app. Placeholder and margin sizes come from screen width
 * and density. Recommendation, promotion and keyword lists come from a theme data manager
 * singleton. Searches go through a photo client whose callback feeds doSearchDone. Permission
 * checks use PermissionChecker with named permission groups, and the camera path reaches the
 * parent's capture only after a grant. Navigation opens the recommend, search and edit activities.
 * Ads are shown unless the app runs under one specific package name or as the full version, and
 * both recommend ad slots are off.
 */
package app.theme;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import app.firstscreen.PermissionCallback;
import app.firstscreen.PermissionChecker;
import app.theme.mylist.PhotoSearchFragment;
import ad.nativead.PermissionHelper;
import theme.CaptureImageHelper;
import theme.ThemeDataManager;
import theme.ThemePhotoClient;

import com.lantatix.fineadscreensdk.activity.ScreenThemeCommonEditActivity;
import com.lantatix.fineadscreensdk.activity.ScreenThemePhotoSearchActivity;
import com.lantatix.fineadscreensdk.activity.ScreenThemeRecommendActivity;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.google.gson.Gson;
import com.jalvano.feature.network.data.FineAppImageSearchResult;

import java.util.List;

import org.json.JSONArray;

public class ThemeRecommendSearch extends PhotoSearchFragment {

    @Override
    public void setImageLayoutParams(View ivRecentImagePlaceHolder) {
        // Height is 41.4% of screen width, truncated. For example, 1080px wide gives 1080 × 0.414
        // = 447.12, so 447px.
        float width = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams layoutParams = ivRecentImagePlaceHolder.getLayoutParams();
        layoutParams.height = (int) (width * 0.414F);
        ivRecentImagePlaceHolder.setLayoutParams(layoutParams);
    }

    @Override
    public void setImageMargin(View[] imgMargins) {
        // The cast binds to density before multiplying, so the fraction is dropped first. Density
        // 2.75 gives 2 × 8 = 16px, not 22.
        int margin = (int) getResources().getDisplayMetrics().density * 8;
        for (int i = 0; i < imgMargins.length; i++) {
            ViewGroup.LayoutParams layoutParams = imgMargins[i].getLayoutParams();
            // The last view is a vertical spacer and gets a height. All earlier ones are
            // horizontal spacers and get a width.
            if (i == imgMargins.length - 1) {
                layoutParams.height = margin;
            } else {
                layoutParams.width = margin;
            }
        }
    }

    @Override
    public void setGifMarkLayoutParams(View[] gifMarkLayoutList) {
        // Same truncation as above, with 5px per whole density unit. Density 3.0 gives 15px.
        int margin = (int) getResources().getDisplayMetrics().density * 5;
        for (View gifMarkLayout : gifMarkLayoutList) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gifMarkLayout.getLayoutParams();
            // Only the right and bottom margins are set, which pulls the GIF mark in from the
            // bottom-right corner.
            layoutParams.setMargins(0, 0, margin, margin);
            gifMarkLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getGlideLoadingResourceId() {
        return getResourceHelper().drawable.get("fassdk_loading");
    }

    @Override
    public boolean hasPermissions() {
        if (getContext() != null) {
            // On the first permission not granted, this starts a group permission request and
            // returns false at once. The callbacks are empty, so the outcome is not acted on here.
            // With no context, or with every permission granted, the method returns true.
            for (String permission : PermissionHelper.getNeedPermission()) {
                if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    new PermissionChecker(getContext()).doCheck(new String[]{"GROUP_THEME_PERMISSION"}, false, new PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {

                        }

                        @Override
                        public void onPermissionDenied(boolean retry) {

                        }
                    });
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void doCheckCameraPermAndTakePicture() {
        // The parent's capture runs only from the granted callback. A denial does nothing.
        new PermissionChecker(getContext()).doCheck(new String[]{"GROUP_CAMERA_PERMISSION"}, false, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                ThemeRecommendSearch.super.doCheckCameraPermAndTakePicture();
            }

            @Override
            public void onPermissionDenied(boolean retry) {

            }
        });
    }

    @Override
    public JSONArray getRecommendGifList() {
        return ThemeDataManager.getInstance(getContext()).getRecommendGifList();
    }

    @Override
    public JSONArray getRecommendPhotoList() {
        return ThemeDataManager.getInstance(getContext()).getRecommendPhotoList();
    }

    @Override
    public Uri createCaptureImageSavePathUri() {
        return CaptureImageHelper.createInstance(getContext()).createCaptureImageSavePathUri();
    }

    @Override
    public void getRecommendListForSearch() {
        // The stored JSON string is parsed with Gson and its recommended images are appended to
        // mSearchResultURIs, not swapped in. Any parse or lookup exception is printed and leaves
        // the list as it was.
        try {
            Gson gson = new Gson();
            FineAppImageSearchResult searchResult = gson.fromJson(ThemeDataManager.getInstance(getContext()).getRecommendPhotoListForSearch(), FineAppImageSearchResult.class);
            if (searchResult != null && searchResult.recommendedImages != null) {
                mSearchResultURIs.addAll(searchResult.recommendedImages);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONArray getPromotionList() {
        return ThemeDataManager.getInstance(getContext()).getPromotionList();
    }

    @Override
    public void doRequestSearchForTheme(String searchWord, boolean flag1, boolean flag2) {
        // Both flags are passed through unchanged. The callback hands images, GIFs, the raw result
        // and any error straight to doSearchDone.
        ThemePhotoClient.getInstance(getContext()).searchForTheme(searchWord, flag1, flag2, new ThemePhotoClient.SearchDoneCallback() {
            @Override
            public void onSearchDone(List<FineAppImageSearchResult.ImageObject> images, List<FineAppImageSearchResult.ImageObject> gifList, FineAppImageSearchResult searchResult, Throwable error) {
                doSearchDone(images, gifList, searchResult, error);
            }
        });
    }

    @Override
    public JSONArray getThemeKeywordRankList() {
        return ThemeDataManager.getInstance(getContext()).getThemeKeywordRankList();
    }

    @Override
    public void goRecommendActivity(int type) {
        // The activity is started from getLifecycleActivity with the value 2050, the same value
        // goSearchActivity passes.
        ScreenThemeRecommendActivity.startActivity(getLifecycleActivity(), type, 2050);
    }

    @Override
    public void goSearchActivity(String themeTitle, String keyword, boolean isRecent) {
        ScreenThemePhotoSearchActivity.startActivity(getLifecycleActivity(), themeTitle, 2050, keyword, isRecent);
    }

    @Override
    public boolean isShowAD() {
        // With no context, ads default to on. An exception while reading the package name is
        // swallowed and leaves isSecond false.
        if (getContext() != null) {
            boolean isSecond = false;
            try {
                isSecond = getContext().getPackageName().equals("com.pelrivik.bravolor");
            } catch (Exception e) {
            }
            return !((isSecond) || ScreenAPI.getInstance(getContext()).isFullVersion());
        }
        return true;
    }

    @Override
    public boolean enableGifRecommendAD() {
        // Recommend-list ads stay off here and in enablePhotoRecommendAD, whatever isShowAD
        // returns.
        return false;
    }

    @Override
    public boolean enablePhotoRecommendAD() {
        return false;
    }

    @Override
    public void goPhotoEditActivity(Activity activity, int pk, int recommendedImagesIndex, Uri savedCroppedImageUri, String query, String customTag, int position) {
        ScreenThemeCommonEditActivity.startActivity(activity, pk, recommendedImagesIndex, savedCroppedImageUri, query, customTag, position);
    }

    @Override
    public int getRecommendThemeMaxCnt() {
        return 3;
    }
}
