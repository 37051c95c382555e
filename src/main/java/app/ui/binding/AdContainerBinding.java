/*
 * Wraps an inflated wide-ad layout whose root is itself the FineADView, so binding looks up no
 * children and the root is the only view held.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantatix.finead.view.FineADView;
import com.lantatix.fineadscreensdk.R;

/**
 * View binding for the weatherlib_detail_view_wide_ad layout: a wide ad slot of the detail page.
 */
public final class AdContainerBinding implements ViewBinding {
  @NonNull
  public final FineADView rootView;

  public AdContainerBinding(@NonNull FineADView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FineADView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when a parent is given, so the parent
    // only supplies layout parameters; the adding happens just below, and a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.weatherlib_detail_view_wide_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdContainerBinding bind(@NonNull View rootView) {
    return new AdContainerBinding((FineADView) rootView);
  }
}
