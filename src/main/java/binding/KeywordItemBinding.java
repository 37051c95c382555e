/*
 * Binds the keyword list-item layout. It inflates the layout, finds its image view and two text
 * views, and wraps them with the LinearLayout root. A missing child fails with a
 * NullPointerException that names its resource.
 */
package binding;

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

import com.jalvano.feature.R;

public final class KeywordItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivKeyword;

  @NonNull
  public final TextView tvKeyword;

  @NonNull
  public final TextView tvNumber;

  public KeywordItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivKeyword,
      @NonNull TextView tvKeyword, @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.ivKeyword = ivKeyword;
    this.tvKeyword = tvKeyword;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeywordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated unattached so that inflate returns the item root, not the parent, while
   * the parent still supplies layout params. Attaching then happens by hand, which needs a
   * non-null parent.
   */
  @NonNull
  public static KeywordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.libthm_list_item_keyword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeywordItemBinding bind(@NonNull View rootView) {
    // id of the view looked up last; names the missing view on failure
    int id;
    // Each lookup records its id first, so a break leaves id naming the view that failed. Only
    // success returns from inside the block, so the throw below runs only when a view is missing.
    // Lookups follow field order, so the first missing view is the one reported.
    missingId: {
      id = R.id.iv_keyword;
      ImageView ivKeyword = ViewBindings.findChildViewById(rootView, id);
      if (ivKeyword == null) {
        break missingId;
      }

      id = R.id.tv_keyword;
      TextView tvKeyword = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyword == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      return new KeywordItemBinding((LinearLayout) rootView, ivKeyword, tvKeyword, tvNumber);
    }

    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
