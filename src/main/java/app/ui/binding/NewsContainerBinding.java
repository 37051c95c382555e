/*
 * Inflates or binds the news card and holds its FrameLayout root together with the five child
 * views the card code works with. The children are found below the root in a fixed order; the
 * first one missing stops binding with a NullPointerException that names it, so a binding that
 * exists always has all six references set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.finechubsdk.view.WeatherNewsLayout;

/**
 * View binding for the weatherlib_detail_view_news layout: the weather news card.
 */
public final class NewsContainerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivBackgroundWhite;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView tvBtnNewsMore;

  @NonNull
  public final WeatherNewsLayout weatherNewsLayout;

  public NewsContainerBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBackground, @NonNull ImageView ivBackgroundWhite, @NonNull LinearLayout llTitle, @NonNull TextView tvBtnNewsMore, @NonNull WeatherNewsLayout weatherNewsLayout) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.ivBackgroundWhite = ivBackgroundWhite;
    this.llTitle = llTitle;
    this.tvBtnNewsMore = tvBtnNewsMore;
    this.weatherNewsLayout = weatherNewsLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root gets layout parameters from the parent without being
    // added twice; when attachToParent is true the explicit addView does the adding, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.weatherlib_detail_view_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsContainerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and id is reassigned before each, so after a break it still
    // holds the failing id; e.g. if ll_title is absent, both background images were found and the
    // message names ll_title.
    missingId: {
      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_background_white;
      ImageView ivBackgroundWhite = ViewBindings.findChildViewById(rootView, id);
      if (ivBackgroundWhite == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.tv_btn_news_more;
      TextView tvBtnNewsMore = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnNewsMore == null) {
        break missingId;
      }

      id = R.id.weather_news_layout;
      WeatherNewsLayout weatherNewsLayout = ViewBindings.findChildViewById(rootView, id);
      if (weatherNewsLayout == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast assumes the layout's root is a
      // FrameLayout and throws ClassCastException otherwise.
      return new NewsContainerBinding((FrameLayout) rootView, ivBackground, ivBackgroundWhite, llTitle, tvBtnNewsMore, weatherNewsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
