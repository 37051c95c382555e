/*
 * Binds the search image title row: a RelativeLayout root with a CrossFadeView, a RadioGroup,
 * three radio buttons and two inner RelativeLayouts, each exposed as a final field. Both inflate
 * overloads inflate the layout and pass it to bind. bind finds the children by id in field order
 * and throws NullPointerException naming the first one missing. The last field,
 * rlTitleSearchImage, is not looked up; it is the root itself.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvano.feature.R;
import com.jalvano.feature.view.CrossFadeView;

public final class TitleSearchImageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CrossFadeView cfvGifLog;

  @NonNull
  public final RadioButton rbSearchAll;

  @NonNull
  public final RadioButton rbSearchGif;

  @NonNull
  public final RadioButton rbSearchPhoto;

  @NonNull
  public final RadioGroup rgSearchTitle;

  @NonNull
  public final RelativeLayout rlSearchTitleCheckbox;

  @NonNull
  public final RelativeLayout rlSearchTitleRecommend;

  @NonNull
  public final RelativeLayout rlTitleSearchImage;

  public TitleSearchImageBinding(@NonNull RelativeLayout rootView,
      @NonNull CrossFadeView cfvGifLog, @NonNull RadioButton rbSearchAll,
      @NonNull RadioButton rbSearchGif, @NonNull RadioButton rbSearchPhoto,
      @NonNull RadioGroup rgSearchTitle, @NonNull RelativeLayout rlSearchTitleCheckbox,
      @NonNull RelativeLayout rlSearchTitleRecommend, @NonNull RelativeLayout rlTitleSearchImage) {
    this.rootView = rootView;
    this.cfvGifLog = cfvGifLog;
    this.rbSearchAll = rbSearchAll;
    this.rbSearchGif = rbSearchGif;
    this.rbSearchPhoto = rbSearchPhoto;
    this.rgSearchTitle = rgSearchTitle;
    this.rlSearchTitleCheckbox = rlSearchTitleCheckbox;
    this.rlSearchTitleRecommend = rlSearchTitleRecommend;
    this.rlTitleSearchImage = rlTitleSearchImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleSearchImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleSearchImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. When attachToParent is true the root is added by
    // addView, so a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.libthm_list_item_title_search_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleSearchImageBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks here and skips the root cast and return. id then holds the failing
    // id, for example R.id.rb_search_gif if that button is the first one missing.
    missingId: {
      id = R.id.cfv_gif_log;
      CrossFadeView cfvGifLog = ViewBindings.findChildViewById(rootView, id);
      if (cfvGifLog == null) {
        break missingId;
      }

      id = R.id.rb_search_all;
      RadioButton rbSearchAll = ViewBindings.findChildViewById(rootView, id);
      if (rbSearchAll == null) {
        break missingId;
      }

      id = R.id.rb_search_gif;
      RadioButton rbSearchGif = ViewBindings.findChildViewById(rootView, id);
      if (rbSearchGif == null) {
        break missingId;
      }

      id = R.id.rb_search_photo;
      RadioButton rbSearchPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rbSearchPhoto == null) {
        break missingId;
      }

      id = R.id.rg_search_title;
      RadioGroup rgSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (rgSearchTitle == null) {
        break missingId;
      }

      id = R.id.rl_search_title_checkbox;
      RelativeLayout rlSearchTitleCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (rlSearchTitleCheckbox == null) {
        break missingId;
      }

      id = R.id.rl_search_title_recommend;
      RelativeLayout rlSearchTitleRecommend = ViewBindings.findChildViewById(rootView, id);
      if (rlSearchTitleRecommend == null) {
        break missingId;
      }

      // Cast of the root itself. A root that is not a RelativeLayout throws ClassCastException
      // here, after all seven child lookups succeeded.
      RelativeLayout rlTitleSearchImage = (RelativeLayout) rootView;

      // The root is cast a second time for the rootView argument, so rootView and
      // rlTitleSearchImage refer to one view.
      return new TitleSearchImageBinding((RelativeLayout) rootView, cfvGifLog, rbSearchAll,
          rbSearchGif, rbSearchPhoto, rgSearchTitle, rlSearchTitleCheckbox, rlSearchTitleRecommend,
          rlTitleSearchImage);
    }
    // Converts the numeric id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
