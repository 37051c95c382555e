/*
 * Wraps the ConstraintLayout root of libthm_view_wide_banner_ad_item together with a FrameLayout
 * container and a TextView. Both inflate overloads end in bind, which requires both children and
 * throws a NullPointerException naming the first one it cannot find.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvano.feature.R;

public final class WideBannerAdItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flWideBannerAdContainer;

  @NonNull
  public final TextView tvWideBannerAdTag;

  public WideBannerAdItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flWideBannerAdContainer, @NonNull TextView tvWideBannerAdTag) {
    this.rootView = rootView;
    this.flWideBannerAdContainer = flWideBannerAdContainer;
    this.tvWideBannerAdTag = tvWideBannerAdTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WideBannerAdItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WideBannerAdItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent only for layout params and attaches only through addView, so a null
    // parent with attachToParent set to true throws NullPointerException.
    View root = inflater.inflate(R.layout.libthm_view_wide_banner_ad_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WideBannerAdItemBinding bind(@NonNull View rootView) {
    int id;
    // The container is checked before the text view. If both are absent, the message names
    // fl_wide_banner_ad_container, because id still holds that ID when the first break leaves the
    // block.
    missingId: {
      id = R.id.fl_wide_banner_ad_container;
      FrameLayout flWideBannerAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flWideBannerAdContainer == null) {
        break missingId;
      }

      id = R.id.tv_wide_banner_ad_tag;
      TextView tvWideBannerAdTag = ViewBindings.findChildViewById(rootView, id);
      if (tvWideBannerAdTag == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new WideBannerAdItemBinding((ConstraintLayout) rootView, flWideBannerAdContainer,
          tvWideBannerAdTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName converts the ID left by the failed step into its readable resource name for
    // the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
