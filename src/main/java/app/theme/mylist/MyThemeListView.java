/*
 * Shows the user's keyboard themes in a grid built from a list of theme histories, with an
 * optional wide banner ad as the last full-width row, and handles picking, multi-select deleting,
 * saving to the gallery and sharing. reloadHistories fills histories and the parallel hashKeys
 * list, ThemeAdapter binds each entry through ThemeViewHolder, and isCurrentPosition compares
 * hashKeys with selectedHashKey or recentHashKey to mark the active theme. An edit-mode flag
 * switches taps between applying a theme and checking items for deletion; toggleEditMode,
 * updateViewVisibility and refreshList keep the title bar, delete controls and rows in step. Many
 * public methods are empty hooks that subclasses override to supply data, react to a choice or
 * delete themes.
 */
package app.theme.mylist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.finead.view.FineADView;
import com.jalvano.feature.R;
import com.jalvano.feature.data.ThemeDescript;
import com.jalvano.feature.data.ThemeHistory;

import binding.MyThemeTabBinding;
import binding.ThemeDesignItemBinding;
import binding.WideBannerAdItemBinding;

import dialogs.ConfirmDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.MultiTransformation;
import weather2.AnalyticsLogger;
import ad.nativead.CheckIndicatorDrawable;
import ad.nativead.CommonListUtils;
import ad.nativead.CropTransformation;
import ad.nativead.DesignKeyboardChecker;
import ad.nativead.DisplayUtils;
import ad.nativead.ImageLoader2;
import ad.nativead.PersianTextChecker;
import ad.nativead.ThemeFileUtil;

import app.ui.ToastUtils;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * 내가 추가한 키보드 혹은 다운로드한 리스트가 보여지고, 추가 / 설정등 기능 담당
 *
 */

public class MyThemeListView extends BasePromotionFragment {
    public static final String TAG = MyThemeListView.class.getSimpleName();
    /**
     * Holds the hash key of each entry in histories at the same index, rebuilt on every
     * reloadHistories, so adapter positions can be matched to keys without touching the history
     * objects.
     */
    public List<String> hashKeys = new ArrayList<>();
    /**
     * Adapter positions checked while in edit mode; cleared by every toggleEditMode, so a
     * selection never survives leaving or re-entering edit mode.
     */
    public List<Integer> selectedPositions = new ArrayList<>();
    /**
     * Key of the history returned by getRecentHistory; isCurrentPosition uses it only when
     * selectedHashKey is null.
     */
    public String recentHashKey = null;
    /**
     * Key of the theme the user tapped in this session; it takes precedence over recentHashKey
     * when marking the current row, and is reset to null on cancel or a successful photo edit
     * result.
     */
    public String selectedHashKey = null;
    public boolean mIsEditMode = false;

    public ThemeHistory mCurrentHistory;
    public ThemeDescript mCurrentTheme;

    public RecyclerView recyclerView;
    public ViewGroup deleteButton;
    public TextView deleteAreaButton;
    public View noThemeView;
    /**
     * Last position bound as the current theme, or -1; the item click handler uses it to redraw
     * the previously marked row before marking the new one.
     */
    public int selectedPosition = -1;
    public List<? extends ThemeHistory> histories;

    // titleBar
    public ViewGroup titleLayout;
    public TextView titleView;
    public TextView selectView;
    public TextView cancelButton;
    public ViewGroup settingButton;
    public RelativeLayout customLayout;

    public FineADManager adManager;
    public FineADView adView;
    /**
     * Either 1 or 0, set from isShowAD when the view is created, and added to the theme count in
     * getItemCount so the ad occupies one extra trailing position.
     */
    public int adItemCount;

    // 목록 썸네일 높이 비율
    public static final float LIST_HEIGHT_RATIO = 0.62f;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The ad flag is read once here, so changes to isShowAD later in the fragment's life do
        // not change the item count until the view is recreated.
        adItemCount = isShowAD() ? 1 : 0;
        Context context = getContext();

        // Histories are loaded before the adapter exists so the first getItemCount call already
        // sees the data.
        reloadHistories();
        MyThemeTabBinding binding = MyThemeTabBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        titleLayout = getResourceHelper().findViewById(root, "ll_theme_my_title");
        ThemeFileUtil.setSdkBackgroundColor(context, titleLayout);
        customLayout = getResourceHelper().findViewById(root, "rl_theme_my_custom");
        recyclerView = getResourceHelper().findViewById(root, "recyclerview");
        // Hook called before the adapter and layout manager are attached, letting subclasses
        // configure the list first.
        setListView(recyclerView);

