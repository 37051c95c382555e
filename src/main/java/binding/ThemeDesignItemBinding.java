/*
 * Binds the theme design list-item layout. It inflates the layout, looks up sixteen required child
 * views in a fixed order, and wraps them with the FrameLayout root in one holder of final fields.
 * bind is the one place that checks the views exist, and the first view found absent stops binding
 * with a NullPointerException that names its resource. Callers then reach the image, badge,
 * indicators, download and share containers, text views and outline through the public fields.
 */
package binding;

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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvano.feature.R;

/**
 * Every field is final and set once by the constructor; the view objects themselves stay mutable
 * and come from the bound hierarchy when built through bind.
 */
public final class ThemeDesignItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView checkIndicator;

  @NonNull
  public final ImageView hotOrNewBadge;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout llDesignDownCnt;

  @NonNull
  public final LinearLayout llThemeDesignItem;

  @NonNull
  public final LinearLayout llThemeDownload;

  @NonNull
  public final LinearLayout llThemeDownloadParent;

  @NonNull
  public final LinearLayout llThemeShare;

  @NonNull
  public final RelativeLayout rlListThemeIndicator;

  @NonNull
  public final RelativeLayout rlThemeDesignImageCover;

  @NonNull
  public final RelativeLayout rlThemeDesignItemCover;

  /**
   * Typed ConstraintLayout despite its rl prefix, unlike the RelativeLayout fields beside it.
   */
  @NonNull
  public final ConstraintLayout rlThemeFunction;

  @NonNull
  public final FrameLayout selectIndicator;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvDesignDownCnt;

  /**
   * Declared as plain View, so any view class under this id satisfies the binding.
   */
  @NonNull
  public final View viewOutline;

  /**
   * Stores the references without checking them; code that calls this directly instead of bind
   * must supply non-null views itself.
   */
  public ThemeDesignItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView checkIndicator, @NonNull ImageView hotOrNewBadge,
      @NonNull ImageView imageView, @NonNull LinearLayout llDesignDownCnt,
      @NonNull LinearLayout llThemeDesignItem, @NonNull LinearLayout llThemeDownload,
      @NonNull LinearLayout llThemeDownloadParent, @NonNull LinearLayout llThemeShare,
      @NonNull RelativeLayout rlListThemeIndicator, @NonNull RelativeLayout rlThemeDesignImageCover,
      @NonNull RelativeLayout rlThemeDesignItemCover, @NonNull ConstraintLayout rlThemeFunction,
      @NonNull FrameLayout selectIndicator, @NonNull TextView textView,
      @NonNull TextView tvDesignDownCnt, @NonNull View viewOutline) {
    this.rootView = rootView;
    this.checkIndicator = checkIndicator;
    this.hotOrNewBadge = hotOrNewBadge;
    this.imageView = imageView;
    this.llDesignDownCnt = llDesignDownCnt;
    this.llThemeDesignItem = llThemeDesignItem;
    this.llThemeDownload = llThemeDownload;
    this.llThemeDownloadParent = llThemeDownloadParent;
    this.llThemeShare = llThemeShare;
    this.rlListThemeIndicator = rlListThemeIndicator;
    this.rlThemeDesignImageCover = rlThemeDesignImageCover;
    this.rlThemeDesignItemCover = rlThemeDesignItemCover;
    this.rlThemeFunction = rlThemeFunction;
    this.selectIndicator = selectIndicator;
    this.textView = textView;
    this.tvDesignDownCnt = tvDesignDownCnt;
    this.viewOutline = viewOutline;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have nothing to build LayoutParams from, so a
   * caller that adds the view later supplies its own.
   */
  @NonNull
  public static ThemeDesignItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemeDesignItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes inflate return the item root rather than the parent, while the
    // parent is still used for layout params. The item is then added by hand, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.libthm_list_item_design_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemeDesignItemBinding bind(@NonNull View rootView) {
    // id of the view looked up last; names the missing view on failure
    int id;
    // A failed lookup breaks out with id still naming that view; success returns from inside the
    // block, so the lines after it run only when a view is missing.
    missingId: {
      // Lookup order decides which id is reported: if hotOrNewBadge and textView were both absent,
      // the message would name hotOrNewBadge, the earlier one.
      id = R.id.checkIndicator;
      ImageView checkIndicator = ViewBindings.findChildViewById(rootView, id);
      if (checkIndicator == null) {
        break missingId;
      }

      id = R.id.hotOrNewBadge;
      ImageView hotOrNewBadge = ViewBindings.findChildViewById(rootView, id);
      if (hotOrNewBadge == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ll_design_down_cnt;
      LinearLayout llDesignDownCnt = ViewBindings.findChildViewById(rootView, id);
      if (llDesignDownCnt == null) {
        break missingId;
      }

      id = R.id.ll_theme_design_item;
      LinearLayout llThemeDesignItem = ViewBindings.findChildViewById(rootView, id);
      if (llThemeDesignItem == null) {
        break missingId;
      }

      id = R.id.ll_theme_download;
      LinearLayout llThemeDownload = ViewBindings.findChildViewById(rootView, id);
      if (llThemeDownload == null) {
        break missingId;
      }

      id = R.id.ll_theme_download_parent;
      LinearLayout llThemeDownloadParent = ViewBindings.findChildViewById(rootView, id);
      if (llThemeDownloadParent == null) {
        break missingId;
      }

      id = R.id.ll_theme_share;
      LinearLayout llThemeShare = ViewBindings.findChildViewById(rootView, id);
      if (llThemeShare == null) {
        break missingId;
      }

      id = R.id.rl_list_theme_indicator;
      RelativeLayout rlListThemeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (rlListThemeIndicator == null) {
        break missingId;
      }

      id = R.id.rl_theme_design_image_cover;
      RelativeLayout rlThemeDesignImageCover = ViewBindings.findChildViewById(rootView, id);
      if (rlThemeDesignImageCover == null) {
        break missingId;
      }

      id = R.id.rl_theme_design_item_cover;
      RelativeLayout rlThemeDesignItemCover = ViewBindings.findChildViewById(rootView, id);
      if (rlThemeDesignItemCover == null) {
        break missingId;
      }

      id = R.id.rl_theme_function;
      // findChildViewById is generic, so a view of another type under this id shows up as a
      // ClassCastException at this assignment rather than as a null.
      ConstraintLayout rlThemeFunction = ViewBindings.findChildViewById(rootView, id);
      if (rlThemeFunction == null) {
        break missingId;
      }

      id = R.id.selectIndicator;
      FrameLayout selectIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectIndicator == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_design_down_cnt;
      TextView tvDesignDownCnt = ViewBindings.findChildViewById(rootView, id);
      if (tvDesignDownCnt == null) {
        break missingId;
      }

      // This is the last required view; reaching the return below means all sixteen were found.
      id = R.id.view_outline;
      View viewOutline = ViewBindings.findChildViewById(rootView, id);
      if (viewOutline == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a FrameLayout throws ClassCastException only
      // after every child has been found.
      return new ThemeDesignItemBinding((FrameLayout) rootView, checkIndicator, hotOrNewBadge, imageView, llDesignDownCnt, llThemeDesignItem, llThemeDownload, llThemeDownloadParent, llThemeShare, rlListThemeIndicator, rlThemeDesignImageCover, rlThemeDesignItemCover, rlThemeFunction, selectIndicator, textView, tvDesignDownCnt, viewOutline);
    }

    // getResourceName turns the id into its full package:type/entry name for the message.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
