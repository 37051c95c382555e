/*
 * Binds the gif recommend title row: a RelativeLayout root holding a CrossFadeView and two text
 * views, all exposed as final fields. Either inflate overload inflates the layout and passes it to
 * bind, which callers may also use on a view they inflated themselves. bind looks up the three
 * children in field order and throws NullPointerException naming the first missing id, so it never
 * returns a partly filled binding.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvano.feature.R;
import com.jalvano.feature.view.CrossFadeView;

public final class TitleGifRecommendImageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CrossFadeView cfvGifRecommend;

  @NonNull
  public final TextView tvGifRecommend;

  @NonNull
  public final TextView tvGifRecommendMore;

  public TitleGifRecommendImageBinding(@NonNull RelativeLayout rootView,
      @NonNull CrossFadeView cfvGifRecommend, @NonNull TextView tvGifRecommend,
      @NonNull TextView tvGifRecommendMore) {
    this.rootView = rootView;
    this.cfvGifRecommend = cfvGifRecommend;
    this.tvGifRecommend = tvGifRecommend;
    this.tvGifRecommendMore = tvGifRecommendMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleGifRecommendImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleGifRecommendImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets its layout params apply, but attaching is left to the explicit
    // addView below, which throws on a null parent.
    View root = inflater.inflate(R.layout.libthm_list_item_title_gif_recommend_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleGifRecommendImageBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return, so only a failed lookup reaches the throw, with
    // id naming that lookup.
    missingId: {
      id = R.id.cfv_gif_recommend;
      CrossFadeView cfvGifRecommend = ViewBindings.findChildViewById(rootView, id);
      if (cfvGifRecommend == null) {
        break missingId;
      }

      id = R.id.tv_gif_recommend;
      TextView tvGifRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvGifRecommend == null) {
        break missingId;
      }

      id = R.id.tv_gif_recommend_more;
      TextView tvGifRecommendMore = ViewBindings.findChildViewById(rootView, id);
      if (tvGifRecommendMore == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new TitleGifRecommendImageBinding((RelativeLayout) rootView, cfvGifRecommend,
          tvGifRecommend, tvGifRecommendMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
