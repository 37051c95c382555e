/*
 * Holds the inflated map layout by its ConstraintLayout root only; nothing inside it is looked up
 * here, so other code must find the map's own views from getRoot().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lantatix.fineadscreensdk.R;

/**
 * View binding for the weatherlib_detail_view_map layout: the map card (its tabs are found by WeatherMapTabView).
 */
public final class MapContainerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public MapContainerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.weatherlib_detail_view_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapContainerBinding bind(@NonNull View rootView) {
    // bind does no child lookup, only a cast: a root that is not a ConstraintLayout fails with
    // ClassCastException rather than with the missing-view NullPointerException the other bindings
    // throw.
    return new MapContainerBinding((ConstraintLayout) rootView);
  }
}