        ThemeAdapter adapter = new ThemeAdapter();
        setMyThemeAdapter(adapter);
        recyclerView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, getColumnSize());
        if (isShowAD()) {
            // Only the ad row spans all columns; for example with five themes and an ad,
            // getItemCount is 6, position 5 gets span 2 and fills a full row while positions 0 to
            // 4 take one cell each.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == adapter.getItemCount() - 1 ? getColumnSize() : 1;
                }
            });
        }
        recyclerView.setLayoutManager(gridLayoutManager);

        noThemeView = getResourceHelper().findViewById(root, "noThemeView");

        deleteButton = getResourceHelper().findViewById(root, "btnDelete");
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleEditMode();
                // Entering or leaving edit mode also hides the keyboard preview, through a hook
                // that does nothing in this class.
                showKeyboardPreview(false);
            }
        });
        deleteAreaButton = getResourceHelper().findViewById(root, "btnDeleteArea");
        ThemeFileUtil.setSdkBackgroundColor(context, deleteAreaButton);
        deleteAreaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteConfirm();
            }
        });

        settingButton = getResourceHelper().findViewById(root, "btn_setting");
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSetting();
            }
        });

        // When the checker reports its own keyboard, the settings button is hidden here and again
        // in updateViewVisibility, which runs on every refresh.
        if (DesignKeyboardChecker.getInstance(context).isOwnKeyboard()) {
            settingButton.setVisibility(View.GONE);
        }

        titleView = getResourceHelper().findViewById(root, "tv_title");
        selectView = getResourceHelper().findViewById(root, "tv_select");
        cancelButton = getResourceHelper().findViewById(root, "btn_cancel");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleEditMode();
                showKeyboardPreview(false);
            }
        });

        updateViewVisibility();

        return root;
    }

    public void setListView(RecyclerView recyclerView) {
    }

    /**
     * Subclasses can override this to configure the adapter differently; here it only turns the
     * download and share row on.
     */
    public void setMyThemeAdapter(ThemeAdapter adapter) {
        // 다운로드 / 데이터삭제 기능  visible 설정값 정의
        adapter.setFunctionVisible(true);
    }

    @Override
    public void onCompleteThemeSetting() {
        super.onCompleteThemeSetting();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Data is reloaded before visibility so updateViewVisibility and the notifyDataSetChanged
        // it triggers see the fresh list.
        reloadHistories();
        updateViewVisibility();
    }

    /**
     * When true, adjustPadding in each row widens the outer edges of the grid; false here, so row
     * padding is left as inflated.
     */
    public boolean adjustPaddingToList() {
        return false;
    }

    public float getListHeightRatio() {
        return LIST_HEIGHT_RATIO;
    }


    /**
     * Hook called at the end of every theme bind with the cover layouts, thumbnail, current flag
     * and position; empty here.
     */
    public void setCover(RelativeLayout itemCoverLayout, RelativeLayout imageCoverLayout, ImageView themeBackView, boolean isSelected, int position) {
    }

    public void setThumbnailView(ImageView imageView) {
    }

    /**
     * 테마 히스토리 로딩하는 부분 구현 해야함. 메서드.
     */
    public List<? extends ThemeHistory> loadHistory() {
        // Returns an empty list here, which makes the screen show noThemeView; subclasses supply
        // the real histories.
        return new ArrayList<>();
    }

    public ThemeHistory getRecentHistory() {
        return new ThemeHistory();
    }

    /**
     * Final so the pairing of histories and hashKeys cannot be broken by an override;
     * recentHashKey is reset first so a null recent history leaves no stale key.
     */
    public final void reloadHistories() {
        histories = loadHistory();

        recentHashKey = null;
        ThemeHistory recentHistory = getRecentHistory();
        if (recentHistory != null) {
            recentHashKey = recentHistory.getHashKey();
        }

        hashKeys.clear();
        // countOf is used instead of size so the loop also copes with a null list from
        // loadHistory.
        int countOf = CommonListUtils.countOf(histories);
        for (int i = 0; i < countOf; i++) {
            hashKeys.add(histories.get(i).getHashKey());
        }
    }

    /**
     * Binds theme rows for positions below the history count and one ad row after them when ads
     * are shown; the ad is only added when at least one history exists.
     */
    public class ThemeAdapter extends RecyclerView.Adapter<ThemeViewHolder> {
        public static final int TYPE_THEME = 0;
        public static final int TYPE_AD = 1;


        /**
         * When false, the download and share row of each item is hidden on bind.
         */
        public boolean functionVisible = true;
        /**
         * When true, the title's bottom padding copies its top padding; when false the bottom
         * padding is set to zero.
         */
        public boolean paddingTopAndBottom = false;

        public void setFunctionVisible(boolean functionVisible) {
            this.functionVisible = functionVisible;
        }

        public void setPaddingTopAndBottom(boolean paddingTopAndBottom) {
            this.paddingTopAndBottom = paddingTopAndBottom;
        }

        @NonNull
        @Override
        public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Ad rows get a bare FrameLayout as their container; if no context is available the ad
            // type falls through and gets a normal theme layout instead.
            if (viewType == TYPE_AD && getContext() != null) {
                FrameLayout frameLayout = new FrameLayout(getContext());
                return new ThemeViewHolder(frameLayout, viewType);
            }
            ThemeDesignItemBinding binding = ThemeDesignItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            View root = binding.getRoot();
            return new ThemeViewHolder(root, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType == TYPE_THEME) {
                try {
                    // Records the position bound as current so a later tap can redraw it as no
                    // longer selected.
                    if (isCurrentPosition(position)) {
                        selectedPosition = position;
                    }

                    holder.bind(position, histories.get(position), isCurrentPosition(position), isSelectedPosition(position), functionVisible, paddingTopAndBottom);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            } else {
                ViewGroup adContainer = (ViewGroup) holder.itemView;
                // On the first ad bind, attachAdView with a null ad inflates the empty banner
                // frame as a placeholder, then the manager loads the banner and the listener
                // stores and attaches it when it arrives.
                if (adView == null) {
                    attachAdView(adContainer, adView);
                    adManager = new FineADManager.Builder(MyThemeListView.this)
                            .loadWideBannerAd(true)
                            .setWideBannerListener(new FineADListener.SimpleFineADListener() {
                                @Override
                                public void onADLoaded(FineADView wideBanner) {
                                    adView = wideBanner;
                                    attachAdView(adContainer, adView);
                                }

                                @Override
                                public void onADFailed(FineADError error) {
                                    // On failure the placeholder frame is removed, leaving an
                                    // empty container in the full-width row.
                                    if (getContext() != null) {
                                        adContainer.removeAllViews();
                                    }
                                }
                            })
                            .build();
                } else {
                    // Later binds reuse the loaded banner; attachAdView detaches it from any
                    // previous container first, since a view can have only one parent.
                    attachAdView(adContainer, adView);
                }
            }
        }


        @Override
        public int getItemCount() {
            // Returns 0 for a null or empty history list, otherwise the history count plus
            // adItemCount; for example three histories with ads gives 4, without ads 3.
            return histories != null ? CommonListUtils.countOf(histories) > 0 ? CommonListUtils.countOf(histories) + adItemCount : 0 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position is the ad, and only when ads are shown; this matches the span
            // lookup set up in onCreateView.
            return isShowAD() && position == getItemCount() - 1 ? TYPE_AD : TYPE_THEME;
        }
    }

    /**
     * 디자인 리스트의 하나의 뷰 holder Class
     *
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        /**
         * History and position are set on each bind and read by the click listeners, so taps
         * always act on the entry last bound into this holder.
         */
        public ThemeHistory history;
        public TextView itemTitleView;
        public View itemLayout;
        public View selectIndicator;
        public RelativeLayout indicatorLayout;
        public ImageView checkIndicator;
        public ImageView thumbnailView;
        public RelativeLayout imageCoverLayout;
        public ViewGroup functionLayout;
        public LinearLayout downloadButton;
        public LinearLayout shareButton;
        public RelativeLayout itemCoverLayout;
        public View outlineView;
        public int position = -1;

        public ThemeViewHolder(View root, int viewType) {
            super(root);

            // Views are looked up only for theme rows; in ad holders every view field stays null
            // and no listeners are attached.
            if (viewType == ThemeAdapter.TYPE_THEME) {
                outlineView = getResourceHelper().findViewById(root, "view_outline");
                itemLayout = getResourceHelper().findViewById(root, "ll_theme_design_item");
                itemTitleView = getResourceHelper().findViewById(root, "textView");
                thumbnailView = getResourceHelper().findViewById(root, "imageView");
                imageCoverLayout = getResourceHelper().findViewById(root, "rl_theme_design_image_cover");
                setThumbnailView(thumbnailView);
                selectIndicator = getResourceHelper().findViewById(root, "selectIndicator");
                checkIndicator = getResourceHelper().findViewById(root, "checkIndicator");
                functionLayout = getResourceHelper().findViewById(root, "rl_theme_function");
                functionLayout.setVisibility(View.VISIBLE);
                downloadButton = getResourceHelper().findViewById(root, "ll_theme_download");
                shareButton = getResourceHelper().findViewById(root, "ll_theme_share");
                itemCoverLayout = getResourceHelper().findViewById(root, "rl_theme_design_item_cover");
                indicatorLayout = getResourceHelper().findViewById(root, "rl_list_theme_indicator");
                // Falls back to color 0 when the fragment has no context, so the holder can still
                // be built.
                int color = getContext() != null ? ContextCompat.getColor(getContext(), R.color.libthm_main_on_color) : 0;
                Drawable drawable = new CheckIndicatorDrawable(color);
                selectIndicator.setBackground(drawable);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The holder's own position field is used, as set in bind, not the
                        // adapter's live position.
                        if (mIsEditMode) {
                            onItemClickFromEdit(position);
                        } else {
                            mCurrentHistory = history;
                            selectedHashKey = mCurrentHistory.getHashKey();

                            // Redraws the old current row first, then the tapped one, so exactly
                            // one row shows the selection marker once both rebinds run
                            // isCurrentPosition against the new selectedHashKey.
                            if (recyclerView != null && recyclerView.getAdapter() != null) {
                                try {
                                    // 이전 선택 위치를 갱신
                                    if (selectedPosition >= 0 && selectedPosition < histories.size()) { // IndexOutOfBoundsException
                                        recyclerView.getAdapter().notifyItemChanged(selectedPosition);
                                    }
                                }catch(Exception error) {
                                    error.printStackTrace();
                                }
                                // 새 선택 위치를 갱신
                                recyclerView.getAdapter().notifyItemChanged(position);
                            }
                            // Applying runs after the redraw requests; for type 1002 it leaves the
                            // screen for the photo editor, otherwise it calls the
                            // onSelectedThemeChanged hook.
                            applySelectedTheme();
                            onClickThemeItem();
                        }
                    }
                });

                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addThemeToGallery(getContext(), history);
                        AnalyticsLogger.getInstance(getContext()).writeLog("CLICK_MY_THEME_SAVE_GALLERY");
                    }
                });

                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareTheme(history);
                        AnalyticsLogger.getInstance(getContext()).writeLog("CLICK_MY_THEME_SHARE");
                    }
                });
            }
        }

        /**
         * Sizes the thumbnail area, loads the image, sets the title and then styles the row for
         * normal or edit mode; isCurrent and isSelectedPosition come from the fragment's key and
         * selection checks.
         */
        public void bind(int position, ThemeHistory themeHistory, boolean isCurrent, boolean isSelectedPosition, boolean functionVisible, boolean paddingTopAndBottom) {
            this.position = position; // 현재 위치를 저장
            history = themeHistory;
            // Padding is set before sizing so the grid spacing depends only on position, not on
            // earlier binds of this recycled holder.
            adjustPadding(position); // 위치에 따른 패딩 조정
            int corner = (int) getResourceHelper().getDimension("libthm_theme_list_radius");
            // ItemView 크기 설정. Context가 null이면 무시
            if (getContext() != null) {
                // 이미지 높이 설정
                int imageHeight = (int) (ThemeFileUtil.getDeviceWith(getContext(), 1f / getColumnSize()) * getListHeightRatio());

                // Thumbnail, indicator layer and cover layer all get the same height so the
                // overlays line up exactly with the image.
                ViewGroup.LayoutParams imgparam = thumbnailView.getLayoutParams();
                imgparam.height = imageHeight;
                thumbnailView.setLayoutParams(imgparam);
                ViewGroup.LayoutParams rlTopParam = indicatorLayout.getLayoutParams();
                rlTopParam.height = imageHeight;
                indicatorLayout.setLayoutParams(rlTopParam);
                imgparam = imageCoverLayout.getLayoutParams();
                imgparam.height = imageHeight;
                imageCoverLayout.setLayoutParams(imgparam);
                try {
                    MultiTransformation<Bitmap> transformation = getMultiTransformation(corner);
                    int type = history.type;
                    Boolean isNormalType = true;
                    // Types 1004 and 1005 pass false as the normal-type flag to the image loader;
                    // every other type passes true.
                    if(type == 1004 || type == 1005) {
                        isNormalType = false;
                    }

                    String strURL = null;
                    // A blank thumbnail path leaves the URL null and the loader falls back to its
                    // loading resource.
                    if (!TextUtils.isEmpty(history.thumbImage)) {
                        strURL = "file://" + history.thumbImage;
                    }

                    // GIF thumbnails use the animated loader bound to this fragment's lifecycle;
                    // other images use the static loader, both with the same crop transformation.
                    if (ThemeFileUtil.isGif(getContext(), history.thumbImage)) {
                        ImageLoader2.setGifImageIntoImageView(MyThemeListView.this, thumbnailView, strURL, getGlideLoadingResourceId(), transformation);
                    } else {
                        ImageLoader2.setImageIntoImageView(thumbnailView, strURL, getGlideLoadingResourceId(), false, isNormalType, transformation);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if(functionVisible) {
                functionLayout.setVisibility(View.VISIBLE);
            } else {
                functionLayout.setVisibility(View.GONE);
            }

            if(paddingTopAndBottom) {
                itemTitleView.setPadding(itemTitleView.getPaddingLeft(), itemTitleView.getPaddingTop(), itemTitleView.getPaddingRight(), itemTitleView.getPaddingTop());
            } else {
                itemTitleView.setPadding(itemTitleView.getPaddingLeft(), itemTitleView.getPaddingTop(), itemTitleView.getPaddingRight(), 0);
            }
            // 디자인 이름 설정
            String titleString = history.title;
            // Text direction follows the title's script, while gravity follows the layout
            // direction, so a Persian title in a left-to-right layout still starts at the left
            // edge.
            boolean isPersian = PersianTextChecker.isTextPersian(titleString);
            itemTitleView.setTextDirection(isPersian ? TextView.TEXT_DIRECTION_RTL : TextView.TEXT_DIRECTION_LTR);
            itemTitleView.setGravity(CommonListUtils.isRTL(getContext()) ? Gravity.END : Gravity.START);
            itemTitleView.setText(titleString);

            // 선택 표시 설정
            selectIndicator.setVisibility(isCurrent && !isEditMode(this.position) ? View.VISIBLE : View.GONE);
            itemCoverLayout.setVisibility(isCurrent && !isEditMode(this.position)? View.VISIBLE : View.GONE);
            checkIndicator.setVisibility(isEditMode(this.position) ? View.VISIBLE : View.GONE);

            setCover(itemCoverLayout, imageCoverLayout, thumbnailView, isCurrent, position);

            // 편집 모드일 때의 스타일 설정
            if (isEditMode(this.position)) {
                // Checked rows use the main theme color; unchecked rows use the fixed color
                // 0x40000000 and an unchecked indicator drawable.
                int color = ContextCompat.getColor(getContext(), R.color.libthm_main_on_color);
                if (!isSelectedPosition) {
                    color = 0x40000000;
                }

                Drawable checkIndicatorDrawable = new CheckIndicatorDrawable(color, !isSelectedPosition);
                checkIndicator.setBackground(checkIndicatorDrawable);

                Drawable drawable = itemLayout.getBackground();
                if (getContext() != null && drawable instanceof GradientDrawable && drawable.getConstantState() != null) {
                    // The background is copied through its constant state and mutated so the
                    // transparent fill and stroke changes do not leak into other rows that share
                    // the same drawable state.
                    GradientDrawable shape = (GradientDrawable) drawable.getConstantState().newDrawable().mutate();
                    shape.setColor(Color.TRANSPARENT);

                    // 선택된 아이템에만 테두리 및 앵커 추가
                    if (isSelectedPosition) {
                        // Checked rows get a 2 dp stroke in the theme color and a white check
                        // image; unchecked rows get a zero-width stroke and no image.
                        int strokeWidth = DisplayUtils.dpToPixel(getContext(), 2);
                        checkIndicator.setImageResource(R.drawable.libthm_theme_check_white);
                        shape.setStroke(strokeWidth, color);
                    } else {
                        checkIndicator.setImageDrawable(null);
                        shape.setStroke(0,color);
                    }

                    outlineView.setBackground(shape);
                    outlineView.setVisibility(View.VISIBLE);
                }
            } else {
                // 선택 해제 시 기본 테마 스타일 적용
                Drawable drawable = itemLayout.getBackground();
                // Outside edit mode every row gets the normal stroke color and width from
                // resources, which also undoes any edit-mode outline a recycled holder may carry.
                if (getContext() != null && drawable instanceof GradientDrawable && drawable.getConstantState() != null) {
                    int bgStrokeColor = ContextCompat.getColor(getContext(), R.color.libthm_bg_stroke_color);
                    GradientDrawable shape = (GradientDrawable) drawable.getConstantState().newDrawable().mutate();
                    shape.setColor(Color.TRANSPARENT);
                    shape.setStroke((int) getResourceHelper().getDimension("libthm_bg_stroke_width"), bgStrokeColor);
                    outlineView.setBackground(shape);
                    outlineView.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Assumes two columns: positions 0 and 1 form the top row, even positions the left column
         * and odd positions the right.
         */
        public final void adjustPadding(int position) {
            if (adjustPaddingToList()) {
                // The bottom padding is read as the base and written back unchanged, so repeated
                // binds of a recycled holder do not keep growing the padding.
                int paddingSum = itemView.getPaddingBottom();

                // With a base of 8 px, position 0 gets left 16, top 16, right 8, bottom 8, and
                // position 3 gets left 8, top 8, right 16, bottom 8.
                int topPadding = position < 2 ? paddingSum * 2 : paddingSum; // 첫 번째 줄에는 큰 topPadding
                int leftPadding = position % 2 == 0 ? paddingSum * 2 : paddingSum; // 첫 번째 열에는 큰 leftPadding
                int rightPadding = position % 2 == 1 ? paddingSum * 2 : paddingSum; // 두 번째 열에는 큰 rightPadding
                int bottomPadding = paddingSum; // 기본 bottomPadding

                itemView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            }
        }
    }

    /**
     * 편집모드에서 선택 개수에 따라 삭제버튼 label 변경.
     */
    public final void updateDeleteButton() {
        if (deleteAreaButton != null) {
            int selectedCount = CommonListUtils.countOf(selectedPositions);
            // The button appears only in edit mode with at least one checked row; the label is
            // left as it was when the count is zero.
            deleteAreaButton.setVisibility(mIsEditMode && selectedCount > 0 ? View.VISIBLE : View.GONE);
            if (selectedCount > 0) {
                // The format string is found by resource name and filled with the count, so the
                // label reads the number of themes to delete.
                int stringFormat = getResourceHelper().string.get("libthm_btn_label_delete_n_theme");
                String str = getContext().getResources().getString(stringFormat, selectedCount);
                deleteAreaButton.setText(str);
            }
        }
    }

    /**
     * 히스토리 에 따른 visiblity 설정
     */
    public final void updateViewVisibility() {
        try {
            // countOf treats a null list as empty, so with no histories the placeholder shows and
            // the list hides.
            boolean hasHistory = CommonListUtils.countOf(histories) > 0;
            if (noThemeView != null) {
                noThemeView.setVisibility(hasHistory ? View.GONE : View.VISIBLE);
            }
            if (deleteButton != null) {
                deleteButton.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
            }
            // The adapter is refreshed inside the try block, so a failure there is logged and the
            // edit-mode updates below still run.
            refreshList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (deleteButton != null) {
            // Runs after the history check, so this edit-mode test decides the delete button's
            // final visibility.
            deleteButton.setVisibility(mIsEditMode ? View.GONE : View.VISIBLE);
        }

        if (settingButton != null) {
            if (DesignKeyboardChecker.getInstance(getContext()).isOwnKeyboard()) {
                settingButton.setVisibility(View.GONE);
            } else {
                // A subclass can override this to manage its own app bar icon; the base version
                // sets visibility from mIsEditMode.
                setAppbarSettingVisibility(mIsEditMode ? View.GONE : View.VISIBLE);
            }
        }
        if (titleView != null) {
            titleView.setVisibility(mIsEditMode ? View.GONE : View.VISIBLE);
        }

        if (selectView != null) {
            selectView.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
        }

        if (cancelButton != null) {
            cancelButton.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
        }
    }

    public ViewGroup getAppbarSettingIcon() {
        return settingButton;
    }

    public void setAppbarSettingVisibility(int visibility) {
        settingButton.setVisibility(mIsEditMode ? View.GONE : View.VISIBLE);
    }

    /**
     * 커스텀 영역에 view 추가
     */
    public void addCustomView(View root, int index) {
        // Throws if called before onCreateView has assigned customLayout.
        customLayout.addView(root, index);
    }

    /**
     * 설정버튼 클릭 시 호출.
     */
    public void goToSetting(){}

    public void showKeyboardPreview(boolean show) {
    }

    /**
     * 편집모드 전환 후 선택 목록 초기화 및 화면 갱신.
     */
    public final void toggleEditMode() {
        // Flipping the flag, clearing checked rows and refreshing together keep the title bar,
        // delete area and rows consistent with the new mode.
        mIsEditMode = !mIsEditMode;
        selectedPositions.clear();
        updateViewVisibility();
    }

    /**
     * The position is not used here; subclasses can override to exclude particular rows from edit
     * mode.
     */
    public boolean isEditMode(int position) {
        return mIsEditMode;
    }

    public final boolean isSelectedPosition(int position) {
        // Always false outside edit mode, so no row looks checked after leaving it.
        return mIsEditMode ? selectedPositions.contains(position) : false;
    }

    public final boolean isCurrentPosition(int position) {
        try {
            int count = CommonListUtils.countOf(hashKeys);
            // A position beyond the known keys, such as the ad row, is never current.
            if (count > 0 && position < count) {
                String hashKey = hashKeys.get(position);

                // The tapped key wins over the recent key; when both are null no row is current.
                if (selectedHashKey != null) {
                    return selectedHashKey.equals(hashKey);
                } else if (recentHashKey != null) {
                    return recentHashKey.equals(hashKey);
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    public void onItemClickFromEdit(int position) {
        // Boxing to Integer makes remove match the stored value instead of treating the number as
        // a list index.
        Integer value = Integer.valueOf(position);
        if (selectedPositions.contains(value)) {
            selectedPositions.remove(value);
        } else {
            selectedPositions.add(value);
        }
        // Only the tapped row is redrawn, then the delete label is recounted.
        recyclerView.getAdapter().notifyItemChanged(position);
        updateDeleteButton();
    }

    @Override
    public void onKeyboardPreviewVisibilityChanged() {
        super.onKeyboardPreviewVisibilityChanged();
        // Scans keys in order and stops at the first current row, then scrolls to it; nothing
        // happens if no row is current.
        int countOf = CommonListUtils.countOf(hashKeys);
        int pos = -1;
        for (int i = 0; i < countOf; i++) {
            if (isCurrentPosition(i)) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            recyclerView.scrollToPosition(pos);
        }
    }

    public final void showDeleteConfirm() {
        int count = CommonListUtils.countOf(selectedPositions);
        // Does nothing unless at least one row is checked, so the dialog never asks to delete zero
        // themes.
        if (count < 1) {
            return;
        }

        Context context = getContext();
        if (context != null) {
            ConfirmDialog dialog = new ConfirmDialog(context, 2, new ConfirmDialog.ButtonListener() {
                @Override
                public void onRemove() {
                    deleteSelectedThemes();
                }

                @Override
                public void onCancel() {
                }
            });
            // The dialog receives the checked count; deletion runs only from its remove callback.
            dialog.setCandiCount(count);
            dialog.show();
        }
    }

    public final void deleteSelectedThemes() {
        int count = CommonListUtils.countOf(selectedPositions);
        // Every checked position is mapped through hashKeys before reloading, so indexes still
        // refer to the list the user saw; a toast follows each successful deletion and a failure
        // skips only that key.
        for (int i = 0; i < count; i++) {
            try {
                deleteThemeByKey(hashKeys.get(selectedPositions.get(i)));
                ToastUtils.showToast(getContext(), getResourceHelper().getString("libthm_toast_my_theme_deleted"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reloading comes after the loop because it replaces hashKeys; toggling then leaves edit
        // mode, clears the selection and refreshes the list.
        reloadHistories();
        toggleEditMode();
    }

    public void deleteThemeByKey(String hashKey) {
    }

    public final void applySelectedTheme() {
        if (mCurrentHistory == null) {
            return;
        }
        // The theme description is reset before each apply; in this class nothing sets it again,
        // so getSelectedTheme returns null.
        mCurrentTheme = null;
        if(mCurrentHistory.type == 1002) {
            // Type 1002 opens the photo editor with request code 2048, which onActivityResult
            // matches to finish or cancel the choice.
            goPhotoEditActivity(getLifecycleActivity(), mCurrentHistory, 2048);
        } else {
            onSelectedThemeChanged();
        }
    }

    public void onSelectedThemeChanged() {
    }

    /**
     * 목록을 갱신하고 삭제버튼 label 갱신
     */
    public final void refreshList() {
        if (recyclerView != null) {
            // The adapter is assumed to be attached whenever recyclerView is set, which
            // onCreateView does before any refresh.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        updateDeleteButton();
    }

    public void goPhotoEditActivity(Activity activity, ThemeHistory themeDescript, int request){}

    @Override
    public ThemeDescript getSelectedTheme() {
        return mCurrentTheme;
    }

    @Override
    public ThemeHistory getSelectedThemeHistory() {
        return null;
    }

    /**
     * 다운로드 버튼 클릭에따른 함수
     *
     * @param history
     */
    public void addThemeToGallery(Context context, ThemeHistory history) {
        // A null history is ignored; a null context also skips the save, inside the try.
        if (history == null) {
            return;
        }

        try {
            String fullFilename = history.thumbImage;
            if (context != null) {
                // The copy is named with the current time in milliseconds plus .gif or .jpg, so
                // repeated saves of one theme make separate files.
                String copyFile = String.valueOf(System.currentTimeMillis());
                if (ThemeFileUtil.isGif(fullFilename)) {
                    copyFile += ".gif";
                } else {
                    copyFile += ".jpg";
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Android 10 and later the helper writes into the shared pictures
                    // collection, and the toast shows only if it returns a Uri.
                    Uri uri = ThemeFileUtil.makeFileToPicture(context, fullFilename, copyFile);
                    if (uri != null) {
                        showDownloadToast(context, history.title);
                    }
                } else {
                    // Older versions copy straight into the public Pictures folder under a
                    // subfolder named after the app, and copyFile then asks the media scanner to
                    // index it.
                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() +
                            File.separator + ThemeFileUtil.getAppName(context) + File.separator;
                    String savePath = path + copyFile;
                    if (!TextUtils.isEmpty(savePath)) {
                        File newFile = new File(savePath);
                        File oldFile = new File(fullFilename);
                        copyFile(oldFile, newFile);

                        showDownloadToast(context, history.title);
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns without writing when the source is missing; otherwise it creates the destination and
     * its parent folders, copies the whole file, and requests a media scan.
     */
    public final void copyFile(File inputFile, File outputFile) {
        try {
            if (!inputFile.exists()) {
                return;
            }
            if (!outputFile.exists()) {
                // The parent folder is taken as everything before the last separator in the output
                // path.
                String dir = outputFile.getPath().substring(0, outputFile.getPath().lastIndexOf(File.separator));
                File fileDir = new File(dir);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                outputFile.createNewFile();
            }

            FileChannel inChannel = new FileInputStream(inputFile).getChannel();
            FileChannel outChannel = new FileOutputStream(outputFile).getChannel();
            if (outChannel != null && inChannel != null) {
                // Copies from offset 0 for the full source size in one transfer.
                outChannel.transferFrom(inChannel, 0, inChannel.size());
            }
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
            if (getContext() != null) {
                scanMediaFile(getContext(), outputFile.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 다운로드시 toast메시지 보여주는 함수
     *
     * @param context
     * @param title   파일이름
     */
    public final void showDownloadToast(Context context, String title) {
        // The message format is found by resource name and filled with the theme title.
        ToastUtils.showToast(context, getString(getResourceHelper().string.get("libthm_my_theme_download_finished"), title));
    }

    /**
     * 저장한 파일이 갤러리에 보이도록 미디어 스캔을 요청하는 코드
     *
     * @param context
     * @param path
     */
    public final void scanMediaFile(Context context, String path) {
        // Broadcasting the scan request with a file Uri makes the saved image show up in gallery
        // apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * File로부터 FileProvider Uri를 얻는 코드.
     */
    public Uri getUriForFile(@NonNull Context context, @NonNull String authority, @NonNull File file) {
        // Kept as an overridable wrapper so subclasses can change how the share Uri is produced.
        return FileProvider.getUriForFile(context, authority, file);
    }

    /**
     * 공유하기 버튼 클릭하였을 경우.
     */
    public final void shareTheme(ThemeHistory themeHistory) {
        if (themeHistory == null) {
            return;
        }

        try {
            String fullFilename = themeHistory.thumbImage;
            shareImage(getContext(), fullFilename);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 외부 공유하기 위한 함수
     *
     * @param activity
     */
    public final void shareImage(Context activity, String path) {
        try {
            // Returns quietly for a null context or blank path, so no share sheet opens.
            if (activity == null || TextUtils.isEmpty(path)) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);

            File file = new File(path);
            String copyFile = String.valueOf(System.currentTimeMillis());
            // The MIME type and the copy's extension are chosen together from the GIF check.
            if (ThemeFileUtil.isGif(path)) {
                intent.setType("image/gif");
                copyFile += ".gif";
            } else {
                intent.setType("image/jpeg");
                copyFile += ".jpg";
            }
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android 10 and later the share Uri comes from the same pictures helper used
                // for saving, so sharing also leaves a copy in the shared pictures collection.
                uri = ThemeFileUtil.makeFileToPicture(activity, path, copyFile);
            } else {
                // Older versions copy into the app cache and share it through a FileProvider whose
                // authority is the package name plus ".fileprovider.theme", which must match a
                // provider declared for the app.
                File ouputFile = new File(activity.getCacheDir(), copyFile);
                copyFile(file, ouputFile);
                uri = getUriForFile(activity, activity.getPackageName() + ".fileprovider.theme", ouputFile);
            }
            if (uri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // The chooser has an empty title and opens only if a Uri was obtained.
                activity.startActivity(Intent.createChooser(intent, ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 광고달기
     *
     * */
    public final void attachAdView(ViewGroup container, FineADView ad) {
        try {
            if(getContext() != null) {
                // The container is cleared and refilled on every call, so rebinding the ad row
                // never stacks banner layouts.
                container.removeAllViews();

                WideBannerAdItemBinding binding = WideBannerAdItemBinding.inflate(LayoutInflater.from(container.getContext()), container, false);
                View root = binding.getRoot();
                ViewGroup adLayout = root.findViewById(R.id.fl_wide_banner_ad_container);
                if (ad != null) {
                    try {
                        // The banner is removed from any container it was attached to before,
                        // since a view can have only one parent.
                        if (ad.getParent() != null) {
                            ((ViewGroup) ad.getParent()).removeAllViews();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    adLayout.removeAllViews();
                    adLayout.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }


                int paddingHorizontal = DisplayUtils.dpToPixel(getContext(), 10);
                int paddingVertical = DisplayUtils.dpToPixel(getContext(), 50);
                int adHeight = DisplayUtils.dpToPixel(getContext(), 298);
                // Each part is converted from dp on its own, so the row is about 50 + 298 + 50 =
                // 398 dp tall, with the padding inside that height.
                int height = paddingVertical + adHeight + paddingVertical;
                ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;

                root.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                container.addView(root, params);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackButtonClick() {
        // In edit mode the back press only leaves edit mode and is reported as handled.
        if(mIsEditMode) {
            toggleEditMode();
            return true;
        }
        return super.onBackButtonClick();
    }

    @Override
    public void onCancelButtonClick() {
        super.onCancelButtonClick();
        try {
            // Clearing the tapped selection lets isCurrentPosition fall back to recentHashKey once
            // onShow reloads the list.
            mCurrentHistory = null;
            selectedHashKey = null;
            onShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the photo editor request started from applySelectedTheme is handled; other request
        // codes and result codes are ignored.
        if (requestCode == 2048) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // A successful edit clears the tapped selection, reloads the list so the new
                    // theme appears, and then reports completion.
                    mCurrentHistory = null;
                    selectedHashKey = null;
                    reloadHistories();
                    updateViewVisibility();
                    onCompleteThemeSetting();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                onCancelButtonClick();
            }
        }
    }

    public MultiTransformation<Bitmap> getMultiTransformation(int radius) {
        MultiTransformation<Bitmap> imageTransformPair = null;
        // Center crop runs first, then the crop transformation with the given corner radius
        // anchored to the top.
        imageTransformPair = new MultiTransformation<Bitmap>(new CenterCrop(), new CropTransformation(getLifecycleActivity(), radius, 0, CropTransformation.CropPosition.TOP));
        return imageTransformPair;
    }

    public int getColumnSize() {
        // Two columns; the span lookup and the thumbnail width use this value, while adjustPadding
        // assumes two columns directly.
        return 2;
    }
}
