/*
 * Wraps the white-polar-night layout, a LinearLayout, with typed references to one icon and two
 * text views. inflate builds the tree and passes its root to bind, which finds each child by id in
 * order and throws a NullPointerException naming the first one absent. WeatherIndexBinding binds
 * its included polar-night view through this bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;

/**
 * View binding for the weatherlib_detail_view_white_polar_night layout.
 */
public final class WhitePolarNightBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivWhitePolarIcon;

  /**
   * Same id as the title in WeatherIndexSunTimeBinding; lookups are scoped to this layout's root,
   * so neither resolves to the other's view.
   */
  @NonNull
  public final TextView tvSunTitle;

  @NonNull
  public final TextView tvWhitePolar;

  public WhitePolarNightBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivWhitePolarIcon, @NonNull TextView tvSunTitle,
      @NonNull TextView tvWhitePolar) {
    this.rootView = rootView;
    this.ivWhitePolarIcon = ivWhitePolarIcon;
    this.tvSunTitle = tvSunTitle;
    this.tvWhitePolar = tvWhitePolar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhitePolarNightBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: nothing is attached and the root's XML layout parameters go unused.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhitePolarNightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view this layout's root; an attach requested with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.weatherlib_detail_view_white_polar_night, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhitePolarNightBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    missingId: {
      // Icon first, then the two texts; with the icon absent the error names iv_white_polar_icon
      // whatever else is also absent.
      id = R.id.iv_white_polar_icon;
      ImageView ivWhitePolarIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWhitePolarIcon == null) {
        break missingId;
      }

      id = R.id.tv_sun_title;
      TextView tvSunTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSunTitle == null) {
        break missingId;
      }

      id = R.id.tv_white_polar;
      TextView tvWhitePolar = ViewBindings.findChildViewById(rootView, id);
      if (tvWhitePolar == null) {
        break missingId;
      }

      // ClassCastException if rootView is not a LinearLayout.
      return new WhitePolarNightBinding((LinearLayout) rootView, ivWhitePolarIcon, tvSunTitle,
          tvWhitePolar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
