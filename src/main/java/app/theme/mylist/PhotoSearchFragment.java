/*
 * Runs a photo-theme screen that shows recommended still images, recommended GIFs, the device
 * gallery and keyword search results in one RecyclerView, and passes a chosen image to
 * goPhotoEditActivity. Data comes in through overridable hooks that return JSON arrays
 * (recommendations, ranked keywords) and through doSearchDone for search results. reloadGalley
 * refills every list, and setViewMode switches between the normal, search-result and
 * recommend-only layouts before refreshing the adapter. PhotoSearchAdapter lays each list out in
 * rows of three cells and mixes in ad cells and a trailing native-ad row, using getAdCountForType,
 * isAdSlot, getAdjustedIndex and toDataIndex. The mSearchOnly and mRecommendOnly flags decide
 * whether a search runs in place or opens another activity. onResume and onPause start and stop
 * the keyword rotation and the broadcast receiver.
 */
package app.theme.mylist;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.finead.view.FineADPlacer;
import com.lantatix.finead.view.FineADRecyclerAdapter;
import com.lantatix.finead.view.FineADRecyclerLoader;
import com.lantatix.finead.view.FineADView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalvano.feature.R;
import com.jalvano.feature.activity.ThemePhotoRecommendActivity;
import com.jalvano.feature.activity.ThemePhotoSearchActivity;
import com.jalvano.feature.data.ThemeDescript;
import com.jalvano.feature.network.data.FineAppImageSearchResult;
import com.jalvano.feature.network.data.FineAppRankKeywordResult;
import com.jalvano.feature.view.CrossFadeView;

import binding.KeywordItemBinding;
import binding.KeywordListPopupBinding;
import binding.NoneItemBinding;
import binding.PhotoThemeTabBinding;
import binding.TitleGalleryImageBinding;
import binding.TitleGifRecommendImageBinding;
import binding.TitleImageSetBinding;
import binding.TitlePhotoRecommendImageBinding;
import binding.TitleSearchImageBinding;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import weather2.AnalyticsLogger;
import ad.nativead.CommonListUtils;
import ad.nativead.DesignKeyboardChecker;
import ad.nativead.DisplayUtils;
import app.util.ErrorLogger;
import ad.nativead.FileUtils;
import ad.nativead.ImageLoader2;
import ad.nativead.NativeAdRequestConfig;
import ad.nativead.PermissionHelper;
import ad.nativead.PhotoThemeBroadcastManager;
import ad.nativead.PhotoThemePrefs;
import ad.nativead.PrefManager;
import ad.nativead.StoragePermissionChecker;
import ad.nativead.ThemeFileUtil;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.theme.network.ThemeApiClient;
import app.theme.save.SaveImageTask;
import app.ui.ToastUtils;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the list state (search results, recommendations, gallery, ranked keywords) and the view
 * references filled by initViews; most methods read them only after mViewCreated is true, so data
 * methods may run before the view exists and only fill the lists.
 */
public class PhotoSearchFragment extends BasePromotionFragment {
    public static final String TAG = PhotoSearchFragment.class.getSimpleName();

    /**
     * Request codes for the edit and search/recommend activities; onActivityResult treats an OK
     * result for either one as a finished theme setting.
     */
    public static final int REQ_PHOTO_SELECT=2048;
    public static final int REQ_PHOTO_SEARCH=2050;

    /**
     * Request codes for the camera and gallery pickers; onActivityResult sends an OK result for
     * either to handlePickResult and otherwise deletes the pending capture file.
     */
    public static final int PICK_FROM_ALBUM = 2024;
    public static final int PICK_FROM_CAMERA = 2027;
    /**
     * Package names or prefixes that findPreferredPackage ranks by array order, so an earlier
     * entry wins when several installed apps match.
     */
    public static String[] CAMERA_PACKAGES = new String[]{"com.android.camera.", "com.sec.android.app.camera"};
    public static String[] GALLERY_PACKAGES = new String[]{"com.android.gallery.", "com.sec.android.gallery3d"};

    /**
     * Both recommend-ad switches simply mirror isShowAD, so getAdCountForType gives the recommend
     * lists ad cells exactly when ads are shown at all.
     */
    public boolean enableGifRecommendAD(){
        return isShowAD();
    }
    public boolean enablePhotoRecommendAD(){
        return isShowAD();
    }
    @Override
    public void onCompleteThemeSetting(){
        super.onCompleteThemeSetting();
    }

    /**
     * The value 3 plays two roles: getAdCountForType uses it as the ad interval for the recommend
     * lists, and the row-count methods use it as the normal-mode cap on recommend cells, which
     * keeps each recommend section to one row.
     */
    public int getRecommendThemeMaxCnt()
    {
        return 3;
    }

