/*
 * Binds the photo recommend title row: a FrameLayout root and one text view, found by id in bind,
 * which both inflate overloads call after inflating.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvano.feature.R;

public final class TitlePhotoRecommendImageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView tvPhotoRecommendMore;

  public TitlePhotoRecommendImageBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvPhotoRecommendMore) {
    this.rootView = rootView;
    this.tvPhotoRecommendMore = tvPhotoRecommendMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitlePhotoRecommendImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitlePhotoRecommendImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root rather than the parent. Attaching is
    // done by addView when requested, and needs a non-null parent.
    View root = inflater.inflate(R.layout.libthm_list_item_title_photo_recommend_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitlePhotoRecommendImageBinding bind(@NonNull View rootView) {
    // With a single child there is no labeled block; the missing-view check throws at once with
    // the id's resource name.
    int id = R.id.tv_photo_recommend_more;
    TextView tvPhotoRecommendMore = ViewBindings.findChildViewById(rootView, id);
    if (tvPhotoRecommendMore == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only when the text view exists; a root that is not a FrameLayout fails the cast.
    return new TitlePhotoRecommendImageBinding((FrameLayout) rootView, tvPhotoRecommendMore);
  }
}
