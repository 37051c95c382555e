/*
 * Binds the refresh-button layout. inflate builds the view tree, and bind requires one child, the
 * ImageButton, before wrapping it together with the LinearLayout root. If that button is absent,
 * bind throws a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;

/**
 * View(R.layout.weatherlib_detail_view_error) 설정
 */
public final class ErrorViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton ibtnRefresh;

  public ErrorViewBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibtnRefresh) {
    this.rootView = rootView;
    this.ibtnRefresh = ibtnRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.weatherlib_detail_view_error, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ibtn_refresh;
      ImageButton ibtnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ibtnRefresh == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Otherwise a ClassCastException is
      // thrown, after the button was already found.
      return new ErrorViewBinding((LinearLayout) rootView, ibtnRefresh);
    }
    // The full resource name keeps the error message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