    /**
     * Returns true when there is no context or every permission from
     * PermissionHelper.getNeedPermission is granted; on the first missing one it asks for all
     * permissions on the activity and returns false, so callers such as editSelectedImage simply
     * stop and wait for another tap.
     */
    public boolean hasPermissions()
    {
        if(getContext() != null)
        {
            String[] permissions = PermissionHelper.getNeedPermission();

            for (String permission : permissions){
                // checkSelfPermission returns PackageManager.PERMISSION_GRANTED (0) for a granted
                // permission, so any other value means this permission is still missing.
                if(ContextCompat.checkSelfPermission(getContext(), permission) != 0){
                    PermissionHelper permissionHelper = new PermissionHelper();
                    Activity activity = getLifecycleActivity();
                    permissionHelper.checkAllPermission(activity);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Ad interval for list types that getAdCountForType does not handle itself; with 0, isAdSlot
     * is never true and getAdjustedIndex returns the count unchanged, so those lists get no ad
     * cells.
     */
    public int getADPosition()
    {
        return 0;
    }

    /**
     * Passed straight to getIconADView when the search-bar icon ad is built in initViews.
     */
    public String[] getIconADLoadingFileNames() { return null; }

    /**
     * Pairs the URI a picked or captured image is stored under with whether it came from the
     * camera; deleteCaptureTempFile uses this pairing to decide whether the file is its own to
     * remove.
     */
    public static class CaptureImage {

        public final Uri mImageUri;
        public final boolean mFromCamera;

        public CaptureImage(Context context, Uri imageUri, boolean fromCamera)
        {
            String path = imageUri.toString();
            if(fromCamera && path.startsWith("file://") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                mImageUri = getFileProviderUri(context, imageUri);
            else
                mImageUri = imageUri;

            mFromCamera = fromCamera;
        }

        public boolean hasToDelete(){
            return mFromCamera && mImageUri != null && mImageUri.toString().startsWith("file://");
        }
    }


    /**
     * Builds the content URI under the authority packageName + ".provider.themecam";
     * FileProvider.getUriForFile throws if that authority or the file's folder is not declared,
     * and that exception reaches the caller.
     */
    private static Uri getFileProviderUri(Context context, Uri fileUri)
    {
        Uri contentUri = FileProvider.getUriForFile(context,
                context.getPackageName() + ".provider.themecam", new File(fileUri.getPath()));

        return contentUri;
    }



    public Uri createCaptureImageSavePathUri()
    {
        return null;
    }

    /**
     * Chooses which app should handle a camera or gallery intent: among the resolved activities it
     * returns the package that matches the earliest entry of targetPkgNames, or null when nothing
     * matches. Example with CAMERA_PACKAGES: if both an app starting with "com.android.camera."
     * and "com.sec.android.app.camera" resolve, the first matches index 0 and wins.
     */
    public static String findPreferredPackage(List<ResolveInfo> packages, String[] targetPkgNames){
        String targetPackage = null;
        // With fewer than two candidates the method returns null and the intent keeps no package,
        // so the system's own resolution applies.
        if(packages!=null && packages.size()>=2){
            // the best (lowest) match level is kept across all packages
            int targetLevel = targetPkgNames.length;
            for(int i=0; i<packages.size(); i++)
            {
                String pkg = packages.get(i).activityInfo.packageName;
                for(int j=0; j< targetPkgNames.length; j++)
                {
                    // A package matches either by equality or by prefix; break stops at its first
                    // matching target, so each package is ranked only by its best entry.
                    if(targetPkgNames[j].equals(pkg) || pkg.startsWith(targetPkgNames[j]))
                    {
                        // The strict less-than keeps the first package found when two packages
                        // match the same entry.
                        if(j<targetLevel)
                        {
                            targetLevel = j;
                            targetPackage = pkg;
                        }
                        break;
                    }
                }
            }
        }
        return targetPackage;
    }

    /**
     * Returns true to consume the back press only when the full screen (neither search-only nor
     * recommend-only) is showing search results, and drops back to the normal list; in every other
     * case the host handles back.
     */
    @Override
    public boolean onBackButtonClick() {
        // Any pending remote-image download is cancelled on every back press, even when the press
        // is not consumed, so its listener will not open the editor afterwards.
        cancelSaveTask();
         {

            if (!mSearchOnly && !mRecommendOnly && viewMode == VIEW_SEARCH_RESULT) {
                setViewMode(VIEW_NORMAL);
                return true;
            }
        }

        return false;
    }

    /**
     * Counts as a search state when there are results or when the "no result"/warning text is
     * visible, so an empty search that showed a message still counts.
     */
    public boolean isSearchState(){
        return CommonListUtils.countOf(mSearchResultURIs) > 0 || isSearchResultVisible();
    }

    /**
     * Stores the type that restoreSearchType reads back on the next view creation; preference
     * failures are only logged so a search is never blocked by them.
     */
    public static void saveLastSelectedSearchOption(Context context, String value){
        try {
            PrefManager prefManager = PrefManager.getInstance(context);
            prefManager.setValue("KEY_LAST_SELECTED_SEARCH_OPTION", value);
        }catch (Exception e)
        {
            ErrorLogger.printStackTrace(e);
        }
    }



    /**
     * 1 when ads were enabled at onCreateView and 0 otherwise; getItemCount and the gallery offset
     * add it for the ad row placed after the GIF section, so it must match the isShowAD checks in
     * getItemViewType.
     */
    int mAdMode;
    /**
     * The photo loader fills in-grid ad cells in setImageUri; the gif loader fills the full-width
     * type-7 native-ad row. onDestroy releases both.
     */
    FineADRecyclerLoader mPhotoAdLoader;
    FineADRecyclerLoader mGifAdLoader;

    ViewGroup mSearchResultCheckboxLayout;
    RadioGroup mSearchTypeGroup;
    RadioButton mAllRadio;
    RadioButton mPhotoRadio;
    RadioButton mGifRadio;

    View mKeywordContainer;
    RelativeLayout mKeywordLayout;
    TextView mKeywordText;
    ImageView mKeywordRankImage;

    TextView mKeywordNumber;
    View mKeywordMore;

    ViewGroup mSearchResultTextLayout;
    TextView mSearchResultText;
    TextView mCleanWebText;
    ViewGroup mProhibitedWordLayout;
    TextView mProhibitedWordText;
    View galleryRowsOf;

    View mSearchArea;
    RecyclerView mRecyclerView;
    PhotoSearchAdapter mAdapter;

    /**
     * mBackgroundHandler doubles as the "logo animation running" flag for startLogoAnimation;
     * mKeywordHandler drives the keyword rotation and is created lazily on the thread that first
     * starts it.
     */
    Handler mBackgroundHandler;
    Handler mKeywordHandler;
    PhotoThemeBroadcastManager mReceiverManager;

    ViewGroup mAdContainer;
    /**
     * The last keyword whose filtering request succeeded; requestFilteringKeyword skips a repeat
     * request for the same word.
     */
    String mLastFilteringKeyword = "";

    int mKeywordIndex;
    Runnable mLogoRunnable;
    Runnable mKeywordRunnable;
    /**
     * The running download, cleared in its own callback, so it is non-null only while a download
     * is in flight; cancelSaveTask reads it.
     */
    private SaveImageTask mSaveTask;

    /**
     * Downloads imageUri into a new cache temp file on a SaveImageTask and reports back through l;
     * if no temp file can be created, l is called at once with success false and result code 404,
     * without starting a task.
     */
    private void saveImageAsync(Uri imageUri, SaveImageTask.OnImageSavedListener l) {
        File dstFile = createTempImageFile();

        if (dstFile == null) {
            l.onImageSaved(false, 404, imageUri, null, null);
            return;
        }

        mSaveTask = new SaveImageTask(imageUri, dstFile, new SaveImageTask.OnImageSavedListener() {
            @Override
            public void onImageSaved(boolean success, int resultCode, Uri outUri, Uri originUri, String outMimeType) {
                // The field is cleared before the caller's listener runs, so a later
                // cancelSaveTask no longer sees a finished task.
                mSaveTask = null;
                l.onImageSaved(success, resultCode, outUri, originUri, outMimeType);
            }
        });

        mSaveTask.execute();
    }

    /**
     * Copies the field to a local first so the null check and the cancel act on the same task,
     * even if the completion callback clears the field in between.
     */
    private synchronized void cancelSaveTask() {
        SaveImageTask task = mSaveTask;
        if (task != null) {
            task.cancel(true);
        }
    }

    /**
     * Completion handler for a remote-image download: it hides the progress indicator and opens
     * the editor with the saved local URI, keeping the remote URL as the original. The constructor
     * captures the activity, list type and cell index at tap time.
     */
    private class ImageSaveListener implements SaveImageTask.OnImageSavedListener {
        Activity activity;
        int type;
        int index;
        String originalUrl;

        public ImageSaveListener(Activity activity, int type, int index, String originalUrl) {
            this.activity = activity;
            this.type = type;
            this.index = index;
            this.originalUrl = originalUrl;
        }
        @Override
        public void onImageSaved(boolean success, int resultCode, Uri outUri, Uri originUri, String outMimeType) {
            // The progress indicator is hidden whether or not the download succeeded;
            // goPhotoEditActivity is still called with the outUri the task reported.
            showProgressIndicator(false);
            try {
                goPhotoEditActivity(activity, type, index, outUri, originalUrl, outMimeType, REQ_PHOTO_SELECT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the editor for a tapped image. http/https URLs are first downloaded to a temp file
     * (only when external memory is available) and reach the editor through ImageSaveListener;
     * local URIs go straight to the editor, tagged "image/gif" when the string ends in ".gif".
     */
    private void editSelectedImage(int type, int index, Uri imageUri) {
        String originalUrl = imageUri.toString();

        Activity activity = getLifecycleActivity();
        // Without permissions the method returns before onClickThemeItem, so a tap that only
        // triggered the permission request is not counted as a theme click.
        if(!hasPermissions()) {
            return;
        }

        // startsWith("http") covers both http and https; when external memory is not available
        // nothing is downloaded and nothing is shown, but onClickThemeItem still runs.
        if (originalUrl.startsWith("http")) {
            if (ThemeFileUtil.isAvailableExternalMemory(getContext())) {
                showProgressIndicator(true);
                saveImageAsync(imageUri, new ImageSaveListener(activity, type, index, originalUrl));
            }

        } else {
            String mimeType = null;
            // For local images only the URI suffix decides the MIME type; other images pass null
            // and leave the type to the editor.
            if (!TextUtils.isEmpty(originalUrl) && originalUrl.endsWith(".gif")) {
                mimeType = "image/gif";
            }
            goPhotoEditActivity(activity, type, index, imageUri, originalUrl, mimeType, REQ_PHOTO_SELECT);

        }

        // Runs right after starting the editor or the download, without waiting for the download
        // to finish.
        onClickThemeItem();
    }

    /**
     * Switches the list to search-result mode, shows it from the top and notifies the owner;
     * doSearchDone calls this after filling mSearchResultURIs, so the adapter refresh inside
     * setViewMode sees the new results.
     */
    public void onSearchDone() {
        setViewMode(VIEW_SEARCH_RESULT);
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
            //첫번째 아이템 보이도록 하기 위해서
            mRecyclerView.scrollToPosition(0);
        }

        // getOwner() is dereferenced here without the null check used in showProgressIndicator, so
        // this needs an attached owner.
        getOwner().onSearchDone();
    }

    /**
     * Logs the click for 1006 (photos) or 1007 (GIFs) and opens the recommend activity; other
     * types are opened without a log entry.
     */
    public void goRecommendActivity(int recommendType) {
        if (recommendType == 1006) {
            AnalyticsLogger.getInstance(getContext()).writeLog("CLICK_RECOMMEND_PHOTO");
        } else if (recommendType == 1007) {
            AnalyticsLogger.getInstance(getContext()).writeLog("CLICK_RECOMMEND_GIF");
        }
        Activity activity = getLifecycleActivity();
        // Started with REQ_PHOTO_SEARCH, so an OK result comes back through onActivityResult as a
        // completed theme setting.
        ThemePhotoRecommendActivity.startActivity(activity, recommendType, REQ_PHOTO_SEARCH);
    }

    /**
     * Used when this fragment is not search-only: the search runs in a separate activity, with
     * searchKey as its initial type and showInfo passed along unchanged.
     */
    public void goSearchActivity(String keyword, String searchKey, boolean showInfo) {
        Activity activity = getLifecycleActivity();
        ThemePhotoSearchActivity.startActivity(activity, keyword, REQ_PHOTO_SEARCH, searchKey, showInfo);
    }

    /**
     * Each time the screen is shown it hides any leftover progress and rebuilds every list;
     * because reloadGalley ends in setViewMode, this also leaves search-result mode.
     */
    @Override
    public void onShow() {
        showProgressIndicator(false);
        reloadGalley();
        super.onShow();
    }


    /**
     * Number of cells per ad cycle for a list type: recommend photos (1006) and GIFs (1007) use
     * getRecommendThemeMaxCnt when their ad switch is on and the screen is not recommend-only,
     * search results (1003) never get ad cells, and any other type uses getADPosition. Example:
     * 1006 with ads on in normal mode gives 3.
     */
    protected int getAdCountForType(int type) {
        int count;

        if (type == 1006 && !mRecommendOnly) {
            count = enablePhotoRecommendAD() ? getRecommendThemeMaxCnt() : 0;
        } else if (type == 1007 && !mRecommendOnly) {
            count = enableGifRecommendAD() ? getRecommendThemeMaxCnt() : 0;
        } else if (type == 1003) {
            count = 0;
        } else {
            count = getADPosition();
        }

        return count;
    }

    /**
     * Maps a list type code to its backing list: 1003 search results, 1002 gallery, 1006
     * recommended photos, 1007 recommended GIFs; any other code gives null, which the bind code
     * skips.
     */
    private ArrayList<FineAppImageSearchResult.ImageObject> getImagesForType(int type) {
        if (type == 1003) return mSearchResultURIs;
        if (type == 1002) return galleryImages;
        if (type == 1006) return recommendPhotos;
        if (type == 1007) return recommendGifs;
        return null;
    }

    /**
     * With n cells per cycle the last cell of each cycle is an ad. Example with n = 3: adjusted
     * indices 2, 5 and 8 are ad slots; with n = 0 no index is.
     */
    private boolean isAdSlot(int index, int type) {
        int n = getAdCountForType(type);
        return n > 0 && (index % n) == (n - 1);
    }

    /**
     * Converts a data count into a cell count including ad cells, adding one ad for every n − 1
     * data items. Example with n = 3: 5 items become 5 + 5/2 = 7 cells; 1 item stays 1 because it
     * does not fill a cycle.
     */
    private int getAdjustedIndex(int originalCount, int type) {
        if (originalCount == 0) return 0;

        int n = getAdCountForType(type);
        if (n == 0) return originalCount;

        int itemsPerAd = n - 1;
        // Integer division floors, so a trailing partial cycle adds no ad cell.
        return originalCount >= itemsPerAd ? originalCount + originalCount / itemsPerAd : originalCount;
    }

    /**
     * Maps a cell index back to a data index by subtracting the ad cells getAdjustedIndex counts
     * for that index. Example with n = 3: cell 3 gives getAdjustedIndex(3) = 4, so 3 − (4 − 3) =
     * 2; cell 1 gives 1. With n = 0 the index is returned unchanged.
     */
    private int toDataIndex(int adjustedIndex, int type) {
        int adjusted = getAdjustedIndex(adjustedIndex, type);
        return adjustedIndex - (adjusted - adjustedIndex);
    }

    /**
     * Search is blocked only when the prefs have disabled it and the current keyword is not one of
     * the ranked keywords, so ranked keywords stay searchable after a ban.
     */
    private boolean isSearchUnavailable()
    {
        return !PhotoThemePrefs.getInstance(getContext()).isAvailableSearchPhotoTheme() && !isKeywordInList();
    }

    private boolean isSearchResultVisible() {
        return mSearchResultTextLayout != null && mSearchResultTextLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Applies a search response: fs null means the request failed and only a timeout toast is
     * shown; otherwise mSearchResultURIs is rebuilt from result, or from defRecommend with a
     * message when result is empty or the search is blocked, and the list switches to
     * search-result mode. Nothing happens when the fragment has no context.
     */
    public void doSearchDone( List<FineAppImageSearchResult.ImageObject> result, List<FineAppImageSearchResult.ImageObject> defRecommend, FineAppImageSearchResult fs, Throwable throwable) {
        if(getContext() != null)
        {
            // The previous results are kept when fs is null, so a failed request leaves the old
            // list on screen.
            if(fs != null)
            {
                // The list is emptied before any branch adds to it, because appendSearchResults
                // and the adapter both read this same list.
                if(mSearchResultURIs == null) {
                    mSearchResultURIs = new ArrayList<>();
                } else{
                    mSearchResultURIs.clear();
                }

                if(!isSearchUnavailable()) {
                    // Result code 410 is handled like a blocked search: showProhibitedWordWarning
                    // records the filtered word and shows only the default recommendations.
                    if (fs.resultCode == 410) {
                        showProhibitedWordWarning(defRecommend, fs);
                    } else if(result != null && result.size() > 0) {

                        mSearchResultTextLayout.setVisibility(View.GONE);
                        mSearchResultURIs.addAll(result);
                    }else {
                        if (this.getContext() != null) {
                            // A 48 dp bottom padding is used for the plain "no result" text; the
                            // warning path sets 24 dp, so each path sets its own value over
                            // whatever the previous search left.
                            mSearchResultTextLayout.setPadding(mSearchResultTextLayout.getPaddingLeft(), mSearchResultTextLayout.getPaddingTop(), mSearchResultTextLayout.getPaddingRight(), DisplayUtils.dpToPixel(this.getContext(), 48.0));
                        }
                        mSearchResultCheckboxLayout.setVisibility(View.VISIBLE);
                        mSearchResultTextLayout.setVisibility(View.VISIBLE);
                        mSearchResultText.setText(getResourceHelper().getString("libthm_photo_theme_no_search_result"));
                        mCleanWebText.setVisibility(View.GONE);
                        mProhibitedWordLayout.setVisibility(View.GONE);
                        // With no real results, the default recommendations fill the list so the
                        // result grid is not empty.
                        appendSearchResults(defRecommend);
                    }
                }else
                {
                    // Also reached when search was already disabled before this request: the
                    // stored prohibited word is shown again without counting another warning,
                    // since only code 410 increments the count.
                    showProhibitedWordWarning( defRecommend, fs);
                }
                onSearchDone();
            }else {
                // Posted to the main looper so the toast is shown on the UI thread even if this
                // callback runs elsewhere.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        CommonListUtils.showCenterToast(getContext(), getResourceHelper().getString("libthm_error_network_timeout"));
                    }
                });

            }
            // The progress started in searchWithType is hidden on every path, including failures.
            showProgressIndicator(false);
        }
    }

    /**
     * Lazily repairs an empty type to "all" so callers always get a non-empty value.
     */
    public String getSearchType()
    {
        if(!TextUtils.isEmpty(mSearchType)){
            return mSearchType;
        }else {
            mSearchType = "all";
            return "all";
        }
    }

    /**
     * Only a default "all" is replaced by the saved choice, so a type set before view creation
     * (for example through setSearchType) wins over the stored one; any failure falls back to the
     * current type.
     */
    private String restoreSearchType() {
        try {
            if (!TextUtils.isEmpty(mSearchType) && mSearchType.equalsIgnoreCase("all")) {
                PrefManager prefManager = PrefManager.getInstance(getContext());
                setSearchType(prefManager.getString("KEY_LAST_SELECTED_SEARCH_OPTION", "all"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return getSearchType();
    }

    @Override
    public ThemeDescript getSelectedTheme() {
        return null;
    }


    /**
     * Shows the blocked-search message with the offending word highlighted and switches the result
     * area to the warning layout. Code 410 also counts a warning, disables search and stores the
     * word and the full query for a later filtering request; the text changes to the "search
     * blocked" wording once more than one warning has been counted.
     */
    private void showProhibitedWordWarning(List<FineAppImageSearchResult.ImageObject> defRecommend, FineAppImageSearchResult fs) {

        PhotoThemePrefs prefs = PhotoThemePrefs.getInstance(getContext());
        String resultString = fs.filteringKeyword;
        // Only a fresh 410 updates the prefs; a repeat display from the disabled-search path
        // reuses the stored word and count.
        if(fs.resultCode == 410)
        {
            prefs.addWarningCountForSearchBan();
            prefs.disableSearchPhotoTheme();

            prefs.setProhibitWordOfSearchPhotoTheme(resultString);
            prefs.setProhibitFullTextOfSearchPhotoTheme(mSearchKeyword);
        }

        String currentProhibitedWord = prefs.getProhibitWordOfSearchPhotoTheme();
        String originalText;
        String findText;
        // A count above 1 means at least a second warning, which picks the "search function
        // blocked" resource pair; the first warning uses the "includes prohibited words" pair.
        if(prefs.getWarningCountForSearchBan() > 1){
            originalText = getResourceHelper().getString("libthm_photo_theme_block_search_function");
            findText = getResourceHelper().getString("libthm_photo_theme_block_search_function_bold");
        }else{
            originalText = getResourceHelper().getString("libthm_photo_theme_include_prohibited_words");
            findText = getResourceHelper().getString("libthm_photo_theme_include_prohibited_words_bold");
        }
        SpannableString spannable = null;

        try {
            // The text between the first "(" and the following ")" of the template is replaced
            // with the stored word, which is then coloured; if the template has no parentheses the
            // exception is swallowed and spannable stays null.
            if (currentProhibitedWord!=null && !currentProhibitedWord.isEmpty()) {
                int start = originalText.indexOf("(");
                int end = originalText.indexOf(")");
                String temp = originalText.substring(start+1, end);
                // String.replace swaps every occurrence of the placeholder text, not just the one
                // inside the parentheses.
                originalText = originalText.replace(temp, currentProhibitedWord);

                spannable = new SpannableString(originalText);

                start = originalText.indexOf(currentProhibitedWord);
                end = start + currentProhibitedWord.length();
                spannable.setSpan(new ForegroundColorSpan(0xDEF20019), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // The bold fragment is coloured on top of the word colouring; when findText is not in the
        // text, indexOf gives −1, setSpan throws IndexOutOfBoundsException, and the unstyled text
        // is shown instead.
        try {
            if (spannable == null) {
                spannable = new SpannableString(originalText);
            }
            int start = originalText.indexOf(findText);
            int end = start + findText.length();
            spannable.setSpan(new ForegroundColorSpan(0xDEDB2A2A), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSearchResultText.setText(spannable);
        } catch (IndexOutOfBoundsException e) {
            mSearchResultText.setText(originalText);
        }

        try {
            // The suggestion card is shown only when a word is stored; a formatting failure hides
            // it rather than leaving stale text visible.
            if(currentProhibitedWord!=null && !currentProhibitedWord.isEmpty()) {

                String restrictText = getString(getResourceHelper().string.get("libthm_dont_agree_prohibited_words"), currentProhibitedWord);

                int start = restrictText.indexOf(currentProhibitedWord);
                int end = start + currentProhibitedWord.length();
                SpannableString sp2 = new SpannableString(restrictText);
                sp2.setSpan(new ForegroundColorSpan(0xDEDB2A2A), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                mProhibitedWordText.setText(sp2);
                mProhibitedWordLayout.setVisibility(View.VISIBLE);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            mProhibitedWordLayout.setVisibility(View.GONE);
        }
        if(this.getContext() != null)
        {
            // Bottom padding of 24 dp for the warning layout, replacing the 48 dp the "no result"
            // path may have set earlier.
            mSearchResultTextLayout.setPadding(mSearchResultTextLayout.getPaddingLeft(), mSearchResultTextLayout.getPaddingTop(), mSearchResultTextLayout.getPaddingRight(), DisplayUtils.dpToPixel(this.getContext(), 24.0));
        }


        // The warning layout shows the result text and the clean-web note and hides the type
        // checkboxes, so the type cannot be changed while a warning is shown.
        mSearchResultTextLayout.setVisibility(View.VISIBLE);
        mCleanWebText.setVisibility(View.VISIBLE);
        mSearchResultCheckboxLayout.setVisibility(View.GONE);

        // The default recommendations fill the grid beneath the warning, or
        // getRecommendListForSearch is asked for them when there are none.
        appendSearchResults(defRecommend);
    }



    /**
     * Makes the suggestion card (galleryRowsOf) send the stored prohibited word and full query to
     * requestFilteringKeyword; it needs initViews to have run first, which onCreateView
     * guarantees.
     */
    private void bindProhibitedWordClick() {
        //click for request filtering keyword
        if(galleryRowsOf != null) {
            galleryRowsOf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getContext() != null) {
                        PhotoThemePrefs prefs = new PhotoThemePrefs(getContext());

                        String resTitle = prefs.getProhibitWordOfSearchPhotoTheme();
                        String resContent = prefs.getProhibitFullTextOfSearchPhotoTheme();

                        requestFilteringKeyword(resTitle, resContent);
                    }
                }
            });
        }
    }

    /**
     * Ranked keywords in display order; the rotating bar, the rank dialog and isKeywordInList all
     * read this list, and updateKeywordList rebuilds it in place.
     */
    ArrayList<FineAppRankKeywordResult.KeywordItem> mKeywordList;

    /**
     * Rebuilds mKeywordList from getThemeKeywordRankList, where each array element is a JSON
     * string parsed with Gson, then shows the first keyword and restarts the rotation. Before the
     * view exists only the list is refilled.
     */
    public void updateKeywordList(){

        // Rotation stops before the list is cleared, so a pending tick cannot read the list while
        // it is being rebuilt.
        cancelKeywordRotation();

        if(mKeywordList == null){
            mKeywordList = new ArrayList<>();
        }else{
            mKeywordList.clear();
        }
        try {
            // A parse failure stops the loop but keeps the keywords parsed so far; null elements
            // from Gson are skipped.
            JSONArray keywordArray = getThemeKeywordRankList();
            if (keywordArray != null && keywordArray.length() > 0) {
                int length = keywordArray.length();
                for (int i = 0; i < length; i++) {
                    String jsonValue = keywordArray.getString(i);
                    Gson gson = new Gson();
                    FineAppRankKeywordResult.KeywordItem keywordItem = gson.fromJson(jsonValue,
                            FineAppRankKeywordResult.KeywordItem.class);
                    if (keywordItem != null) {
                        mKeywordList.add(keywordItem);
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // initViews calls this through reloadGalley before mViewCreated is set, so on first
        // creation the keyword bar is filled only by a later reloadGalley (for example from
        // onShow).
        if(!mViewCreated)
        {
            return;
        }

        // The index always restarts at 0, and the container is hidden when the list is empty.
        int count = mKeywordList.size();
        mKeywordIndex = 0;
        mKeywordContainer.setVisibility( count > 0 ? View.VISIBLE: View.GONE);

        if(count > 0)
        {
            mKeywordNumber.setText(String.valueOf(mKeywordIndex + 1));
            mKeywordText.setText(mKeywordList.get(mKeywordIndex).getKeyword());
            showKeywordAt(mKeywordIndex);
            startKeywordRotation();
        }
    }

    /**
     * Schedules the next keyword in 3000 ms when there are at least two keywords; each tick shows
     * the next one and calls this method again, so one runnable keeps re-posting itself until
     * cancelKeywordRotation removes it.
     */
    private void startKeywordRotation(){
        //CHECK 갯수가 1개 이하인경우 롤링을 중지한다.
        if(mKeywordList!=null && mKeywordList.size()>= 2) {
            if (mKeywordHandler == null) {
                // new Handler() binds to the calling thread's Looper, so this must first be called
                // from the UI thread for the keyword views to be updated safely.
                mKeywordHandler = new Handler();
            }
            if (mKeywordRunnable == null) {
                // The same runnable is reused for the fragment's lifetime, so removing the
                // handler's callbacks always stops the rotation.
                mKeywordRunnable = new Runnable() {
                    @Override
                    public void run() {
                        int keywordCnt = mKeywordList == null ? 0 : mKeywordList.size();

                        if (keywordCnt > 1) {
                            // Wraps to the first keyword. Example with 5 keywords: index 4 goes to
                            // (4 + 1) % 5 = 0.
                            int newPosition = (mKeywordIndex + 1) % mKeywordList.size();
                            showKeywordAt(newPosition);

                            startKeywordRotation();
                        }
                    }
                };
            }
            // Callers such as onResume cancel first, because two calls without a cancel would
            // queue two ticks and rotate twice as fast.
            mKeywordHandler.postDelayed(mKeywordRunnable,3000L);
        }else{
            cancelKeywordRotation();
        }

    }

    /**
     * Removes every pending callback and message on the keyword handler, not just the rotation
     * runnable.
     */
    private void cancelKeywordRotation(){
        if(mKeywordHandler!=null){
            mKeywordHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Updates the shared index along with the bar, so the next rotation tick continues from the
     * keyword picked in the dialog. The index must be within mKeywordList.
     */
    private void showKeywordAt(int index) {
        mKeywordIndex = index;
        mKeywordNumber.setText(String.valueOf(index + 1));

        String keyword = mKeywordList.get(index).getKeyword();

        mKeywordText.setText(keyword);

        int rankChange = mKeywordList.get(index).getRankChange();
        // 999 marks a newly ranked keyword
        if(rankChange == 999){
            mKeywordRankImage.setImageDrawable(getRankDrawable(rankChange));
        }else{
            mKeywordRankImage.setImageResource(0);
        }

    }
    /**
     * Progress is shown through the host; without an owner the call does nothing.
     */
    private void showProgressIndicator(boolean enable) {
        ThemePreviewHost owner = getOwner();
        if (owner != null) {
            owner.showProgress(enable);
        }
    }

    /**
     * Search-only hides the search entry area and removes the root's top padding; it is called
     * again from onCreateView so a flag set before the view existed is applied to it.
     */
    public void setSearchOnly(boolean enable) {
        mSearchOnly = enable;

        if (mSearchArea != null) {
            mSearchArea.setVisibility(enable ? View.GONE : View.VISIBLE);
        }

        // Turning the flag off does not restore the top padding removed earlier.
        if(mRootLayout != null && enable){
            mRootLayout.setPadding(mRootLayout.getPaddingLeft(), 0, mRootLayout.getPaddingRight(), mRootLayout.getPaddingBottom());
        }
    }

    /**
     * Only stores the mode: type 1006 shows recommended photos, any other type shows recommended
     * GIFs, and updateRecommendList applies the layout.
     */
    public void setRecommendOnly(boolean enable, int type) {
        mRecommendOnly = enable;
        mRecommendType = type;
    }

    public void setSearchType(String type) {
        if(!TextUtils.isEmpty(type)) {
            mSearchType = type;
        }else {
            mSearchType = "all";
        }
    }

    /**
     * Returns the keyword currently shown in the rotating bar, not the last searched keyword.
     */
    public String getKeyword() {
        return mKeywordText.getText().toString();
    }

    public void searchImageWithKeyword(String keyword) {

        this.searchImageWithKeyword(keyword, getSearchType(),true);
    }

    /**
     * A null keyword is stored as "", which searchWithType treats as "no search" and returns to
     * the normal list.
     */
    public void searchImageWithKeyword(String keyword, String searchType, boolean showInfo) {
        mSearchKeyword = keyword == null ? "" : keyword;
        searchWithType(searchType, showInfo);
    }

    /**
     * In search-only mode this updates the type flags and radios, tells the owner about the
     * keyword and starts the request, or resets the list when the keyword is empty; in any other
     * mode it hands keyword and type to the separate search activity.
     */
    private void searchWithType(String searchType, boolean showInfo) {
        if (mSearchOnly) {

            // The flags must be updated before the radios are synced, because checkSearchTypeRadio
            // reads mStillEnabled and mGifEnabled to pick the checked button.
            applySearchType(searchType, showInfo);

            checkSearchTypeRadio(mSearchTypeGroup, mAllRadio, mPhotoRadio, mGifRadio, null);

            // The listener is re-attached after checkSearchTypeRadio, which removes it, so only
            // user taps trigger onSearchTypeChecked.
            mSearchTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    onSearchTypeChecked(i, mPhotoRadio, mGifRadio, null);
                }
            });
            String keyword = mSearchKeyword;

            ThemePreviewHost owner = getOwner();
            if (owner != null) {
                owner.onSearchKeyChanged(keyword);
            }
            // The request gets the flags set by applySearchType; its results come back through
            // doSearchDone, which hides the progress started here.
            if (!TextUtils.isEmpty(keyword)) {

                hideKeyboard();
                showProgressIndicator(true);

                doRequestSearchForTheme(keyword, mStillEnabled, mGifEnabled);

            } else {
                setViewMode(VIEW_NORMAL);
            }
        } else {
            // mSearchKeyword is stored even in this branch, so isKeywordInList and the warning
            // text still see the last keyword.
            goSearchActivity(mSearchKeyword, searchType, showInfo);
        }
    }

    /**
     * Maps the type text to the still/GIF flags: "still" enables only stills, "gif" only GIFs, any
     * other or empty value both. An empty type leaves mSearchType unchanged.
     */
    private void applySearchType(String searchType, boolean showInfo)
    {
        if(!TextUtils.isEmpty(searchType)){
            // Only user-driven searches (showInfo true) are saved as the last choice;
            // broadcast-triggered searches pass false and leave the saved option alone.
            if(showInfo) PhotoSearchFragment.saveLastSelectedSearchOption(getContext(), searchType);
            setSearchType(searchType);
            //check search type and show radiobutton
            if(searchType.equalsIgnoreCase("still")) {
                mStillEnabled = true;
                mGifEnabled = false;
            }else if(searchType.equalsIgnoreCase("gif")) {
                mStillEnabled = false;
                mGifEnabled = true;
            } else {
                mStillEnabled = true;
                mGifEnabled = true;
            }
        }else {
            mStillEnabled = true;
            mGifEnabled = true;
        }
    }

    /**
     * Checks the radio matching the current flags; the cross-fade logo is hidden only for
     * photo-only searches, and when both flags are off "all" is checked.
     */
    private void checkSearchTypeRadio(RadioGroup radioGroup, RadioButton allButton, RadioButton photoButton, RadioButton gifButton, CrossFadeView cfv) {

        if(cfv != null) { cfv.setVisibility(View.VISIBLE); }

        // Clearing the listener first keeps check() from firing onSearchTypeChecked, which would
        // start another search.
        radioGroup.setOnCheckedChangeListener(null);

        if (mStillEnabled && mGifEnabled) {
            radioGroup.check(allButton.getId());
        } else if (mStillEnabled) {
            radioGroup.check(photoButton.getId());
            if(cfv!=null){cfv.setVisibility(View.GONE);}
        } else if(mGifEnabled) {
            radioGroup.check(gifButton.getId());
        }else {
            radioGroup.check(allButton.getId());
        }
    }

    /**
     * Builds a two-state button icon: the checked state uses the activated drawable (its variant
     * picked by DesignKeyboardChecker) and every other state the disabled one, tinted in dark
     * mode. Without context or drawables the button keeps its default look.
     */
    private void applyRadioButtonIcon(RadioButton radioButton) {
        try {
            if(getContext() == null) return;

            Drawable uncheckedDrawable = ContextCompat.getDrawable(getContext(),R.drawable.libthm_photo_search_disabled);

            Drawable checkedDrawable = null;

            boolean isDesignKeyboard = DesignKeyboardChecker.getInstance(getContext()).isDesignKeyboard();
            if(!isDesignKeyboard) {
                checkedDrawable = ContextCompat.getDrawable(getContext(),R.drawable.libthm_photo_search_activated_sdk);
            }else{
                checkedDrawable = ContextCompat.getDrawable(getContext(),R.drawable.libthm_photo_search_activated);
            }

            if (uncheckedDrawable == null || checkedDrawable == null) return;

            // Only the unchecked icon is tinted; the checked icon keeps its own colours.
            if(getDarkMode()){
                uncheckedDrawable.setColorFilter(0x61FFFFFF, PorterDuff.Mode.SRC_IN);
            }

            // The order of addState matters: the state_checked entry must come before the
            // empty-state entry, which matches every state.
            StateListDrawable stateDrawable = new StateListDrawable();
            stateDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
            stateDrawable.addState(new int[]{}, uncheckedDrawable);
            radioButton.setButtonDrawable(stateDrawable);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Maps the checked radio id to "still", "gif" or "all" and runs the search with showInfo true,
     * so the choice is also saved as the last one.
     */
    private void onSearchTypeChecked(int i, RadioButton photoButton, RadioButton gifButton, CrossFadeView cfv) {
        if(cfv!=null) {cfv.setVisibility(View.VISIBLE);}

        if (i == photoButton.getId()) {
            if(cfv!=null) {cfv.setVisibility(View.GONE);}
            searchWithType("still",true);
        } else if(i == gifButton.getId()) {
            searchWithType("gif",true);
        } else {
            searchAllTypes();
        }
    }

    private void searchAllTypes() {
        searchWithType("all",true);
    }

    /**
     * Handles an action URL left on the fragment, only in the full screen; it is cleared after
     * parsing so it runs once.
     */
    private void handlePendingActionUrl() {
        if (mActionUrl != null && !TextUtils.isEmpty(mActionUrl)) {

            if (!mSearchOnly && !mRecommendOnly) {
                mReceiverManager = PhotoThemeBroadcastManager.createInstance(getContext());
                mReceiverManager.parsingUrl(mActionUrl, 0, null);
                mActionUrl = null;
            }
        }
    }

    /**
     * Registers, in full-screen mode only, a receiver for three photo-theme actions: edit an image
     * URL, open the photo or GIF recommendations, or run a keyword search. onPause unregisters it
     * through mReceiverManager.
     */
    private void registerActionReceiver() {
        try {
            if (!mSearchOnly && !mRecommendOnly) {
                mReceiverManager = PhotoThemeBroadcastManager.createInstance(getContext());
                mReceiverManager.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        try {
                            String action = intent.getAction();
                            if (context != null && action != null) {
                                // The keyboard preview and test views are closed before any
                                // action, so the edit or search screen is not hidden behind them.
                                ThemePreviewHost owner = getOwner();
                                if (owner != null) {
                                    owner.showKeyboardPreview(false);
                                    owner.showKeyboardTest(false);
                                }
                                if (action.equalsIgnoreCase("com.designkeyboard.keyboard.ACTION_PHOTO_THEME_EDIT")) {
                                    // Edits the image at the "imageurl" extra as type 1001 at
                                    // index 0; a missing extra makes Uri.parse throw, which the
                                    // surrounding catch swallows.
                                    editSelectedImage(1001, 0, Uri.parse(intent.getStringExtra("imageurl")));
                                } else if (action.equalsIgnoreCase("com.designkeyboard.keyboard.ACTION_PHOTO_THEME_MOVE_RECOMMEND")) {
                                    String type = intent.getStringExtra("type");
                                    if (type != null && !TextUtils.isEmpty(type)) {
                                        // Any non-empty type other than "still" opens the GIF
                                        // recommendations (1007); an empty or missing type does
                                        // nothing.
                                        if (type.equalsIgnoreCase("still")) {
                                            goRecommendActivity(1006);
                                        } else {
                                            goRecommendActivity(1007);
                                        }
                                    }
                                } else if (action.equalsIgnoreCase("com.designkeyboard.keyboard.ACTION_PHOTO_THEME_SEARCH")) {
                                    String type = intent.getStringExtra("type");
                                    // Broadcast searches pass showInfo false, so their type is not
                                    // saved, and an empty type searches "all".
                                    if (!TextUtils.isEmpty(type)) {
                                        searchImageWithKeyword(intent.getStringExtra("keyword"), type, false);
                                    } else {
                                        searchImageWithKeyword(intent.getStringExtra("keyword"), "all", false);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener's onCreateView runs after the views are built and mViewCreated is set, so it
     * can call methods that touch views.
     */
    public void setFragmentListner(FragmentListner listener) {
        mListener = listener;
    }

    private FragmentListner mListener;

    public interface FragmentListner {
        void onCreateView();
    }

    /**
     * Current list layout, read by the adapter for every count, view type and bind; it is set
     * through setViewMode, which also refreshes the adapter.
     */
    private int viewMode = VIEW_NORMAL;

    private static final int VIEW_NORMAL = 0;
    private static final int VIEW_SEARCH_RESULT = 1;
    private static final int VIEW_RECOMMEND_ONLY = 2;

    /**
     * Set at the end of onCreateView; before that, methods that fill data return early instead of
     * touching views that do not exist yet.
     */
    private boolean mViewCreated = false;


    /**
     * Stores the new mode even before the view exists, so the first adapter pass uses it;
     * afterwards every call refreshes the whole adapter.
     */
    private void setViewMode(int viewMode) {
        boolean modeChanged = this.viewMode != viewMode;
        this.viewMode = viewMode;
        if (!mViewCreated) {
            return;
        }

        // A full refresh is needed because the mode changes both the item count and the view type
        // of every position.
        mRecyclerView.getAdapter().notifyDataSetChanged();
        // Scrolling to the top only on a real mode change keeps the scroll position when the same
        // mode's data is refreshed.
        if (modeChanged) {
            mRecyclerView.setVisibility(View.VISIBLE);
            //첫번째 아이템 보이도록 하기 위해서
            mRecyclerView.scrollToPosition(0);
        }
    }

    private String mSelectedKeyword = "";
    private String mSearchKeyword = "";

    private boolean mSearchOnly = false;
    private boolean mRecommendOnly = false;
    private boolean mStillEnabled = true;
    private boolean mGifEnabled = true;
    private int mRecommendType = 1006;
    private String mSearchType = "all";


    private View mGoTopButton;



    /**
     * A counter on the fragment that the static accessors below read, increment and set.
     */
    private int mSelectCount = 0;

    /**
     * Static accessors that let code holding a fragment reference read or change its private
     * counter, progress indicator and logo handler.
     */
    public static int getSelectCount(PhotoSearchFragment fragment) {
        return fragment.mSelectCount;
    }

    public static void nextSelectCount(PhotoSearchFragment fragment) {
        fragment.mSelectCount++;
    }

    public static void setSelectCount(PhotoSearchFragment fragment, int count) {
        fragment.mSelectCount = count;
    }

    public static void setProgressVisible(PhotoSearchFragment fragment, boolean visible) {
        fragment.showProgressIndicator(visible);
    }

    public static Handler getBackgroundHandler(PhotoSearchFragment fragment) {
        return fragment.mBackgroundHandler;
    }

    View mRootLayout;
    /**
     * Looks up every view by resource name, sets up the icon ad, the list adapter (ad-wrapped only
     * for search-only or recommend-only screens with ads), the go-top button and the keyword bar,
     * then calls reloadGalley. Because mViewCreated is still false at that point, the nested
     * keyword and view-mode updates only fill data here.
     */
    private void initViews(View view) {
        Context context = view.getContext();

        try {
            mRootLayout = getResourceHelper().findViewById(view, "ll_root");
        }catch (Exception e){
            ErrorLogger.printStackTrace(e);
        }

        // The icon ad is added only when ads are shown; mAdContainer stays null otherwise.
        if (isShowAD()) {
            mAdContainer = (ViewGroup) getResourceHelper().findViewById(view, "fl_search_gift_ad_parent");
            FineADManager adManager = new FineADManager.Builder(context).setIconADListener(new FineADListener.SimpleFineADListener(){
                @Override
                public void onADClicked() {
                    if (getContext() != null) {
                        AnalyticsLogger.getInstance(getContext()).writeLog("CLICK_ICON_AD_FROM_SEARCH_BAR_OF_PHOTO_THEME");
                    }
                }
            }).build();

            View iconAd = adManager.getIconADView(null, getIconADLoadingFileNames(), false);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mAdContainer.addView(iconAd, params);
        }

        mSearchArea = getResourceHelper().findViewById(view, "search_area");

        ThemeFileUtil.setSdkBackgroundColor(context, mSearchArea);

        // Tapping the search area opens the search activity with an empty keyword and the "all"
        // type.
        mSearchArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goSearchActivity("", "all", true);
            }
        });

        mRecyclerView = (RecyclerView) getResourceHelper().findViewById(view, "listview");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new PhotoSearchAdapter();
        // The ad-wrapping adapter is configured with a term count of 10 and the native banner
        // height; if there is no context in this branch, no adapter is set at all.
        if(isShowAD() && (mSearchOnly || mRecommendOnly)) {
            if(getContext() != null) {
                FineADRequest fineADRequest = NativeAdRequestConfig.getBannerFineADRequest(getContext(), getResourceHelper().getDimension("libthm_photo_theme_title_padding_left"), getDarkMode());
                FineADRecyclerLoader adLoader = new FineADRecyclerLoader.Builder(getContext()).setFineADRequest(fineADRequest).setUseIconAD(true).build();
                FineADPlacer adPlacer = new FineADPlacer.Builder(getContext()).setFineADRecyclerLoader(adLoader).
                        setTermADCount(10).
                        setItemHeight(NativeAdRequestConfig.getNativeBannerHeight(getContext())).
                        addOnADLoadListener(new FineADListener.SimpleFineADListener() {
                            @Override
                            public void onADLoaded(FineADView fineADView) {
                                NativeAdRequestConfig.setCustomFineADView(getContext(), fineADView, getDarkMode());
                            }
                        }).build();
                FineADRecyclerAdapter adAdapter = new FineADRecyclerAdapter(getContext(), mAdapter, adPlacer);
                mRecyclerView.setAdapter(adAdapter);
            }
        } else {
            mRecyclerView.setAdapter(mAdapter);
        }

        mSearchResultTextLayout = (ViewGroup) getResourceHelper().findViewById(view, "rl_theme_photo_search_result_text");
        mSearchResultCheckboxLayout = (ViewGroup) getResourceHelper().findViewById(view, "rl_theme_photo_search_result_checkbox");
        mSearchTypeGroup = (RadioGroup) getResourceHelper().findViewById(view, "rg_theme_photo_search_result");
        mAllRadio = (RadioButton) getResourceHelper().findViewById(view, "rb_theme_photo_search_result_all");
        mPhotoRadio = (RadioButton) getResourceHelper().findViewById(view, "rb_theme_photo_search_result_photo");
        mGifRadio = (RadioButton) getResourceHelper().findViewById(view, "rb_theme_photo_search_result_gif");

        mSearchResultText = (TextView) getResourceHelper().findViewById(view, "tv_theme_photo_search_result_text");
        mCleanWebText = (TextView) getResourceHelper().findViewById(view, "tv_theme_photo_clean_web_circumstances");
        mProhibitedWordLayout = (ViewGroup) getResourceHelper().findViewById(view, "ll_theme_photo_suggest_prohibited_word");
        mProhibitedWordText = (TextView) getResourceHelper().findViewById(view, "tv_theme_photo_suggest_prohibited_word");
        galleryRowsOf = getResourceHelper().findViewById(view, "cv_theme_photo_suggest_prohibited_word");


        mKeywordContainer = getResourceHelper().findViewById(view,"keyword_container");
        mKeywordLayout = (RelativeLayout) getResourceHelper().findViewById(view,"rl_keyword");
        mKeywordText = (TextView) getResourceHelper().findViewById(view,"tv_keyword");
        mKeywordRankImage = (ImageView) getResourceHelper().findViewById(view,"iv_keyword");
        mKeywordNumber = (TextView) getResourceHelper().findViewById(view,"tv_number");
        mKeywordMore = getResourceHelper().findViewById(view,"rl_keyword_more");

        mGoTopButton = getResourceHelper().findViewById(view, "iv_floating_go_top");
        mGoTopButton.setVisibility(View.GONE);
        // Besides scrolling to the top, this resets the promotion header offset so the header
        // reappears together with the first row.
        mGoTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
                mGoTopButton.setVisibility(View.GONE);
                ThemeFileUtil.getViewOffsetHelper(rl_promotion).setTopAndBottomOffset(0, true);
            }
        });

        applyRadioButtonIcon(mAllRadio);
        applyRadioButtonIcon(mPhotoRadio);
        applyRadioButtonIcon(mGifRadio);

        rl_promotion = (ViewGroup) getResourceHelper().findViewById(view, "rl_promotion");
        rl_promotion.setVisibility(View.GONE);

        vp_promotion = (ViewPager2) getResourceHelper().findViewById(view, "vp_promotion");
        tv_promotion_count = (TextView) getResourceHelper().findViewById(view, "tv_promotion_count");

        View mMoreView = getResourceHelper().findViewById(view, "iv_more");
        if(mMoreView instanceof ImageView) {
            ((ImageView) mMoreView).setColorFilter(ContextCompat.getColor(mMoreView.getContext(), R.color.libthm_theme_list_sub_text1), PorterDuff.Mode.SRC_IN);
        }
        mKeywordContainer.setVisibility(View.GONE);
        // Searches the keyword currently shown in the bar and records it as the selected keyword.
        mKeywordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedKeyword = mKeywordText.getText().toString();
                searchImageWithKeyword(mSelectedKeyword);
            }
        });

        // The dialog opens before the log write, so a logging failure cannot stop it.
        mKeywordMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeywordRankDialog();
                try {
                    Activity activity = getLifecycleActivity();

                    AnalyticsLogger.getInstance(activity).writeLog("CLICK_KEYWORD_LIST");
                }catch (Exception e){
                    ErrorLogger.printStackTrace(e);
                }
            }
        });


        //put gallery things
        reloadGalley();
    }

    /**
     * Builds the ad loaders, inflates the tab layout and wires it up; the order matters because
     * bindProhibitedWordClick needs views from initViews, and mViewCreated must be set before the
     * listener and setSearchOnly touch the views.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fixed for the life of the view, so a later change of isShowAD changes getItemViewType's
        // checks but not this extra ad row.
        mAdMode = isShowAD() ? 1 : 0;
        // Loader for the ad cells inside image rows, with a light-grey default background behind
        // an ad.
        mPhotoAdLoader = new FineADRecyclerLoader.Builder(getContext())
                .setFineADRequest(NativeAdRequestConfig.getFineADRequest(getContext(), getDarkMode()))
                .setUseIconAD(true)
                .setDefaultADViewBGColor(0xFFE6E6E6)
                .build();
        // Loader for the full-width native-ad row (view type 7), using the other request and a
        // half-size icon ratio.
        mGifAdLoader = new FineADRecyclerLoader.Builder(getContext())
                .setFineADRequest(NativeAdRequestConfig.getLastFineADRequest(getContext(), getDarkMode()))
                .setUseIconAD(true)
                .setIconADSizeRatio(0.5f)
                .build();

        CoordinatorLayout root = PhotoThemeTabBinding.inflate(inflater, container, false).getRoot();
        // initViews runs with mViewCreated still false, so its reloadGalley only fills the lists.
        initViews(root);
        bindProhibitedWordClick();
        restoreSearchType();
        // From here on, updateKeywordList, updateRecommendList and setViewMode also update the
        // views.
        mViewCreated = true;

        if (mListener != null) {
            mListener.onCreateView();
        }

        // Re-applies the search-only flag now that the search area and root view exist.
        setSearchOnly(mSearchOnly);
        return root;
    }

    /**
     * Every getContext() call in this class returns the lifecycle activity, so a null context
     * means the activity is gone.
     */
    @Override
    public Context getContext() {
        return getLifecycleActivity();
    }

    /**
     * Shows all ranked keywords in a full-screen dialog with their rank icons; tapping one shows
     * it in the rotating bar, closes the dialog and searches it. Nothing happens without a
     * context.
     */
    private void showKeywordRankDialog() {
        if(getContext() != null) {

            final Dialog dialog = new Dialog(getContext(), R.style.DialogFullScreenTheme);

            Window window = dialog.getWindow();

            if( window != null ) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }

            dialog.setContentView(KeywordListPopupBinding.inflate(getLayoutInflater(), null, false).getRoot());

            ImageView iv_close = (ImageView)dialog.findViewById(R.id.iv_close);
            iv_close.setColorFilter(ContextCompat.getColor(getContext(), R.color.libthm_delete_list), PorterDuff.Mode.SRC_IN);
            iv_close.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            ListView listView = (ListView)dialog.findViewById(R.id.listview);

            // The adapter reads mKeywordList directly, so it reflects the list as it is when rows
            // are drawn.
            listView.setAdapter(new BaseAdapter(){

                @Override
                public int getCount() {
                    return mKeywordList.size();
                }

                @Override
                public FineAppRankKeywordResult.KeywordItem getItem(int i) {
                    return mKeywordList.get(i);
                }

                @Override
                public long getItemId(int i) {
                    return i;
                }

                @Override
                public View getView(int i, View view, ViewGroup viewGroup) {

                    KeywordViewHolder holder = null;
                    View itemView = view;
                    // A recycled row is reused only if its tag is a KeywordViewHolder; any other
                    // view is dropped and a new row inflated.
                    if(view  != null)
                    {
                        Object tag = view.getTag();
                        if(tag  != null && tag instanceof KeywordViewHolder) {
                            holder = (KeywordViewHolder) tag;
                        }else {
                            itemView = null;
                        }
                    }

                    if(itemView == null) {
                        KeywordItemBinding binding = KeywordItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
                        itemView = binding.getRoot();
                        holder = new KeywordViewHolder(itemView);
                        itemView.setTag(holder);
                    }

                    if(holder != null)
                    {
                        holder.mKeyword.setText(getItem(i).getKeyword());
                        holder.mNumberView.setText(String.valueOf(i + 1 ));
                        Drawable drawable = null;
                        int rankChange = getItem(i).getRankChange();
                        drawable = getRankDrawable(rankChange);
                        holder.iv_keyword.setImageDrawable(drawable);
                    }


                    return itemView;
                }
            });

            // showKeywordAt moves the rotating bar to the tapped keyword, so the next rotation
            // tick continues from there.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    mSelectedKeyword = mKeywordList.get(i).getKeyword();

                    showKeywordAt(i);

                    dialog.dismiss();

                    //검색 페이지로 이동하기


                    searchImageWithKeyword(mSelectedKeyword);

                }
            });
            dialog.show();
        }
    }

    /**
     * Caches the keyword, number and rank-icon views of one dialog row, found by resource name.
     */
    public class KeywordViewHolder {
        public TextView mKeyword;
        public TextView mNumberView;
        public ImageView iv_keyword;
        public KeywordViewHolder(View mItemView) {
            mKeyword = (TextView) mItemView.findViewById(getResourceHelper().id.get("tv_keyword"));
            mNumberView = (TextView) mItemView.findViewById(getResourceHelper().id.get("tv_number"));
            iv_keyword =  (ImageView) mItemView.findViewById(getResourceHelper().id.get("iv_keyword"));
        }
    }

    /**
     * Picks the rank icon: 999 gives the "new" icon, 0 the tinted "maintain" icon, positive values
     * the "up" icon and negative values the "down" icon; without a context it returns null.
     */
    private Drawable getRankDrawable(int rankChange) {
        Drawable drawable = null;
        if(getContext() != null){
            if(rankChange == 999){
                //new image drawable
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.libthm_popular_new);
            }else if(rankChange == 0){
                //maintain image
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.libthm_popular_maintain);
                if(drawable!=null && getContext() != null) {
                    drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.libthm_rank_maintain), PorterDuff.Mode.SRC_IN);
                }
            }else if(rankChange>0){
                //up image
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.libthm_popular_up);
            }else{
                //down
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.libthm_popular_down);
            }
        }
        return drawable;
    }

    /**
     * List.contains relies on KeywordItem.equals, so this matches a ranked keyword only as far as
     * that equals compares the keyword built from mSearchKeyword.
     */
    private boolean isKeywordInList(){
        if(mKeywordList!=null){
           return mKeywordList.contains(new FineAppRankKeywordResult.KeywordItem(mSearchKeyword));
        }
        return false;
    }

    public int getSearchResultCount(){
        return CommonListUtils.countOf(mSearchResultURIs);
    }


    /**
     * The four lists the adapter lays out (search results, recommended photos, recommended GIFs,
     * gallery); each is created once and then cleared and refilled in place.
     */
    public ArrayList<FineAppImageSearchResult.ImageObject> mSearchResultURIs;
    ArrayList<FineAppImageSearchResult.ImageObject> recommendPhotos;
    ArrayList<FineAppImageSearchResult.ImageObject> recommendGifs;
    ArrayList<FineAppImageSearchResult.ImageObject> galleryImages;

    /**
     * The pending camera or gallery image, set before the picker starts and read in
     * handlePickResult; deleteCaptureTempFile clears it.
     */
    private CaptureImage mCameraImage;

    /**
     * Refreshes the keywords, recommendations, promotions (full screen only) and the gallery list,
     * then resets the view mode; because the mode is reset, calling this leaves search-result
     * mode.
     */
    public void reloadGalley() {

        updateKeywordList();
        updateRecommendList();

        // Promotions exist only on the full screen.
        if(!mSearchOnly && !mRecommendOnly) {
            super.updatePromotionList();
        }

        // The gallery list is cleared even in search-only mode, where no query follows and it
        // stays empty.
        if (galleryImages == null) {
            galleryImages = new ArrayList<>();
        } else {
            galleryImages.clear();
        }

        if (!mSearchOnly) {
            Context context = getContext();

            Cursor cursor = null;
            try {
                String[] projections = new String[]{
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATE_TAKEN
                };
                // On API 29 and later the newest images are found by descending _ID, below that by
                // DATE_TAKEN; either way the newest image comes first and lands right after the
                // gallery and camera buttons.
                String sort = Build.VERSION.SDK_INT >= 29
                        ? MediaStore.Images.ImageColumns._ID + " DESC"
                        : MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC";
                final Uri imagesUri =
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI;


                if (context != null) {
                    cursor = context.getContentResolver().query(imagesUri, projections, null, null, sort);

                    if (cursor != null && cursor.moveToFirst()) {
                        final String id = MediaStore.Images.Media._ID;

                        final int idIndex = cursor.getColumnIndexOrThrow(id);
                        do {
                            long _id = cursor.getLong(idIndex);

                            // Each row becomes a content URI built from its id, used as both the
                            // image and the thumbnail URL.
                            Uri currentUri = ContentUris.withAppendedId(imagesUri, _id);

                            String imageUrl = currentUri.toString();

                            FineAppImageSearchResult.ImageObject imageObject = new FineAppImageSearchResult.ImageObject();
                            imageObject.imageUrl = imageUrl;
                            imageObject.thumbnailUrl = imageUrl;

                            galleryImages.add(imageObject);
                        } while (cursor.moveToNext());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed in finally, so a failure while reading rows does not leak
                // it; the images read before the failure are kept.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Recommend-only screens get their own mode; every other screen returns to the normal
        // list.
        setViewMode(mRecommendOnly ? VIEW_RECOMMEND_ONLY : VIEW_NORMAL);
    }

    /**
     * Rebuilds the recommended photo and GIF lists from their JSON hooks, each element being a
     * JSON string parsed with Gson, then applies the recommend-only layout or the normal mode once
     * the view exists.
     */
    public void updateRecommendList() {

        if (recommendPhotos == null) {
            recommendPhotos = new ArrayList<>();
        } else {
            recommendPhotos.clear();
        }

        if (recommendGifs == null) {
            recommendGifs = new ArrayList<>();
        } else {
            recommendGifs.clear();
        }

        // One try covers both arrays, so a failure while parsing photos also skips the GIFs.
        try
        {
            JSONArray stillValues = getRecommendPhotoList();
            if (stillValues != null && stillValues.length() > 0) {
                int length = stillValues.length();
                for (int i = 0; i < length; i++) {
                    String jsonValue = stillValues.getString(i);
                    Gson gson = new Gson();
                    FineAppImageSearchResult.ImageObject imageObject = gson.fromJson(jsonValue, FineAppImageSearchResult.ImageObject.class);
                    if(imageObject != null) {
                        recommendPhotos.add(imageObject);
                    }
                }
            }

            JSONArray gifValues = getRecommendGifList();

            if (gifValues != null && gifValues.length() > 0) {
                int length = gifValues.length();
                for (int i = 0; i < length; i++) {
                    String jsonValue = gifValues.getString(i);
                    Gson gson = new Gson();
                    FineAppImageSearchResult.ImageObject imageObject = gson.fromJson(jsonValue, FineAppImageSearchResult.ImageObject.class);
                    if(imageObject != null) {
                        recommendGifs.add(imageObject);
                    }
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // Before view creation only the lists are filled.
        if (!mViewCreated) {
            return;
        }

        // Recommend-only hides the search area and removes the root's top padding, as
        // setSearchOnly does for search-only.
        if (mRecommendOnly) {

            if (mSearchArea != null) {
                mSearchArea.setVisibility(View.GONE);
            }

            if(mRootLayout != null && mRecommendOnly){
                mRootLayout.setPadding(mRootLayout.getPaddingLeft(), 0, mRootLayout.getPaddingRight(), mRootLayout.getPaddingBottom());
            }

            setViewMode(VIEW_RECOMMEND_ONLY);

        } else {
            setViewMode(VIEW_NORMAL);
        }
    }

    /**
     * Registers the action receiver before handling a pending action URL, and restarts the keyword
     * rotation.
     */
    @Override
    public void onResume() {
        super.onResume();

        registerActionReceiver();
        handlePendingActionUrl();
        // Cancelling first keeps a tick queued before the pause from doubling the rotation speed.
        cancelKeywordRotation();
        startKeywordRotation();
    }

    /**
     * Unregisters the action receiver and stops the keyword rotation so nothing runs while the
     * fragment is not visible.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mReceiverManager != null) {
            mReceiverManager.unregisterReceiver();
        }
        cancelKeywordRotation();
    }

    /**
     * Hides the progress indicator and the keyboard before the base class hides the fragment.
     */
    @Override
    public void onHide() {
        showProgressIndicator(false);

        hideKeyboard();

        super.onHide();
    }

    /**
     * Starts the camera only when StoragePermissionChecker reports that writing external storage
     * is not denied; otherwise the tap does nothing.
     */
    public void doCheckCameraPermAndTakePicture() {
        if(getContext()!=null) {
            if (!StoragePermissionChecker.isDeniedWriteExternalStorage(getContext())) {
                launchCameraCapture();
            }
        }
    }

    public void hideKeyboard() {
        ThemePreviewHost owner = getOwner();
        if (owner != null) {
            owner.hideKeyboard();
        }
    }

    /**
     * Drops the previous capture file, builds the camera intent and asks the camera to write to
     * the URI from createCaptureImageSavePathUri; any failure is only logged and no camera opens.
     */
    private void launchCameraCapture() {
        try {
            deleteCaptureTempFile();

            Intent capturePhotoIntent = createCaptureIntent();
            // mCameraImage must be set before the camera starts, because handlePickResult compares
            // the returned URI with it.
            mCameraImage = new CaptureImage(getContext(), createCaptureImageSavePathUri(), true);
            capturePhotoIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mCameraImage.mImageUri);
            Activity activity = getLifecycleActivity();
            // Started on the activity with PICK_FROM_CAMERA, so the result comes back with that
            // request code.
            activity.startActivityForResult(capturePhotoIntent, PICK_FROM_CAMERA);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Deletes the pending camera file only when hasToDelete allows it, falling back to
     * deleteOnExit if the delete fails; mCameraImage is cleared in every case.
     */
    private void deleteCaptureTempFile() {
        if (mCameraImage != null && mCameraImage.hasToDelete()) {
            try {
                File file = new File(mCameraImage.mImageUri.getPath());
                if(file.exists()) {
                    // deleteOnExit only marks the file for deletion when the VM exits.
                    if (!file.delete()) {
                        file.deleteOnExit();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Cleared even when nothing was deleted, so a stale capture is never reused.
        mCameraImage = null;
    }

    /**
     * Decides which image a picker returned and opens it in the editor as a gallery image (1002)
     * at position −1: a data URI different from the pending capture URI replaces it as a gallery
     * image; otherwise the capture URI is used.
     */
    private void handlePickResult(Intent intent) {
        Uri selectedImage = null;
        try {

            if (intent != null) {
                selectedImage = intent.getData();
            }

            // Requires a pending mCameraImage; when there is none, a returned data URI is ignored
            // and nothing opens.
            if(selectedImage != null && mCameraImage != null && !selectedImage.equals(mCameraImage.mImageUri))
            {
                deleteCaptureTempFile();
                mCameraImage = new CaptureImage(getContext(), selectedImage, false);
            }

            // The editor is opened only when a URI is known; errors are logged and the pick is
            // dropped.
            if(mCameraImage != null && mCameraImage.mImageUri != null)
                goPhotoEditActivity((Activity) getContext(), 1002, -1, mCameraImage.mImageUri, null, null, REQ_PHOTO_SELECT);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picker results either open the editor or clean up the capture file; an OK result from the
     * edit or search/recommend activity completes the theme setting.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes other than the four handled here are ignored.
        if (requestCode != REQ_PHOTO_SELECT && requestCode != REQ_PHOTO_SEARCH) {
            if (requestCode == PICK_FROM_ALBUM || requestCode == PICK_FROM_CAMERA) {
                if (resultCode == Activity.RESULT_OK) {
                    handlePickResult(data);
                } else {
                    deleteCaptureTempFile();
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            try {
                onCompleteThemeSetting();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds an image-capture intent and pins it to the preferred camera app when at least two
     * apps can handle it and one matches CAMERA_PACKAGES.
     */
    protected Intent createCaptureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        PackageManager packageManager = getContext().getPackageManager();
        List<ResolveInfo> lstResolve = packageManager.queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
        String targetPackage = findPreferredPackage(lstResolve, CAMERA_PACKAGES);
        if (targetPackage != null) {
            takePictureIntent.setPackage(targetPackage);
        }
        return takePictureIntent;
    }

    /**
     * Builds an image-pick intent for external images and pins it to the preferred gallery app in
     * the same way as createCaptureIntent, using GALLERY_PACKAGES.
     */
    protected Intent createPickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType(MediaStore.Images.Media.CONTENT_TYPE);

        PackageManager packageManager = getContext().getPackageManager();
        List<ResolveInfo> lstResolve = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        String targetPackage = findPreferredPackage(lstResolve, GALLERY_PACKAGES);
        if (targetPackage != null) {
            intent.setPackage(targetPackage);
        }
        return intent;
    }

    /**
     * Called by searchWithType with the trimmed keyword and the still/GIF flags set by
     * applySearchType.
     */
    public void doRequestSearchForTheme(String keyword, boolean mStillEnabled, boolean mGifEnabled) {
    }

    /**
     * Feed updateRecommendList and updateKeywordList; a null array leaves the matching list empty.
     */
    public JSONArray getRecommendGifList() { return null;}
    public JSONArray getRecommendPhotoList() { return null;}
    public JSONArray getThemeKeywordRankList() { return null;}

    /**
     * Called by appendSearchResults when no default recommendations are supplied.
     */
    public void getRecommendListForSearch() {
    }

    /**
     * Adds the given items to mSearchResultURIs, which must already exist (doSearchDone creates
     * it); with none, it asks getRecommendListForSearch instead.
     */
    protected void appendSearchResults(List<FineAppImageSearchResult.ImageObject> searchResultURIs) {
        if(searchResultURIs != null && searchResultURIs.size() > 0) {
            mSearchResultURIs.addAll(searchResultURIs);
        } else {
            getRecommendListForSearch();
        }
    }

    /**
     * Drops the previous capture file and opens the gallery picker with a pending CaptureImage
     * marked as camera; handlePickResult replaces it when the picker returns a different URI.
     */
    private void pickFromGallery() {
        try {
            deleteCaptureTempFile();

            Intent photoPickerIntent = createPickIntent();
            mCameraImage = new CaptureImage(getContext(), createCaptureImageSavePathUri(), true);

            photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImage.mImageUri);

            Activity activity = getLifecycleActivity();
            activity.startActivityForResult(photoPickerIntent, PICK_FROM_ALBUM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File createTempImageFile() {
        File dstFile = null;
        try {
            if (getContext() != null) {
                dstFile = File.createTempFile("kbd_bg", ".tmp", getContext().getCacheDir());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dstFile;
    }

    public void goPhotoEditActivity(Activity activity, int type, int position, Uri imageUri, String originalUrl, String mimeType, int requestCode)
    {

    }

    public void requestRemoveImage(int position, Uri imageUri)
    {

    }

    /**
     * Sets a row's height to 20.8% of the screen width. Example: 1080 px wide gives (int)(1080 ×
     * 0.208) = 224 px.
     */
    public void setImageLayoutParams(View view)
    {
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = (int) (screenWidth * 0.208f);
        view.setLayoutParams(layoutParams);
    }

    public void setImageMargin(View[] views)
    {

    }

    public void setGifMarkLayoutParams(View[] views)
    {

    }



    /**
     * Stops the keyword rotation and deletes every cache file named like createTempImageFile's
     * output; subfolders are skipped and single delete failures are only logged.
     */
    public void removeAllTempFiles() {
        cancelKeywordRotation();

        File[] files = getContext().getCacheDir().listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.isDirectory()) {
                    return false;
                } else {
                    String fileName = file.getName();
                    return fileName.startsWith("kbd_bg") && fileName.endsWith(".tmp");
                }
            }
        });

        if (files != null && files.length > 0) {
            for (File file : files) {
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Sends the prohibited word and full query for review, unless this word was already sent
     * successfully; the success toast is shown only while a context is still present.
     */
    public void requestFilteringKeyword(String resTitle, String resContent) {
        if(getContext()!=null) {
            // mLastFilteringKeyword is set only on a response, so a failed request can be retried
            // with the same word.
            if (mLastFilteringKeyword.equals(resTitle)) {
                return;
            }
            showProgressIndicator(true);
            ThemeApiClient.getInstance(getContext()).requestFilteringKeyword(resTitle, resContent, new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    mLastFilteringKeyword = resTitle;//필터링 요청 진행 중복되서 안되도록

                    showProgressIndicator(false);

                    if (getContext() != null)
                        ToastUtils.showToast(getContext(), getResourceHelper().getString("libthm_success_suggest"));
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A failure only hides the progress and leaves mLastFilteringKeyword
                    // unchanged.
                    showProgressIndicator(false);
                }
            });
        }
    }

    /**
     * Resets the search state: hides the go-top button and the result message, empties the result
     * list and returns to the normal list.
     */
    public void clearImageList() {
        //점프 버튼 숨기기
        mGoTopButton.setVisibility(View.GONE);
        //문구 영역을 모두 숨기자.
        mSearchResultTextLayout.setVisibility(View.GONE);

        if(mSearchResultURIs == null)
        {
            mSearchResultURIs = new ArrayList<>();
        }else {
            mSearchResultURIs.clear();
        }
        // The list must be emptied before setViewMode refreshes the adapter.
        setViewMode(VIEW_NORMAL);
    }

    /**
     * Starts the logo cross-fade on a search title row once: a SlideshowTask is built with the
     * fragment, the view and the two logo drawables chosen for the dark mode, and posted after
     * 2000 ms.
     */
    private void startLogoAnimation(CrossFadeView cfv) {

        // mBackgroundHandler doubles as the running flag, so rebinding the title row does not
        // start a second animation until cancelLogoAnimation clears it.
        if(cfv!=null && mBackgroundHandler == null) {
            Drawable[] drawables = new Drawable[2];
            drawables[0] = ContextCompat.getDrawable(cfv.getContext(), getDarkMode()?R.drawable.libthm_logo_horiz_dark:R.drawable.libthm_logo_horiz);

            drawables[1] = ContextCompat.getDrawable(cfv.getContext(),getDarkMode()? R.drawable.libthm_logo_tenor_dark: R.drawable.libthm_logo_tenor);

            mLogoRunnable = new SlideshowTask(this, cfv, drawables);
            mBackgroundHandler = new Handler();
            long delay = 2000L;
            mBackgroundHandler.postDelayed(mLogoRunnable, delay);
        }
    }

    /**
     * Removes the pending slideshow step and clears the handler, so the next title bind can start
     * the animation again.
     */
    private void cancelLogoAnimation() {
        if (mBackgroundHandler != null && mLogoRunnable!=null) {
            mBackgroundHandler.removeCallbacks(mLogoRunnable);
        }

        mBackgroundHandler = null;
    }

    /**
     * Stops the logo animation and releases both ad loaders; failures are only logged.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        try {
            cancelLogoAnimation();

            if (mPhotoAdLoader != null) { mPhotoAdLoader.onDestroy(); }
            if (mGifAdLoader != null) { mGifAdLoader.onDestroy(); }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Lays out the current view mode as title rows, three-cell image rows and ad rows; positions
     * are computed from the list sizes on every call, so any list change must be followed by
     * notifyDataSetChanged (through setViewMode).
     */
    private class PhotoSearchAdapter extends RecyclerView.Adapter<PhotoViewHolder>
    {
        public PhotoSearchAdapter()
        {
            // Stable ids here are the positions themselves (see getItemId).
            setHasStableIds(true);
        }

        /**
         * Rows for the gallery grid: two extra leading cells hold the gallery and camera buttons,
         * and the result rounds up. Example: 4 images give (4 + 2 + 2) / 3 = 2 rows; an empty
         * gallery still gives 1 row for the buttons.
         */
        private int getGalleryRowCount() {
            if (galleryImages != null) {
                return (galleryImages.size() + 2 + 3 - 1) / 3;
            } else {
                return 0;
            }
        }

        /**
         * Rows for the GIF recommend grid, rounding the cell count up to whole rows of three.
         * Example: 5 GIFs on the recommend-only screen give (5 + 2) / 3 = 2 rows, while 0 GIFs
         * give 0 rows.
         */
        private int getGifRecommendRowCount() {
            int gifURIsCount;
            if (recommendGifs != null && recommendGifs.size() != 0) {
                // Type 1001 falls through to getADPosition in getAdCountForType, so the row count
                // uses that interval rather than the GIF ad interval.
                gifURIsCount = getAdjustedIndex(recommendGifs.size(), 1001);
            } else {
                gifURIsCount = 0;
            }

            int maxCount = getRecommendThemeMaxCnt();
            // Outside recommend-only the section is capped at getRecommendThemeMaxCnt cells, which
            // is one row with the value 3.
            if (!mRecommendOnly && gifURIsCount > maxCount) {
                gifURIsCount = maxCount;
            }

            // Adding 3 then dividing (count − 1) by 3 is the same as rounding count / 3 up.
            gifURIsCount += 3;
            return (gifURIsCount - 1) / 3;
        }

        private int getPhotoRecommendRowCount() {
            int photoURIsCount;
            if (recommendPhotos != null && recommendPhotos.size() != 0) {
                photoURIsCount = getAdjustedIndex(recommendPhotos.size(), 1001);
            } else {
                photoURIsCount = 0;
            }

            int maxCount = getRecommendThemeMaxCnt();
            if (!mRecommendOnly && photoURIsCount > maxCount) {
                photoURIsCount = maxCount;
            }

            photoURIsCount += 3;
            return (photoURIsCount - 1) / 3;
        }


        /**
         * Search rows use the 1003 interval, which getAdCountForType makes 0, so the cell count is
         * the result count. Example: 7 results give (7 + 2) / 3 = 3 rows.
         */
        private int getSearchRowCount() {
            int count = getAdjustedIndex(mSearchResultURIs.size(), 1003);
            return (count + 3 - 1) / 3;
        }

        /**
         * Search mode: title plus result rows plus the ad row. Recommend-only: photo rows (no
         * title) or a title plus GIF rows, plus the ad row. Normal: both recommend sections, the
         * gallery, three titles, the mid-list ad row and a trailing native ad. Example with ads, 3
         * photos, 3 GIFs and 4 gallery images: 1 + 1 + 2 + 3 + 1 + 1 = 9.
         */
        @Override
        public int getItemCount() {
            if (viewMode == VIEW_SEARCH_RESULT) {
                // Title (1) + search rows + ad rows
                return getSearchRowCount() + 1 + mAdMode;
            } else if (viewMode == VIEW_RECOMMEND_ONLY) {
                if (mRecommendType == 1006) {
                    // Title(Photo)는 없으므로 추천 photo 만 표시
                    return getPhotoRecommendRowCount() + mAdMode;
                } else {
                    // 추천 GIF 만 표시
                    return getGifRecommendRowCount() + 1 + mAdMode;
                }
            } else {

                // The normal layout is never shown on search-only or recommend-only screens, so
                // the list stays empty there until setViewMode switches modes.
                if((mSearchOnly || mRecommendOnly)) return 0;

                // Title(Photo) + photo rows + Title(Gif) + gif rows + Ad + Title(Gallery) + gallery rows + AdNative (when ads show)
                return getPhotoRecommendRowCount()
                        + getGifRecommendRowCount()
                        + getGalleryRowCount()
                        + 3 + mAdMode + (isShowAD() ? 1 : 0);
            }
        }

        // view types: 0 photo recommend title, 1 photo recommend row, 2 gif recommend title,
        // 3 gif recommend row, 4 gallery title, 5 image row, 6 search title, 7 native ad
        @Override
        public int getItemViewType(int position) {
            // Whenever ads are shown, the last position is the native ad row (7), whatever the
            // mode.
            if (isShowAD() && position == getItemCount() - 1) {
                return 7;
            }

            if (viewMode == VIEW_SEARCH_RESULT) {
                if(position == 0) {
                    return 6;
                }

                return 5;
            } else if (viewMode == VIEW_RECOMMEND_ONLY) {
                if (mRecommendType == 1006) {
                    return 1;
                } else {
                    if(position == 0) {
                        return 6;
                    }

                    return 3;
                }

            } else {
                // photoEndPosition counts the photo title plus its rows. Example with 1 photo row
                // and 1 GIF row: 0 photo title, 1 photo row, 2 GIF title, 3 GIF row, 4 ad (with
                // ads), 5 gallery title (4 + mAdMode), then gallery rows.
                int photoEndPosition = getPhotoRecommendRowCount() + 1;
                int gifEndPosition = getGifRecommendRowCount() + 1;
                if (position >= 0 && position < photoEndPosition) {
                    if(position == 0) {
                        return 0;
                    }

                    return 1;
                } else if (position >= photoEndPosition && position < gifEndPosition + photoEndPosition) {
                    if(position == photoEndPosition) {
                        return 2;
                    }

                    return 3;
                } else if (isShowAD() && position == gifEndPosition + photoEndPosition) {
                    // The ad row between the GIF section and the gallery title exists only with
                    // ads, matching the mAdMode term in getItemCount.
                    return 7;
                } else if(position == gifEndPosition + photoEndPosition + mAdMode) {

                    return 4;
                }else{
                    return 5;
                }
            }
        }


        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View mItemView = null;
            // Each title type gets its own layout, the ad type an empty FrameLayout that the bind
            // fills, and every other type (1, 3, 5) the three-cell image row.
            if (viewType == -1) {
                mItemView = NoneItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent,false).getRoot();
            } else if (viewType == 0) {
                mItemView = TitlePhotoRecommendImageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot();
            } else if (viewType == 2) {
                mItemView = TitleGifRecommendImageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot();
            } else if(viewType == 4) {
                mItemView = TitleGalleryImageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot();
                // Without the ad row above it, the gallery title gets the vertical margin as top
                // padding.
                if(!isShowAD()){
                    if (mItemView != null) {
                        mItemView.setPadding(mItemView.getPaddingLeft(),getResourceHelper().getDimension("libthm_photo_theme_vertical_margin"), mItemView.getPaddingRight(), mItemView.getPaddingBottom());
                    }
                }
            } else if (viewType == 6) {
                mItemView = TitleSearchImageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot();
            } else if (viewType == 7) {
                // The ad row starts empty; the type-7 bind inserts the loaded ad and sizes the
                // frame.
                mItemView = new FrameLayout(parent.getContext());
            } else {
                mItemView = TitleImageSetBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot();
            }

            try {
                return new PhotoViewHolder(mItemView, viewType);
            } catch (Exception e) {
                return null;
            }
        }


        @Override
        public void onBindViewHolder(PhotoViewHolder holder, int position) {

            // Binds a recommended-photo row: three cell indices are derived from the position, ad
            // slots and cells past the end are left null, and the rest are mapped to data through
            // toDataIndex.
            if (holder.viewType == 1) {
                if (viewMode != VIEW_SEARCH_RESULT) {
                    try {
                        ArrayList<FineAppImageSearchResult.ImageObject> imageUris = getImagesForType(1006);
                        if (imageUris != null) {
                            int n = getAdjustedIndex(imageUris.size(), 1006);

                            int adjustedBase;
                            // On the recommend-only photo screen there is no title row, so
                            // position 0 is the first data row; in the normal layout the photo
                            // title sits at 0.
                            if(mRecommendOnly){
                                adjustedBase = position * 3;
                            }else{
                                adjustedBase = (position - 1) * 3;
                            }

                            FineAppImageSearchResult.ImageObject[] imageObjects = new FineAppImageSearchResult.ImageObject[3];
                            for (int i = 0; i < imageObjects.length; ++i) {
                                int adjustedIndex = adjustedBase + i;
                                int dataIndex = toDataIndex(adjustedIndex, 1006);

                                // n is the cell count including ads, so cells at or beyond it are
                                // empty.
                                if (adjustedIndex >= n || isAdSlot(adjustedIndex, 1006)) {
                                    imageObjects[i] = null;
                                } else {
                                    imageObjects[i] = imageUris.get(dataIndex);
                                }
                            }

                            holder.setImageUri(1006, adjustedBase, imageObjects);

                            View parentView = holder.mPhotoListParent;
                            // Only the first row of the recommend-only screen gets the 16 dp top
                            // padding and the top-rounded background.
                            if (getContext() != null && mRecommendOnly && position == 0) {
                                int topPadding = DisplayUtils.dpToPixel(getContext(), 16.0);
                                parentView.setPadding(parentView.getPaddingLeft(), topPadding, parentView.getPaddingRight(), parentView.getPaddingBottom());
                                parentView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.libthm_bg_white_top_radius_10));
                            } else {
                                // Recycled rows are reset to zero vertical padding so the
                                // first-row styling does not carry over.
                                parentView.setPadding(parentView.getPaddingLeft(), 0, parentView.getPaddingRight(), 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (holder.viewType == 3) {
                if (viewMode != VIEW_SEARCH_RESULT) {
                    try {
                        // The first GIF row follows the photo title, the photo rows and the GIF
                        // title. Example with 1 photo row: the first GIF row is at 1 + 2 = 3.
                        int gif_title_item_position = getPhotoRecommendRowCount() + 2;
                        ArrayList<FineAppImageSearchResult.ImageObject> imageUris = getImagesForType(1007);
                        if (imageUris != null) {
                            int n = getAdjustedIndex(imageUris.size(), 1007);

                            int adjustedBase;
                            // On the recommend-only GIF screen the search title row sits at
                            // position 0, so rows start at 1.
                            if(mRecommendOnly){
                                adjustedBase = (position - 1) * 3;
                            }else{
                                adjustedBase = (position - gif_title_item_position) * 3;
                            }

                            FineAppImageSearchResult.ImageObject[] imageObjects = new FineAppImageSearchResult.ImageObject[3];
                            for (int i = 0; i < imageObjects.length; ++i) {
                                int adjustedIndex = adjustedBase + i;
                                int dataIndex = toDataIndex(adjustedIndex, 1007);

                                if (adjustedIndex >= n || isAdSlot(adjustedIndex, 1007)) {
                                    imageObjects[i] = null;
                                } else {
                                    imageObjects[i] = imageUris.get(dataIndex);
                                }
                            }

                            holder.setImageUri(1007, adjustedBase, imageObjects);

                            View parentView = holder.mPhotoListParent;
                            // The last GIF row of the normal layout closes the section with a 6 dp
                            // bottom padding and the bottom-rounded background; other rows are
                            // reset to zero padding.
                            if (getContext() != null && !mRecommendOnly && position == (gif_title_item_position + getGifRecommendRowCount() - 1)) {
                                int bottomPadding = DisplayUtils.dpToPixel(getContext(), 6.0);
                                parentView.setPadding(parentView.getPaddingLeft(), parentView.getPaddingTop(), parentView.getPaddingRight(), bottomPadding);
                                if (getLifecycleActivity() != null) {
                                    parentView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.libthm_bg_white_bot_radius_10));
                                }
                            } else {
                                parentView.setPadding(parentView.getPaddingLeft(), 0, parentView.getPaddingRight(), 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (holder.viewType == 5) {
                if (viewMode == VIEW_SEARCH_RESULT) {

                    if(position >= 1) {
                        ArrayList<FineAppImageSearchResult.ImageObject> imageUris = getImagesForType(1003);
                        if (imageUris != null) {
                            int n = getAdjustedIndex(imageUris.size(), 1003);

                            // The search title occupies position 0, so row 1 holds cells 0–2.
                            int adjustedBase = (position - 1) * 3;

                            FineAppImageSearchResult.ImageObject[] imageObjects = new FineAppImageSearchResult.ImageObject[3];

                            for (int i = 0; i < imageObjects.length; ++i) {
                                int adjustedIndex = adjustedBase + i;
                                int dataIndex = toDataIndex(adjustedIndex, 1003);

                                if (adjustedIndex >= n || isAdSlot(adjustedIndex, 1003)) {
                                    imageObjects[i] = null;
                                } else {
                                    imageObjects[i] = imageUris.get(dataIndex);
                                }
                            }

                            holder.setImageUri(1003, adjustedBase, imageObjects);

                        }
                    }
                }else {
                    // rows before the gallery rows
                    int offset = getPhotoRecommendRowCount() + getGifRecommendRowCount() + 3 + mAdMode;

                    // offset counts every row before the first gallery row: both recommend
                    // sections, three title rows and the ad row. Example with 1 photo row and 1
                    // GIF row and ads on: 1 + 1 + 3 + 1 = 6.
                    if(position >= offset){
                        int rowPosition = position - offset;
                        int adjustedBase = rowPosition * 3;

                        ArrayList<FineAppImageSearchResult.ImageObject> imageUris = getImagesForType(1002);

                        if(imageUris != null) {
                            int size = imageUris.size();
                            FineAppImageSearchResult.ImageObject[] imageObjects = new FineAppImageSearchResult.ImageObject[3];
                            for (int i = 0; i < imageObjects.length; ++i) {

                                // the first two cells hold the gallery and camera buttons
                                int adjustedIndex = adjustedBase + i - 2;
                                // Row 0 gives cell indices −2, −1 and 0, so its first two cells
                                // stay null for the gallery and camera buttons and image 0 fills
                                // the third; row 1 holds images 1–3.
                                if(adjustedIndex >= 0 && adjustedIndex < size)
                                {
                                    imageObjects[i] = imageUris.get(adjustedIndex);
                                }else
                                {
                                    imageObjects[i] = null;
                                }

                            }
                            holder.setImageUri(1002, adjustedBase, imageObjects);
                        }
                    }
                }
            } else if (holder.viewType == 6) {
                // The radios inside the title row are recreated with each holder, so their icons
                // and checked state are applied on every bind.
                applyRadioButtonIcon(holder.mAllRadio);
                applyRadioButtonIcon(holder.mPhotoRadio);
                applyRadioButtonIcon(holder.mGifRadio);

                checkSearchTypeRadio(holder.mSearchTypeGroup, holder.mAllRadio, holder.mPhotoRadio, holder.mGifRadio, holder.mLogCrossFade);
                holder.mSearchTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        // Changing the type stops the logo animation before the new search starts.
                        cancelLogoAnimation();

                        onSearchTypeChecked(i, holder.mPhotoRadio, holder.mGifRadio, holder.mLogCrossFade);
                    }
                });

                holder.mSearchTitleLayout.setPadding(0,getResourceHelper().getDimension("libthm_photo_theme_search_title_padding_top"), 0, getResourceHelper().getDimension("libthm_photo_theme_search_title_padding_bot"));

                // On the recommend-only screen the title keeps its text but hides the type
                // checkboxes and uses a 16 dp top padding.
                if (mRecommendOnly) {
                    if (holder.mCheckboxLayout != null) {
                        holder.mCheckboxLayout.setVisibility(View.GONE);
                    }
                    if(getContext() != null) {
                        holder.mSearchTitleLayout.setPadding(0, DisplayUtils.dpToPixel(getContext(), 16.0), 0, getResourceHelper().getDimension("libthm_photo_theme_search_title_padding_bot"));
                    }
                } else {
                    // When the result message is visible, the title shows the "recommended"
                    // heading if results exist and is hidden completely if none do; without a
                    // message it shows the type checkboxes.
                    if (isSearchResultVisible()) {
                        if (CommonListUtils.countOf(mSearchResultURIs) > 0) {
                            holder.itemView.setVisibility(View.VISIBLE);
                            holder.mCheckboxLayout.setVisibility(View.GONE);
                            holder.mRecommendTitleLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder.itemView.setVisibility(View.GONE);
                        }
                    } else {
                        holder.itemView.setVisibility(View.VISIBLE);
                        holder.mCheckboxLayout.setVisibility(View.VISIBLE);
                        holder.mRecommendTitleLayout.setVisibility(View.GONE);
                    }
                }

                // Called on every bind; startLogoAnimation does nothing while an animation is
                // already running.
                startLogoAnimation(holder.mLogCrossFade);

            } else if (holder.viewType == 7) {
                try {
                    if(getContext() != null) {
                        ViewGroup viewGroup = (ViewGroup) holder.itemView;
                        // The divider styling (margin, rounded stroked background, larger padding)
                        // applies only on the full screen.
                        boolean showDivider = !mRecommendOnly && !mSearchOnly;
                        final int verticalMargin = showDivider ? getResourceHelper().getDimension("libthm_photo_theme_vertical_margin") : 0;
                        final int horizontalPadding = getResourceHelper().getDimension("libthm_photo_theme_title_padding_left") + DisplayUtils.dpToPixel(getContext(), 20.0);
                        final int verticalPadding = showDivider ? DisplayUtils.dpToPixel(getContext(), 25.0) : DisplayUtils.dpToPixel(getContext(), 15.0);

                        float nativeWideHeight = getResourceHelper().getDimension("libthm_photo_theme_list_native_wide_ad_height");

                        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        // The row height is the native-ad height plus padding and margin on both
                        // sides. Example with a 300 px ad, 75 px padding and 30 px margin: 300 +
                        // 150 + 60 = 510 px.
                        layoutParams.height = (int) nativeWideHeight + (verticalPadding * 2) + (verticalMargin * 2);

                        final ViewGroup.LayoutParams adItemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);

                        // The ad loads asynchronously; the callback rechecks the context because
                        // the fragment may have been detached meanwhile.
                        mGifAdLoader.loadFineADView(new FineADListener.SimpleFineADListener() {
                            @Override
                            public void onADLoaded(FineADView fineADView) {
                                if(getContext() != null) {

                                    // Existing children are removed before adding, so a rebind or
                                    // a repeat load never stacks two ads in the row.
                                    viewGroup.removeAllViews();

                                    FrameLayout adLayout = new FrameLayout(getContext());
                                    viewGroup.addView(adLayout, adItemLayoutParams);

                                    if (showDivider) {
                                        adLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.libthm_bg_white_radius_10_with_stroke));

                                        viewGroup.setPadding(0, verticalMargin, 0, verticalMargin);
                                    }
                                    fineADView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

                                    adLayout.addView(fineADView, adItemLayoutParams);
                                    NativeAdRequestConfig.setCustomFineADView(getContext(), fineADView, getDarkMode());
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onViewRecycled(PhotoViewHolder holder) {
            // Pending image loads are cleared first, so a slow load cannot land in a row that now
            // shows other data.
            holder.onViewRecycled();

            try {
                // Dropping the drawables releases the bitmaps of rows that scrolled off.
                if (holder.mDefaultImages != null) {
                    for (ImageView defImage : holder.mDefaultImages) {
                        defImage.setImageDrawable(null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onViewRecycled(holder);
        }


        /**
         * Get a unique identifier for the item at a given position in the data set.
         * The identifier can be the position if the data set is static, or a unique
         * id (from a database or content provider keys, for instance.).
         * <p>
         * <p>Note that this position will be constant for the entire lifetime
         * of the data to which the specified item belongs.</p>
         *
         * @param position Position from which to get the id
         * @return A positional id.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Holds the views for one row; which fields are set depends on the view type passed to the
     * constructor, so the bind code must only read the fields of its own type.
     */
    private class PhotoViewHolder extends RecyclerView.ViewHolder {

        private int viewType;
        private View mGifMoreView;
        private View mPhotoMoreView;
        private ViewGroup mSearchTitleLayout;
        private ViewGroup mRecommendTitleLayout;
        private ViewGroup mCheckboxLayout;
        private RadioGroup mSearchTypeGroup;

        private RadioButton mAllRadio;
        private RadioButton mPhotoRadio;
        private RadioButton mGifRadio;
        private CrossFadeView mLogCrossFade;

        private View mPhotoListParent;
        private View mPhotoListLayout;
        private View mGalleryButton;
        private View mCameraButton;

        private View[] mGifMarks;
        private View[] mImageMargins;
        private ImageView[] mDefaultImages;
        private ImageLoader2.ImageRequest[] mImageLoadRequests;
        private ViewGroup[] mAdLayouts;
        private ViewGroup[] mPhotoItemLayouts;

        private FineADView[] mAdViews;

        /**
         * Finds the views the given type needs: "more" links for the two recommend titles, radios
         * and logo for the search title, and for image rows (1, 3, 5) three cells with their ad
         * frames, GIF marks and the gallery and camera buttons.
         */
        public PhotoViewHolder(View mItemView, int type) {
            super(mItemView);

            viewType = type;

            if (type == 2) {
                CrossFadeView cfv = (CrossFadeView) mItemView.findViewById(getResourceHelper().id.get("cfv_gif_recommend"));
                mGifMoreView = mItemView.findViewById(getResourceHelper().id.get("tv_gif_recommend_more"));

                // The title "more" links open the GIF (1007) or photo (1006) recommend screens.
                mGifMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goRecommendActivity(1007);
                    }
                });
            } else if (type == 0) {
                mPhotoMoreView = mItemView.findViewById(getResourceHelper().id.get("tv_photo_recommend_more"));

                mPhotoMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goRecommendActivity(1006);
                    }
                });

            }else if(type == 6){

                mSearchTitleLayout = (ViewGroup) mItemView.findViewById(getResourceHelper().id.get("rl_title_search_image"));
                mRecommendTitleLayout = (ViewGroup) mItemView.findViewById(getResourceHelper().id.get("rl_search_title_recommend"));
                mCheckboxLayout = (ViewGroup) mItemView.findViewById(getResourceHelper().id.get("rl_search_title_checkbox"));

                mSearchTypeGroup = (RadioGroup) mItemView.findViewById(getResourceHelper().id.get("rg_search_title"));

                mAllRadio = (RadioButton) mItemView.findViewById(getResourceHelper().id.get("rb_search_all"));
                mPhotoRadio = (RadioButton) mItemView.findViewById(getResourceHelper().id.get("rb_search_photo"));
                mGifRadio = (RadioButton) mItemView.findViewById(getResourceHelper().id.get("rb_search_gif"));

                mLogCrossFade = (CrossFadeView) mItemView.findViewById(getResourceHelper().id.get("cfv_gif_log"));

            }else if(type == 1 || type == 3 || type == 5) {

                mPhotoListParent = mItemView.findViewById(getResourceHelper().id.get("ll_photo_list_parent"));
                if(getLifecycleActivity() != null) {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.libthm_bg_white_with_stroke);
                    mPhotoListParent.setBackground(drawable);
                }

                mPhotoListLayout = mItemView.findViewById(getResourceHelper().id.get("fl_photo_list"));

                // Row height follows setImageLayoutParams, so every image row is the same fixed
                // fraction of the screen width.
                setImageLayoutParams(mPhotoListLayout);

                mImageMargins = new View[3];

                mImageMargins[0] = mItemView.findViewById(getResourceHelper().id.get("view_image_margin_horizon1"));
                mImageMargins[1] = mItemView.findViewById(getResourceHelper().id.get("view_image_margin_horizon2"));
                mImageMargins[2] = mItemView.findViewById(getResourceHelper().id.get("view_image_margin_vertical"));
                setImageMargin(mImageMargins);

                mDefaultImages = new ImageView[3];
                mImageLoadRequests = new ImageLoader2.ImageRequest[3];
                mDefaultImages[0] = (ImageView) mItemView.findViewById(getResourceHelper().id.get("iv_def_photo_1"));
                mDefaultImages[1] = (ImageView) mItemView.findViewById(getResourceHelper().id.get("iv_def_photo_2"));
                mDefaultImages[2] = (ImageView) mItemView.findViewById(getResourceHelper().id.get("iv_def_photo_3"));

                mAdLayouts = new ViewGroup[3];

                mAdLayouts[0] = (ViewGroup) mItemView.findViewById(getResourceHelper().id.get("fl_photo_ad_1"));
                mAdLayouts[1] = (ViewGroup) mItemView.findViewById(getResourceHelper().id.get("fl_photo_ad_2"));
                mAdLayouts[2] = (ViewGroup) mItemView.findViewById(getResourceHelper().id.get("fl_photo_ad_3"));

                mPhotoItemLayouts = new ViewGroup[3];

                mPhotoItemLayouts[0] = (ViewGroup) mItemView.findViewById(getResourceHelper().id.get("cv_photo_item_1"));
                mPhotoItemLayouts[1] = (ViewGroup) mItemView.findViewById(getResourceHelper().id.get("cv_photo_item_2"));
                mPhotoItemLayouts[2] = (ViewGroup) mItemView.findViewById(getResourceHelper().id.get("cv_photo_item_3"));

                mAdViews = new FineADView[3];

                View layoutGIF1 = mItemView.findViewById(getResourceHelper().id.get("layout_gif_mark1"));
                View layoutGIF2 = mItemView.findViewById(getResourceHelper().id.get("layout_gif_mark2"));
                View layoutGIF3 = mItemView.findViewById(getResourceHelper().id.get("layout_gif_mark3"));

                mGifMarks = new View[3];

                mGifMarks[0] = layoutGIF1;
                mGifMarks[1] = layoutGIF2;
                mGifMarks[2] = layoutGIF3;

                setGifMarkLayoutParams(mGifMarks);

                // The gallery and camera buttons are looked up on every image-row type, but
                // setImageUri shows them only in the first gallery row.
                mGalleryButton = mItemView.findViewById(getResourceHelper().id.get("btn_gallery"));
                if(mGalleryButton != null) {
                    ThemeFileUtil.setSdkBackgroundColor(getContext(), mGalleryButton, 0.7f);
                    mGalleryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //gallery event
                            AnalyticsLogger.getInstance(getContext()).writeLog("CLICK_PHOTO_GALLERY");
                            pickFromGallery();
                        }
                    });
                }

                mCameraButton = mItemView.findViewById(getResourceHelper().id.get("btn_camera"));
                if(mCameraButton != null) {
                    ThemeFileUtil.setSdkBackgroundColor(getContext(), mCameraButton, 0.7f);
                    mCameraButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AnalyticsLogger.getInstance(getContext()).writeLog("CLICK_PHOTO_CAMERA");
                            doCheckCameraPermAndTakePicture();
                        }
                    });
                }
            }

            // The row takes the RecyclerView's width at creation time, which is 0 if it has not
            // been laid out yet.
            int width = mRecyclerView.getWidth();
            mItemView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Clears each pending image request and nulls its slot, so setImageUri starts from empty
         * slots.
         */
        public void onViewRecycled() {

            if (mImageLoadRequests != null) {

                for (int j = 0; j < mImageLoadRequests.length; j++) {
                    try {
                        if(mImageLoadRequests[j] != null) {
                            mImageLoadRequests[j].clear();
                            mImageLoadRequests[j] = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Fills the three cells of a row: data cells get an image, a click handler and a GIF mark;
         * null or "ad"-typed cells are hidden and, outside the gallery, may load an in-grid ad.
         * position is the row's first cell index, and the gallery and camera buttons are shown
         * only on the first gallery row.
         */
        public void setImageUri(int type, int position, FineAppImageSearchResult.ImageObject[] imageObjects) {
            // recommended photos and gifs are edited as type 1001
            int editType = (type != 1007 && type != 1006) ? type : 1001;
            try {
                // On the first gallery row the buttons take the cells left null by the gallery
                // bind; on every other row they are hidden, since holders are reused across rows.
                if (position == 0 && type == 1002) {
                    //set gallery and camera visible
                    if(mGalleryButton != null) {
                        mGalleryButton.setVisibility( imageObjects[0] == null ? View.VISIBLE : View.GONE );
                    }
                    if(mCameraButton!=null) {
                        mCameraButton.setVisibility( imageObjects[1] == null ? View.VISIBLE: View.GONE );
                    }
                }else {
                    if (mGalleryButton != null) mGalleryButton.setVisibility(View.GONE);
                    if (mCameraButton != null) mCameraButton.setVisibility(View.GONE);
                }

                int imageIndex;
                int indexBase;
                // Callers pass positions that are multiples of 3, so for non-search types the loop
                // starts at cell 0 and click indices are 0–2 within the row; for search results
                // the click index is the absolute cell index (position + k).
                if (type != 1003) {
                    imageIndex = position % mDefaultImages.length;
                    indexBase = imageIndex;
                } else {
                    indexBase = position;
                    imageIndex = 0;
                }
                // k walks the cells and infoIndex the data array in step, starting from the same
                // cell.
                for (int k = imageIndex, infoIndex = 0; k < mDefaultImages.length; ++k, ++infoIndex) {
                    mImageLoadRequests[k] = null;

                    // An item whose type field is "ad" is treated as an ad slot even where
                    // isAdSlot would not place one.
                    boolean isAdSlot = imageObjects[infoIndex] != null && imageObjects[infoIndex].type != null && imageObjects[infoIndex].type.equals("ad");

                    if (imageObjects[infoIndex] == null || isAdSlot) {
                        mDefaultImages[k].setOnClickListener(null);
                        mDefaultImages[k].setVisibility(View.INVISIBLE);
                        //gif 표시
                        mGifMarks[k].setVisibility(View.INVISIBLE);
                        mAdLayouts[k].setVisibility(View.INVISIBLE);
                        // Cells under a visible gallery or camera button stay visible so the
                        // button shows; otherwise empty cells are hidden.
                        if( mCameraButton.getVisibility() != View.VISIBLE && mGalleryButton.getVisibility() != View.VISIBLE) {
                            mPhotoItemLayouts[k].setVisibility(View.INVISIBLE);
                        }

                        // Gallery rows never get ads; for the other lists an ad loads into a cell
                        // when isAdSlot marks it or the item is typed "ad".
                        if(type != 1002) {
                            final int adjustedIndex = k + position;
                           try {

                                if (
                                        (isAdSlot(adjustedIndex, type) || isAdSlot)
                                                && getContext() != null) {
                                    final int imageIndex2 = k;
                                    // The callback shows the ad frame and the cell only once an ad
                                    // arrives; a failed load leaves the cell hidden.
                                    mPhotoAdLoader.loadFineADView(new FineADListener.SimpleFineADListener() {
                                        @Override
                                        public void onADLoaded(FineADView fineADView) {
                                            if(fineADView != null) {
                                                mAdViews[imageIndex2] = fineADView;
                                                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                mAdLayouts[imageIndex2].removeAllViews();
                                                mAdLayouts[imageIndex2].addView(mAdViews[imageIndex2], 0, layoutParams);
                                                mAdLayouts[imageIndex2].setVisibility(View.VISIBLE);
                                                mPhotoItemLayouts[imageIndex2].setVisibility(View.VISIBLE);
                                                //adlayout child 에 setting 하자
                                                NativeAdRequestConfig.setCustomFineADView(getContext(), fineADView, getDarkMode());
                                            }
                                        }

                                        @Override
                                        public void onADFailed(FineADError error) {
                                        }
                                    });
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {

                        // Captured as final so the click handler uses the index from this bind.
                        final int index = k + indexBase;

                        Uri thumbnailUrl = Uri.parse(imageObjects[infoIndex].thumbnailUrl);
                        final Uri imageUri = Uri.parse(imageObjects[infoIndex].imageUrl);

                        //set image uri clicked.

                        mDefaultImages[k].setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                editSelectedImage(editType, index, imageUri);

                            }
                        });
                        mAdLayouts[k].setVisibility(View.INVISIBLE);
                        mDefaultImages[k].setVisibility(View.VISIBLE);
                        mPhotoItemLayouts[k].setVisibility(View.VISIBLE);

                        try {
                            MultiTransformation<Bitmap> imageTransformPair = new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(getResourceHelper().getDimension("libthm_photo_theme_image_radius")));
                            // A cell counts as a GIF when the item says so or when
                            // ThemeFileUtil.isGif recognises the thumbnail URL; GIFs get the
                            // animated loader and the GIF mark.
                            if (imageObjects[infoIndex].isGif || ThemeFileUtil.isGif(getContext(), thumbnailUrl.toString())) {


                                String decodedUrl = null;

                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                                    String url = thumbnailUrl.toString();
                                    if (url.startsWith("content://")) {
                                        decodedUrl = FileUtils.getRealPath(getContext(), thumbnailUrl);
                                    } else {
                                        decodedUrl = thumbnailUrl.toString();
                                    }
                                } else {
                                    decodedUrl = thumbnailUrl.toString();

                                }

                                mImageLoadRequests[k] = ImageLoader2.setGifImageIntoImageView(PhotoSearchFragment.this,
                                        mDefaultImages[k],
                                        decodedUrl,
                                        getGlideLoadingResourceId(),
                                        imageTransformPair);

                                mGifMarks[k].setVisibility(View.VISIBLE);
                            } else {

                                mImageLoadRequests[k] = ImageLoader2.setImageIntoImageView(
                                        mDefaultImages[k],
                                        thumbnailUrl.toString(),
                                        getGlideLoadingResourceId(),
                                        true,
                                        true,
                                        imageTransformPair);

                                mGifMarks[k].setVisibility(View.GONE);
                            }
                        } catch (Throwable e) {
                            // Any load error, including Errors, is swallowed and the slot left
                            // empty, so one bad image does not break the rest of the row.
                            mImageLoadRequests[k] = null;
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
