/*
 * Inflates or binds the minute-cast row and keeps its LinearLayout root with the arrow image and
 * the text view. bind looks the two children up under the root and fails at once when either is
 * absent, so holders of a binding can use every field without null checks.
 */
package app.ui.binding;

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

import com.lantatix.fineadscreensdk.R;

/**
 * View binding for the weatherlib_detail_view_minutecast layout: the minute-cast line of the indices card.
 */
public final class MinutecastBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvMinutecast;

  public MinutecastBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow, @NonNull TextView tvMinutecast) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.tvMinutecast = tvMinutecast;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MinutecastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinutecastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.weatherlib_detail_view_minutecast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinutecastBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup jump to one error path; id always holds the id
    // of the lookup that just failed, so the message names the first missing view, e.g.
    // tv_minutecast when only the arrow is found.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tv_minutecast;
      TextView tvMinutecast = ViewBindings.findChildViewById(rootView, id);
      if (tvMinutecast == null) {
        break missingId;
      }

      return new MinutecastBinding((LinearLayout) rootView, ivArrow, tvMinutecast);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
