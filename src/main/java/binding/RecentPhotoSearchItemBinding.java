/*
 * Turns the recent photo search row layout into an object with typed final fields for its
 * FrameLayout root, a delete image, a text view and a line view. Both inflate overloads end in
 * bind, which can also be called on an already inflated view. bind finds each child by id and
 * throws NullPointerException naming the first id it cannot find.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvano.feature.R;

public final class RecentPhotoSearchItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final TextView textView;

  @NonNull
  public final View viewRecentPhotoSearchLine;

  public RecentPhotoSearchItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnDelete, @NonNull TextView textView,
      @NonNull View viewRecentPhotoSearchLine) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.textView = textView;
    this.viewRecentPhotoSearchLine = viewRecentPhotoSearchLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentPhotoSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentPhotoSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation. When attachToParent is true the root is added
    // afterwards, and a null parent then throws at addView.
    View root = inflater.inflate(R.layout.libthm_list_item_recent_photo_search_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentPhotoSearchItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block past the constructor, leaving id set to the missing
    // view's id for the message below.
    missingId: {
      id = R.id.btnDelete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.view_recent_photo_search_line;
      View viewRecentPhotoSearchLine = ViewBindings.findChildViewById(rootView, id);
      if (viewRecentPhotoSearchLine == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails here with ClassCastException, even when every child
      // was found.
      return new RecentPhotoSearchItemBinding((FrameLayout) rootView, btnDelete, textView,
          viewRecentPhotoSearchLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
