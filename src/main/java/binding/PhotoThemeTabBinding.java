/*
 * Gives typed, non-null references to the CoordinatorLayout root of
 * libthm_view_tab_sel_theme_photo_v2 and its named descendants, among them a RecyclerView, a
 * MaterialCardView, a radio group with three radio buttons, and several frame, relative and linear
 * layouts and text views. The no-parent inflate delegates to the three-argument inflate, which
 * hands the inflated tree to bind. bind resolves every child in a fixed order and builds the
 * binding only when all of them are present. If one is absent it throws a NullPointerException
 * naming the first missing ID. The root is exposed twice, as rootView and as llRoot, and both
 * fields refer to the same object.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.jalvano.feature.R;

public final class PhotoThemeTabBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final MaterialCardView cvThemePhotoSuggestProhibitedWord;

  @NonNull
  public final FrameLayout flSearchGiftAdParent;

  @NonNull
  public final ImageView ivFloatingGoTop;

  @NonNull
  public final ImageView ivKeyword;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final FrameLayout keywordContainer;

  /**
   * Bound as a RecyclerView, even though KeywordListPopupBinding binds an ID of the same name as a
   * ListView. Each class resolves IDs only inside the layout it inflates or is given.
   */
  @NonNull
  public final RecyclerView listview;

  /**
   * The same instance as rootView, because bind casts the root for this field instead of searching
   * for it.
   */
  @NonNull
  public final CoordinatorLayout llRoot;

  @NonNull
  public final LinearLayout llThemePhotoSuggestProhibitedWord;

  /**
   * The three radio buttons and rgThemePhotoSearchResult are looked up independently. bind does
   * not check that the buttons actually sit inside that group.
   */
  @NonNull
  public final RadioButton rbThemePhotoSearchResultAll;

  @NonNull
  public final RadioButton rbThemePhotoSearchResultGif;

  @NonNull
  public final RadioButton rbThemePhotoSearchResultPhoto;

  @NonNull
  public final RadioGroup rgThemePhotoSearchResult;

  @NonNull
  public final RelativeLayout rlKeyword;

  @NonNull
  public final RelativeLayout rlKeywordMore;

  @NonNull
  public final RelativeLayout rlThemePhotoSearchResultCheckbox;

  /**
   * Declared as LinearLayout, so the view with this ID must be a LinearLayout or a subclass.
   * Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rlThemePhotoSearchResultText;

  @NonNull
  public final FrameLayout searchArea;

  @NonNull
  public final TextView tvKeyword;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvThemePhotoCleanWebCircumstances;

  @NonNull
  public final TextView tvThemePhotoSearchResultText;

  @NonNull
  public final TextView tvThemePhotoSuggestProhibitedWord;

  /**
   * Twenty-four parameters, several of them of the same type next to each other. Swapping two
   * TextView or RelativeLayout arguments still compiles but binds the wrong views, so the argument
   * order here and in bind must match the field order.
   */
  public PhotoThemeTabBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialCardView cvThemePhotoSuggestProhibitedWord,
      @NonNull FrameLayout flSearchGiftAdParent, @NonNull ImageView ivFloatingGoTop,
      @NonNull ImageView ivKeyword, @NonNull ImageView ivMore,
      @NonNull FrameLayout keywordContainer, @NonNull RecyclerView listview,
      @NonNull CoordinatorLayout llRoot, @NonNull LinearLayout llThemePhotoSuggestProhibitedWord,
      @NonNull RadioButton rbThemePhotoSearchResultAll,
      @NonNull RadioButton rbThemePhotoSearchResultGif,
      @NonNull RadioButton rbThemePhotoSearchResultPhoto,
      @NonNull RadioGroup rgThemePhotoSearchResult, @NonNull RelativeLayout rlKeyword,
      @NonNull RelativeLayout rlKeywordMore,
      @NonNull RelativeLayout rlThemePhotoSearchResultCheckbox,
      @NonNull LinearLayout rlThemePhotoSearchResultText, @NonNull FrameLayout searchArea,
      @NonNull TextView tvKeyword, @NonNull TextView tvNumber,
      @NonNull TextView tvThemePhotoCleanWebCircumstances,
      @NonNull TextView tvThemePhotoSearchResultText,
      @NonNull TextView tvThemePhotoSuggestProhibitedWord) {
    this.rootView = rootView;
    this.cvThemePhotoSuggestProhibitedWord = cvThemePhotoSuggestProhibitedWord;
    this.flSearchGiftAdParent = flSearchGiftAdParent;
    this.ivFloatingGoTop = ivFloatingGoTop;
    this.ivKeyword = ivKeyword;
    this.ivMore = ivMore;
    this.keywordContainer = keywordContainer;
    this.listview = listview;
    this.llRoot = llRoot;
    this.llThemePhotoSuggestProhibitedWord = llThemePhotoSuggestProhibitedWord;
    this.rbThemePhotoSearchResultAll = rbThemePhotoSearchResultAll;
    this.rbThemePhotoSearchResultGif = rbThemePhotoSearchResultGif;
    this.rbThemePhotoSearchResultPhoto = rbThemePhotoSearchResultPhoto;
    this.rgThemePhotoSearchResult = rgThemePhotoSearchResult;
    this.rlKeyword = rlKeyword;
    this.rlKeywordMore = rlKeywordMore;
    this.rlThemePhotoSearchResultCheckbox = rlThemePhotoSearchResultCheckbox;
    this.rlThemePhotoSearchResultText = rlThemePhotoSearchResultText;
    this.searchArea = searchArea;
    this.tvKeyword = tvKeyword;
    this.tvNumber = tvNumber;
    this.tvThemePhotoCleanWebCircumstances = tvThemePhotoCleanWebCircumstances;
    this.tvThemePhotoSearchResultText = tvThemePhotoSearchResultText;
    this.tvThemePhotoSuggestProhibitedWord = tvThemePhotoSuggestProhibitedWord;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoThemeTabBinding inflate(@NonNull LayoutInflater inflater) {
    // The root gets no parent layout params and is not attached, so the caller must place
    // getRoot() into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoThemeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only for layout params, and attachToRoot is always false. A null
    // parent with attachToParent set to true fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.libthm_view_tab_sel_theme_photo_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup must succeed for a binding to be returned. The order of the steps decides which
   * ID is reported when several are missing. For example, with both iv_more and tv_number absent,
   * the message names iv_more, because it is checked earlier.
   */
  @NonNull
  public static PhotoThemeTabBinding bind(@NonNull View rootView) {
    int id;
    // Assigning id before each lookup is what lets the code after the block report the failing
    // view. Moving an assignment after its lookup would make the message name the previous ID.
    missingId: {
      id = R.id.cv_theme_photo_suggest_prohibited_word;
      MaterialCardView cvThemePhotoSuggestProhibitedWord = ViewBindings.findChildViewById(rootView, id);
      if (cvThemePhotoSuggestProhibitedWord == null) {
        break missingId;
      }

      id = R.id.fl_search_gift_ad_parent;
      FrameLayout flSearchGiftAdParent = ViewBindings.findChildViewById(rootView, id);
      if (flSearchGiftAdParent == null) {
        break missingId;
      }

      id = R.id.iv_floating_go_top;
      ImageView ivFloatingGoTop = ViewBindings.findChildViewById(rootView, id);
      if (ivFloatingGoTop == null) {
        break missingId;
      }

      id = R.id.iv_keyword;
      ImageView ivKeyword = ViewBindings.findChildViewById(rootView, id);
      if (ivKeyword == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.keyword_container;
      FrameLayout keywordContainer = ViewBindings.findChildViewById(rootView, id);
      if (keywordContainer == null) {
        break missingId;
      }

      id = R.id.listview;
      RecyclerView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only below the given view, so the root must be
      // taken from rootView directly. This cast throws ClassCastException if the layout's root is
      // not a CoordinatorLayout.
      CoordinatorLayout llRoot = (CoordinatorLayout) rootView;

      id = R.id.ll_theme_photo_suggest_prohibited_word;
      LinearLayout llThemePhotoSuggestProhibitedWord = ViewBindings.findChildViewById(rootView, id);
      if (llThemePhotoSuggestProhibitedWord == null) {
        break missingId;
      }

      id = R.id.rb_theme_photo_search_result_all;
      RadioButton rbThemePhotoSearchResultAll = ViewBindings.findChildViewById(rootView, id);
      if (rbThemePhotoSearchResultAll == null) {
        break missingId;
      }

      id = R.id.rb_theme_photo_search_result_gif;
      RadioButton rbThemePhotoSearchResultGif = ViewBindings.findChildViewById(rootView, id);
      if (rbThemePhotoSearchResultGif == null) {
        break missingId;
      }

      id = R.id.rb_theme_photo_search_result_photo;
      RadioButton rbThemePhotoSearchResultPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rbThemePhotoSearchResultPhoto == null) {
        break missingId;
      }

      id = R.id.rg_theme_photo_search_result;
      RadioGroup rgThemePhotoSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (rgThemePhotoSearchResult == null) {
        break missingId;
      }

      id = R.id.rl_keyword;
      RelativeLayout rlKeyword = ViewBindings.findChildViewById(rootView, id);
      if (rlKeyword == null) {
        break missingId;
      }

      id = R.id.rl_keyword_more;
      RelativeLayout rlKeywordMore = ViewBindings.findChildViewById(rootView, id);
      if (rlKeywordMore == null) {
        break missingId;
      }

      id = R.id.rl_theme_photo_search_result_checkbox;
      RelativeLayout rlThemePhotoSearchResultCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (rlThemePhotoSearchResultCheckbox == null) {
        break missingId;
      }

      id = R.id.rl_theme_photo_search_result_text;
      LinearLayout rlThemePhotoSearchResultText = ViewBindings.findChildViewById(rootView, id);
      if (rlThemePhotoSearchResultText == null) {
        break missingId;
      }

      id = R.id.search_area;
      FrameLayout searchArea = ViewBindings.findChildViewById(rootView, id);
      if (searchArea == null) {
        break missingId;
      }

      id = R.id.tv_keyword;
      TextView tvKeyword = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyword == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_theme_photo_clean_web_circumstances;
      TextView tvThemePhotoCleanWebCircumstances = ViewBindings.findChildViewById(rootView, id);
      if (tvThemePhotoCleanWebCircumstances == null) {
        break missingId;
      }

      id = R.id.tv_theme_photo_search_result_text;
      TextView tvThemePhotoSearchResultText = ViewBindings.findChildViewById(rootView, id);
      if (tvThemePhotoSearchResultText == null) {
        break missingId;
      }

      id = R.id.tv_theme_photo_suggest_prohibited_word;
      TextView tvThemePhotoSuggestProhibitedWord = ViewBindings.findChildViewById(rootView, id);
      if (tvThemePhotoSuggestProhibitedWord == null) {
        break missingId;
      }

      // rootView has already passed the same cast for llRoot, so this cast cannot fail at this
      // point.
      return new PhotoThemeTabBinding((CoordinatorLayout) rootView, cvThemePhotoSuggestProhibitedWord,
          flSearchGiftAdParent, ivFloatingGoTop, ivKeyword, ivMore, keywordContainer, listview,
          llRoot, llThemePhotoSuggestProhibitedWord, rbThemePhotoSearchResultAll,
          rbThemePhotoSearchResultGif, rbThemePhotoSearchResultPhoto, rgThemePhotoSearchResult,
          rlKeyword, rlKeywordMore, rlThemePhotoSearchResultCheckbox, rlThemePhotoSearchResultText,
          searchArea, tvKeyword, tvNumber, tvThemePhotoCleanWebCircumstances,
          tvThemePhotoSearchResultText, tvThemePhotoSuggestProhibitedWord);
    }
    // Only the break paths reach here. getResourceName gives the readable package:type/entry form
    // of the failing ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
