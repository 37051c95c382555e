/*
 * Binds the image set title row. It is a LinearLayout root that holds camera and gallery buttons,
 * a photo list frame, three numbered sets of photo card, ad frame and default image, three gif
 * mark includes and three spacer views. Either inflate overload inflates the layout and hands it
 * to bind. bind looks up every child by id in a fixed order and throws NullPointerException naming
 * the first id it cannot find. Each gif mark include is wrapped in its own ViewGifMarkBinding,
 * whose bind can throw for a missing inner view. The returned binding holds the root twice, as
 * rootView and as llPhotoListParent.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvano.feature.R;

public final class TitleImageSetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnCamera;

  @NonNull
  public final FrameLayout btnGallery;

  @NonNull
  public final CardView cvPhotoItem1;

  @NonNull
  public final CardView cvPhotoItem2;

  @NonNull
  public final CardView cvPhotoItem3;

  @NonNull
  public final FrameLayout flPhotoAd1;

  @NonNull
  public final FrameLayout flPhotoAd2;

  @NonNull
  public final FrameLayout flPhotoAd3;

  @NonNull
  public final FrameLayout flPhotoList;

  @NonNull
  public final ImageView ivDefPhoto1;

  @NonNull
  public final ImageView ivDefPhoto2;

  @NonNull
  public final ImageView ivDefPhoto3;

  /**
   * Sub-binding for an included gif mark layout. Its getRoot() is the view found by
   * layout_gif_mark1, and the other two fields follow the same pattern with their own ids.
   */
  @NonNull
  public final ViewGifMarkBinding layoutGifMark1;

  @NonNull
  public final ViewGifMarkBinding layoutGifMark2;

  @NonNull
  public final ViewGifMarkBinding layoutGifMark3;

  /**
   * Not a child lookup: bind sets this to the root itself, so it is the same object as rootView.
   */
  @NonNull
  public final LinearLayout llPhotoListParent;

  @NonNull
  public final View viewImageMarginHorizon1;

  @NonNull
  public final View viewImageMarginHorizon2;

  @NonNull
  public final View viewImageMarginVertical;

  /**
   * Arguments follow the field declaration order, and bind passes them in that same order. Several
   * share a type (FrameLayout, CardView, ImageView, ViewGifMarkBinding), so a swapped argument
   * still compiles.
   */
  public TitleImageSetBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout btnCamera,
      @NonNull FrameLayout btnGallery, @NonNull CardView cvPhotoItem1,
      @NonNull CardView cvPhotoItem2, @NonNull CardView cvPhotoItem3,
      @NonNull FrameLayout flPhotoAd1, @NonNull FrameLayout flPhotoAd2,
      @NonNull FrameLayout flPhotoAd3, @NonNull FrameLayout flPhotoList,
      @NonNull ImageView ivDefPhoto1, @NonNull ImageView ivDefPhoto2,
      @NonNull ImageView ivDefPhoto3, @NonNull ViewGifMarkBinding layoutGifMark1,
      @NonNull ViewGifMarkBinding layoutGifMark2, @NonNull ViewGifMarkBinding layoutGifMark3,
      @NonNull LinearLayout llPhotoListParent, @NonNull View viewImageMarginHorizon1,
      @NonNull View viewImageMarginHorizon2, @NonNull View viewImageMarginVertical) {
    this.rootView = rootView;
    this.btnCamera = btnCamera;
    this.btnGallery = btnGallery;
    this.cvPhotoItem1 = cvPhotoItem1;
    this.cvPhotoItem2 = cvPhotoItem2;
    this.cvPhotoItem3 = cvPhotoItem3;
    this.flPhotoAd1 = flPhotoAd1;
    this.flPhotoAd2 = flPhotoAd2;
    this.flPhotoAd3 = flPhotoAd3;
    this.flPhotoList = flPhotoList;
    this.ivDefPhoto1 = ivDefPhoto1;
    this.ivDefPhoto2 = ivDefPhoto2;
    this.ivDefPhoto3 = ivDefPhoto3;
    this.layoutGifMark1 = layoutGifMark1;
    this.layoutGifMark2 = layoutGifMark2;
    this.layoutGifMark3 = layoutGifMark3;
    this.llPhotoListParent = llPhotoListParent;
    this.viewImageMarginHorizon1 = viewImageMarginHorizon1;
    this.viewImageMarginHorizon2 = viewImageMarginHorizon2;
    this.viewImageMarginVertical = viewImageMarginVertical;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleImageSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleImageSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind runs on the layout's own root rather than on the
    // parent. When attachToParent is true the root is added here, which needs a non-null parent.
    View root = inflater.inflate(R.layout.libthm_list_item_title_image_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleImageSetBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // The lookups run in field order. The first one that returns null breaks out of this block, so
    // later children are never searched and id keeps the failing id.
    missingId: {
      id = R.id.btn_camera;
      FrameLayout btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btn_gallery;
      FrameLayout btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.cv_photo_item_1;
      CardView cvPhotoItem1 = ViewBindings.findChildViewById(rootView, id);
      if (cvPhotoItem1 == null) {
        break missingId;
      }

      id = R.id.cv_photo_item_2;
      CardView cvPhotoItem2 = ViewBindings.findChildViewById(rootView, id);
      if (cvPhotoItem2 == null) {
        break missingId;
      }

      id = R.id.cv_photo_item_3;
      CardView cvPhotoItem3 = ViewBindings.findChildViewById(rootView, id);
      if (cvPhotoItem3 == null) {
        break missingId;
      }

      id = R.id.fl_photo_ad_1;
      FrameLayout flPhotoAd1 = ViewBindings.findChildViewById(rootView, id);
      if (flPhotoAd1 == null) {
        break missingId;
      }

      id = R.id.fl_photo_ad_2;
      FrameLayout flPhotoAd2 = ViewBindings.findChildViewById(rootView, id);
      if (flPhotoAd2 == null) {
        break missingId;
      }

      id = R.id.fl_photo_ad_3;
      FrameLayout flPhotoAd3 = ViewBindings.findChildViewById(rootView, id);
      if (flPhotoAd3 == null) {
        break missingId;
      }

      id = R.id.fl_photo_list;
      FrameLayout flPhotoList = ViewBindings.findChildViewById(rootView, id);
      if (flPhotoList == null) {
        break missingId;
      }

      id = R.id.iv_def_photo_1;
      ImageView ivDefPhoto1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDefPhoto1 == null) {
        break missingId;
      }

      id = R.id.iv_def_photo_2;
      ImageView ivDefPhoto2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDefPhoto2 == null) {
        break missingId;
      }

      id = R.id.iv_def_photo_3;
      ImageView ivDefPhoto3 = ViewBindings.findChildViewById(rootView, id);
      if (ivDefPhoto3 == null) {
        break missingId;
      }

      // This child is an included layout, so it is found as a plain View and then bound by
      // ViewGifMarkBinding.bind. That method throws its own NullPointerException naming
      // iv_gif_mark if the inner text view is absent.
      id = R.id.layout_gif_mark1;
      View layoutGifMark1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutGifMark1 == null) {
        break missingId;
      }
      ViewGifMarkBinding binding_layoutGifMark1 = ViewGifMarkBinding.bind(layoutGifMark1);

      id = R.id.layout_gif_mark2;
      View layoutGifMark2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutGifMark2 == null) {
        break missingId;
      }
      ViewGifMarkBinding binding_layoutGifMark2 = ViewGifMarkBinding.bind(layoutGifMark2);

      id = R.id.layout_gif_mark3;
      View layoutGifMark3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutGifMark3 == null) {
        break missingId;
      }
      ViewGifMarkBinding binding_layoutGifMark3 = ViewGifMarkBinding.bind(layoutGifMark3);

      // The root is reused rather than looked up. The cast throws ClassCastException if the root
      // is not a LinearLayout, before the remaining spacer lookups run.
      LinearLayout llPhotoListParent = (LinearLayout) rootView;

      id = R.id.view_image_margin_horizon1;
      View viewImageMarginHorizon1 = ViewBindings.findChildViewById(rootView, id);
      if (viewImageMarginHorizon1 == null) {
        break missingId;
      }

      id = R.id.view_image_margin_horizon2;
      View viewImageMarginHorizon2 = ViewBindings.findChildViewById(rootView, id);
      if (viewImageMarginHorizon2 == null) {
        break missingId;
      }

      id = R.id.view_image_margin_vertical;
      View viewImageMarginVertical = ViewBindings.findChildViewById(rootView, id);
      if (viewImageMarginVertical == null) {
        break missingId;
      }

      // Only reached when all lookups succeeded; the root is cast again for the rootView argument.
      return new TitleImageSetBinding((LinearLayout) rootView, btnCamera, btnGallery, cvPhotoItem1,
          cvPhotoItem2, cvPhotoItem3, flPhotoAd1, flPhotoAd2, flPhotoAd3, flPhotoList, ivDefPhoto1,
          ivDefPhoto2, ivDefPhoto3, binding_layoutGifMark1, binding_layoutGifMark2,
          binding_layoutGifMark3, llPhotoListParent, viewImageMarginHorizon1, viewImageMarginHorizon2,
          viewImageMarginVertical);
    }
    // getResourceName converts the failing numeric id to its resource name. If cv_photo_item_2 is
    // the first one missing, the message ends with the full name of that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
