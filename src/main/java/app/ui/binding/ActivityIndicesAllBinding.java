/*
 * Holds typed references to the views of the all-indices screen layout, obtained either by
 * inflating that layout or by binding an existing view tree. Both inflate overloads end in bind.
 * bind looks up each required child by ID in a fixed order and builds the binding only if every
 * one is found; otherwise it throws with the name of the first missing ID. The error area is
 * wrapped in its own nested binding rather than kept as a plain view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;

public final class ActivityIndicesAllBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bannerAdContainer;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final FrameLayout flTitleContainer;

  /**
   * Built from the layout_error view by ErrorViewBinding.bind, so that binding's own work runs
   * inside this class's bind.
   */
  @NonNull
  public final ErrorViewBinding layoutError;

  @NonNull
  public final LinearLayout llAllContainer;

  @NonNull
  public final LinearLayout llBookmarkContainer;

  @NonNull
  public final NestedScrollView svIndicesContainer;

  @NonNull
  public final TextView tvEditBtn;

  /**
   * Only stores the given views and performs no lookup or check, so any caller other than bind
   * must supply matching views itself.
   */
  public ActivityIndicesAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bannerAdContainer, @NonNull ImageView btnBack,
      @NonNull FrameLayout flTitleContainer, @NonNull ErrorViewBinding layoutError,
      @NonNull LinearLayout llAllContainer, @NonNull LinearLayout llBookmarkContainer,
      @NonNull NestedScrollView svIndicesContainer, @NonNull TextView tvEditBtn) {
    this.rootView = rootView;
    this.bannerAdContainer = bannerAdContainer;
    this.btnBack = btnBack;
    this.flTitleContainer = flTitleContainer;
    this.layoutError = layoutError;
    this.llAllContainer = llAllContainer;
    this.llBookmarkContainer = llBookmarkContainer;
    this.svIndicesContainer = svIndicesContainer;
    this.tvEditBtn = tvEditBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIndicesAllBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, inflation has no container to take layout parameters from, and the root is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIndicesAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; the addView call below does that, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.weatherlib_activity_indices_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIndicesAllBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its ID for the error below.
    int id;
    // Lookups run in the order below, so when several views are absent the error names the
    // earliest one: banner_ad_container before btn_back, and so on.
    missingId: {
      id = R.id.banner_ad_container;
      View bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdContainer == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.fl_title_container;
      FrameLayout flTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (flTitleContainer == null) {
        break missingId;
      }

      id = R.id.layout_error;
      View layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups, so anything thrown by
      // ErrorViewBinding.bind propagates before ll_all_container and later IDs are checked.
      ErrorViewBinding binding_layoutError = ErrorViewBinding.bind(layoutError);

      id = R.id.ll_all_container;
      LinearLayout llAllContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAllContainer == null) {
        break missingId;
      }

      id = R.id.ll_bookmark_container;
      LinearLayout llBookmarkContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBookmarkContainer == null) {
        break missingId;
      }

      id = R.id.sv_indices_container;
      NestedScrollView svIndicesContainer = ViewBindings.findChildViewById(rootView, id);
      if (svIndicesContainer == null) {
        break missingId;
      }

      id = R.id.tv_edit_btn;
      TextView tvEditBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvEditBtn == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type raises
      // ClassCastException here, and only after every lookup has succeeded.
      return new ActivityIndicesAllBinding((ConstraintLayout) rootView, bannerAdContainer, btnBack,
          flTitleContainer, binding_layoutError, llAllContainer, llBookmarkContainer,
          svIndicesContainer, tvEditBtn);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
