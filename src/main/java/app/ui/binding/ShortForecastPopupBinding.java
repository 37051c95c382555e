/*
 * Wraps the short-forecast popup layout, whose root is a LinearLayout, with typed references to
 * its one image and one text view. inflate builds the view tree and passes its root to bind; bind
 * finds both children by id and throws a NullPointerException naming the first id it cannot find.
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
 * View binding for the weatherlib_forecast_short_popup layout.
 */
public final class ShortForecastPopupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivShortForecastPopup;

  @NonNull
  public final TextView tvShortForecastPopup;

  /**
   * Stores the given views unchecked; callers other than bind must supply the matching children of
   * rootView themselves.
   */
  public ShortForecastPopupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivShortForecastPopup, @NonNull TextView tvShortForecastPopup) {
    this.rootView = rootView;
    this.ivShortForecastPopup = ivShortForecastPopup;
    this.tvShortForecastPopup = tvShortForecastPopup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortForecastPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortForecastPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the popup's root; with a parent supplied, its
    // layout parameters are still generated from the XML.
    View root = inflater.inflate(R.layout.weatherlib_forecast_short_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortForecastPopupBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    missingId: {
      // Image is looked up before text, so if both are absent the error names
      // iv_short_forecast_popup.
      id = R.id.iv_short_forecast_popup;
      ImageView ivShortForecastPopup = ViewBindings.findChildViewById(rootView, id);
      if (ivShortForecastPopup == null) {
        break missingId;
      }

      id = R.id.tv_short_forecast_popup;
      TextView tvShortForecastPopup = ViewBindings.findChildViewById(rootView, id);
      if (tvShortForecastPopup == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a LinearLayout, e.g. when bind is given a
      // child rather than the layout's root.
      return new ShortForecastPopupBinding((LinearLayout) rootView, ivShortForecastPopup,
          tvShortForecastPopup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
