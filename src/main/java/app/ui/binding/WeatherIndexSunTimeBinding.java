/*
 * Binds the sun-time detail layout, a ConstraintLayout, into one object with typed references to
 * twenty-two child views found by id, plus the root held under two fields. inflate builds the tree
 * and passes its root to bind; bind looks up each child in a fixed order and, at the first one
 * absent, throws a NullPointerException naming that id. WeatherIndexBinding calls bind on its
 * included sun-time view, so any failure here also surfaces from that caller's bind.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;
import com.valdavia.weatherlibrary.view.SunTimeView;

/**
 * View binding for the weatherlib_detail_view_suntime layout.
 */
public final class WeatherIndexSunTimeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Changing a Group's visibility changes that of each view it references, so the views tied to
   * either Group can be shown or hidden together.
   */
  @NonNull
  public final Group groupToday;

  @NonNull
  public final Group groupTomorrow;

  /**
   * Guidelines are layout-only anchors other views constrain to; moving one, for instance with
   * setGuidelinePercent, shifts every view tied to it.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView ivMoon;

  @NonNull
  public final LinearLayout llMoonContainer;

  /**
   * Same object as rootView: bind assigns the root itself here instead of finding a child, so
   * changes through either field act on one view.
   */
  @NonNull
  public final ConstraintLayout relativeLayout4;

  @NonNull
  public final LinearLayout sunSunsetTimeTodayContainer;

  @NonNull
  public final SunTimeView sunViewLayout;

  @NonNull
  public final LinearLayout sunriseTimeTodayContainer;

  @NonNull
  public final LinearLayout sunriseTimeTomorrowContainer;

  @NonNull
  public final LinearLayout sunsetTimeTomorrowContainer;

  @NonNull
  public final TextView tvMoon;

  /**
   * Shares the id tv_sun_title with WhitePolarNightBinding; each bind searches only under its own
   * root, so the two lookups do not clash.
   */
  @NonNull
  public final TextView tvSunTitle;

  @NonNull
  public final TextView tvSunriseTimeToday;

  @NonNull
  public final TextView tvSunriseTimeTomorrow;

  @NonNull
  public final TextView tvSunsetTimeToday;

  @NonNull
  public final TextView tvSunsetTimeTomorrow;

  @NonNull
  public final TextView tvTodayDate;

  @NonNull
  public final TextView tvTodayText;

  @NonNull
  public final TextView tvTomorrowDate;

  @NonNull
  public final TextView tvTomorrowText;

  @NonNull
  public final View viewSunDiv;

  /**
   * Assigns the given references without checks; bind supplies the root cast to ConstraintLayout
   * for both rootView and relativeLayout4.
   */
  public WeatherIndexSunTimeBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupToday,
      @NonNull Group groupTomorrow, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView ivMoon,
      @NonNull LinearLayout llMoonContainer, @NonNull ConstraintLayout relativeLayout4,
      @NonNull LinearLayout sunSunsetTimeTodayContainer, @NonNull SunTimeView sunViewLayout,
      @NonNull LinearLayout sunriseTimeTodayContainer,
      @NonNull LinearLayout sunriseTimeTomorrowContainer,
      @NonNull LinearLayout sunsetTimeTomorrowContainer, @NonNull TextView tvMoon,
      @NonNull TextView tvSunTitle, @NonNull TextView tvSunriseTimeToday,
      @NonNull TextView tvSunriseTimeTomorrow, @NonNull TextView tvSunsetTimeToday,
      @NonNull TextView tvSunsetTimeTomorrow, @NonNull TextView tvTodayDate,
      @NonNull TextView tvTodayText, @NonNull TextView tvTomorrowDate,
      @NonNull TextView tvTomorrowText, @NonNull View viewSunDiv) {
    this.rootView = rootView;
    this.groupToday = groupToday;
    this.groupTomorrow = groupTomorrow;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.ivMoon = ivMoon;
    this.llMoonContainer = llMoonContainer;
    this.relativeLayout4 = relativeLayout4;
    this.sunSunsetTimeTodayContainer = sunSunsetTimeTodayContainer;
    this.sunViewLayout = sunViewLayout;
    this.sunriseTimeTodayContainer = sunriseTimeTodayContainer;
    this.sunriseTimeTomorrowContainer = sunriseTimeTomorrowContainer;
    this.sunsetTimeTomorrowContainer = sunsetTimeTomorrowContainer;
    this.tvMoon = tvMoon;
    this.tvSunTitle = tvSunTitle;
    this.tvSunriseTimeToday = tvSunriseTimeToday;
    this.tvSunriseTimeTomorrow = tvSunriseTimeTomorrow;
    this.tvSunsetTimeToday = tvSunsetTimeToday;
    this.tvSunsetTimeTomorrow = tvSunsetTimeTomorrow;
    this.tvTodayDate = tvTodayDate;
    this.tvTodayText = tvTodayText;
    this.tvTomorrowDate = tvTomorrowDate;
    this.tvTomorrowText = tvTomorrowText;
    this.viewSunDiv = viewSunDiv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same instance as relativeLayout4.
    return rootView;
  }

  @NonNull
  public static WeatherIndexSunTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's XML layout parameters are dropped; pass a parent to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherIndexSunTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root; when attachToParent is
    // true the root is added by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.weatherlib_detail_view_suntime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherIndexSunTimeBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    // Lookups run in field order and each sets id before searching, so the first absent one is
    // reported, e.g. with both guidelines absent the error names guideline_end.
    missingId: {
      id = R.id.group_today;
      Group groupToday = ViewBindings.findChildViewById(rootView, id);
      if (groupToday == null) {
        break missingId;
      }

      id = R.id.group_tomorrow;
      Group groupTomorrow = ViewBindings.findChildViewById(rootView, id);
      if (groupTomorrow == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.iv_moon;
      ImageView ivMoon = ViewBindings.findChildViewById(rootView, id);
      if (ivMoon == null) {
        break missingId;
      }

      id = R.id.ll_moon_container;
      LinearLayout llMoonContainer = ViewBindings.findChildViewById(rootView, id);
      if (llMoonContainer == null) {
        break missingId;
      }

      // No lookup or null check for this one: the root is cast directly, and a root that is not a
      // ConstraintLayout throws ClassCastException here, before the remaining children are
      // searched.
      ConstraintLayout relativeLayout4 = (ConstraintLayout) rootView;

      id = R.id.sun_sunset_time_today_container;
      LinearLayout sunSunsetTimeTodayContainer = ViewBindings.findChildViewById(rootView, id);
      if (sunSunsetTimeTodayContainer == null) {
        break missingId;
      }

      id = R.id.sun_view_layout;
      // findChildViewById returns the declared type through an unchecked generic cast, so a view
      // with this id that is not a SunTimeView fails with ClassCastException at this assignment.
      SunTimeView sunViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (sunViewLayout == null) {
        break missingId;
      }

      id = R.id.sunrise_time_today_container;
      LinearLayout sunriseTimeTodayContainer = ViewBindings.findChildViewById(rootView, id);
      if (sunriseTimeTodayContainer == null) {
        break missingId;
      }

      id = R.id.sunrise_time_tomorrow_container;
      LinearLayout sunriseTimeTomorrowContainer = ViewBindings.findChildViewById(rootView, id);
      if (sunriseTimeTomorrowContainer == null) {
        break missingId;
      }

      id = R.id.sunset_time_tomorrow_container;
      LinearLayout sunsetTimeTomorrowContainer = ViewBindings.findChildViewById(rootView, id);
      if (sunsetTimeTomorrowContainer == null) {
        break missingId;
      }

      id = R.id.tv_moon;
      TextView tvMoon = ViewBindings.findChildViewById(rootView, id);
      if (tvMoon == null) {
        break missingId;
      }

      id = R.id.tv_sun_title;
      TextView tvSunTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSunTitle == null) {
        break missingId;
      }

      id = R.id.tv_sunrise_time_today;
      TextView tvSunriseTimeToday = ViewBindings.findChildViewById(rootView, id);
      if (tvSunriseTimeToday == null) {
        break missingId;
      }

      id = R.id.tv_sunrise_time_tomorrow;
      TextView tvSunriseTimeTomorrow = ViewBindings.findChildViewById(rootView, id);
      if (tvSunriseTimeTomorrow == null) {
        break missingId;
      }

      id = R.id.tv_sunset_time_today;
      TextView tvSunsetTimeToday = ViewBindings.findChildViewById(rootView, id);
      if (tvSunsetTimeToday == null) {
        break missingId;
      }

      id = R.id.tv_sunset_time_tomorrow;
      TextView tvSunsetTimeTomorrow = ViewBindings.findChildViewById(rootView, id);
      if (tvSunsetTimeTomorrow == null) {
        break missingId;
      }

      id = R.id.tv_today_date;
      TextView tvTodayDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayDate == null) {
        break missingId;
      }

      id = R.id.tv_today_text;
      TextView tvTodayText = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayText == null) {
        break missingId;
      }

      id = R.id.tv_tomorrow_date;
      TextView tvTomorrowDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTomorrowDate == null) {
        break missingId;
      }

      id = R.id.tv_tomorrow_text;
      TextView tvTomorrowText = ViewBindings.findChildViewById(rootView, id);
      if (tvTomorrowText == null) {
        break missingId;
      }

      id = R.id.view_sun_div;
      // Last lookup; reaching the return below means all twenty-two children were found.
      View viewSunDiv = ViewBindings.findChildViewById(rootView, id);
      if (viewSunDiv == null) {
        break missingId;
      }

      // rootView is cast again here; the relativeLayout4 step already proved it a
      // ConstraintLayout, so this cast cannot fail.
      return new WeatherIndexSunTimeBinding((ConstraintLayout) rootView, groupToday, groupTomorrow,
          guidelineEnd, guidelineStart, ivMoon, llMoonContainer, relativeLayout4,
          sunSunsetTimeTodayContainer, sunViewLayout, sunriseTimeTodayContainer,
          sunriseTimeTomorrowContainer, sunsetTimeTomorrowContainer, tvMoon, tvSunTitle,
          tvSunriseTimeToday, tvSunriseTimeTomorrow, tvSunsetTimeToday, tvSunsetTimeTomorrow,
          tvTodayDate, tvTodayText, tvTomorrowDate, tvTomorrowText, viewSunDiv);
    }
    // Only reached via break; getResourceName gives the full package:id/entry name of the first
    // absent child and throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
