/*
 * Binds an item layout that has no child views to look up: the FrameLayout root is the whole
 * binding.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvano.feature.R;

import java.util.Objects;

public final class NoneItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public NoneItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the item root rather than the parent.
    View root = inflater.inflate(R.layout.libthm_list_item_none, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoneItemBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with message "rootView"; a root that is not a
    // FrameLayout throws ClassCastException on the next line.
    Objects.requireNonNull(rootView, "rootView");
    return new NoneItemBinding((FrameLayout) rootView);
  }
}
