/*
 * Inflates or binds the short-forecast card and holds its LinearLayout root plus the three views
 * of its minute-cast row: a button image, the row container and its text. bind resolves the three
 * by id below the root and throws on the first that is absent, so a returned binding never carries
 * a null child.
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
 * View binding for the weatherlib_detail_view_short_forecast layout: the hourly forecast card with its minute-cast line.
 */
public final class ShortForecastBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivMinutecastBtn;

  @NonNull
  public final LinearLayout llShortForecastMinutecast;

  @NonNull
  public final TextView tvShortForecastMinutecast;

  public ShortForecastBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMinutecastBtn, @NonNull LinearLayout llShortForecastMinutecast, @NonNull TextView tvShortForecastMinutecast) {
    this.rootView = rootView;
    this.ivMinutecastBtn = ivMinutecastBtn;
    this.llShortForecastMinutecast = llShortForecastMinutecast;
    this.tvShortForecastMinutecast = tvShortForecastMinutecast;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortForecastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortForecastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false lets the root pick up the parent's
    // layout parameters while leaving the add to the branch below; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.weatherlib_detail_view_short_forecast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortForecastBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break carries the failing id to the error path; with
    // iv_minutecast_btn present but ll_short_forecast_minutecast missing, the message names the
    // latter and the text view is never looked up.
    missingId: {
      id = R.id.iv_minutecast_btn;
      ImageView ivMinutecastBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivMinutecastBtn == null) {
        break missingId;
      }

      id = R.id.ll_short_forecast_minutecast;
      LinearLayout llShortForecastMinutecast = ViewBindings.findChildViewById(rootView, id);
      if (llShortForecastMinutecast == null) {
        break missingId;
      }

      id = R.id.tv_short_forecast_minutecast;
      TextView tvShortForecastMinutecast = ViewBindings.findChildViewById(rootView, id);
      if (tvShortForecastMinutecast == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root of another type throws ClassCastException.
      return new ShortForecastBinding((LinearLayout) rootView, ivMinutecastBtn, llShortForecastMinutecast, tvShortForecastMinutecast);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
