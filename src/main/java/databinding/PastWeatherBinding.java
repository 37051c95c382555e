/*
 * Binds the past-weather card: a year row and a month row, each with previous and next image
 * buttons and a text label, plus an info text and a RecyclerView for the calendar. bind looks up
 * the eight children by id, one at a time in field order, and builds the binding only when every
 * one exists. The first absent view ends the lookup with an exception carrying its resource name.
 * The inflate overloads only inflate the layout and then defer to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;

/**
 * View binding for the weatherlib_detail_view_past_weather layout: the past-weather calendar card.
 */
public final class PastWeatherBinding implements ViewBinding {
  /**
   * Root view of the card, returned by getRoot; bind casts the given root to LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivMonthNextBtn;

  @NonNull
  public final ImageView ivMonthPrevBtn;

  @NonNull
  public final ImageView ivYearNextBtn;

  @NonNull
  public final ImageView ivYearPrevBtn;

  /**
   * Only the view is bound here; no adapter or layout manager is set on it.
   */
  @NonNull
  public final RecyclerView rvWeatherCalendar;

  @NonNull
  public final TextView tvCalendarInfo;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvYear;

  public PastWeatherBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMonthNextBtn, @NonNull ImageView ivMonthPrevBtn, @NonNull ImageView ivYearNextBtn, @NonNull ImageView ivYearPrevBtn, @NonNull RecyclerView rvWeatherCalendar, @NonNull TextView tvCalendarInfo, @NonNull TextView tvMonth, @NonNull TextView tvYear) {
    this.rootView = rootView;
    this.ivMonthNextBtn = ivMonthNextBtn;
    this.ivMonthPrevBtn = ivMonthPrevBtn;
    this.ivYearNextBtn = ivYearNextBtn;
    this.ivYearPrevBtn = ivYearPrevBtn;
    this.rvWeatherCalendar = rvWeatherCalendar;
    this.tvCalendarInfo = tvCalendarInfo;
    this.tvMonth = tvMonth;
    this.tvYear = tvYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PastWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PastWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflated root itself comes back. When
    // attachToParent is true, the root is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.weatherlib_detail_view_past_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PastWeatherBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup; it is what the error message reports when that lookup
    // fails.
    int id;
    // Breaking out of this labeled block on the first null lookup jumps past the constructor to
    // the exception.
    missingId: {
      id = R.id.iv_month_next_btn;
      ImageView ivMonthNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivMonthNextBtn == null) {
        break missingId;
      }

      id = R.id.iv_month_prev_btn;
      ImageView ivMonthPrevBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivMonthPrevBtn == null) {
        break missingId;
      }

      id = R.id.iv_year_next_btn;
      ImageView ivYearNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivYearNextBtn == null) {
        break missingId;
      }

      id = R.id.iv_year_prev_btn;
      ImageView ivYearPrevBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivYearPrevBtn == null) {
        break missingId;
      }

      id = R.id.rv_weather_calendar;
      RecyclerView rvWeatherCalendar = ViewBindings.findChildViewById(rootView, id);
      if (rvWeatherCalendar == null) {
        break missingId;
      }

      id = R.id.tv_calendar_info;
      TextView tvCalendarInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarInfo == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tv_year;
      TextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; a root that is not a LinearLayout fails this
      // cast.
      return new PastWeatherBinding((LinearLayout) rootView, ivMonthNextBtn, ivMonthPrevBtn, ivYearNextBtn, ivYearPrevBtn, rvWeatherCalendar, tvCalendarInfo, tvMonth, tvYear);
    }
    // The numeric id is turned into a readable name in the package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
