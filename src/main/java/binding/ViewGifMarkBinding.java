/*
 * Binds the gif mark view, a LinearLayout root with one TextView held in ivGifMark. bind is called
 * by the inflate overloads here and also directly by TitleImageSetBinding on its three included
 * gif mark views.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvano.feature.R;

public final class ViewGifMarkBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView ivGifMark;

  public ViewGifMarkBinding(@NonNull LinearLayout rootView, @NonNull TextView ivGifMark) {
    this.rootView = rootView;
    this.ivGifMark = ivGifMark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGifMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGifMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root. When attachToParent is true the root is
    // added with addView, and parent must not be null.
    View root = inflater.inflate(R.layout.libthm_view_gif_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGifMarkBinding bind(@NonNull View rootView) {
    int id = R.id.iv_gif_mark;
    TextView ivGifMark = ViewBindings.findChildViewById(rootView, id);
    // A missing child throws NullPointerException with the id's resource name, which also aborts
    // any enclosing binding's bind.
    if (ivGifMark == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ViewGifMarkBinding((LinearLayout) rootView, ivGifMark);
  }
}
