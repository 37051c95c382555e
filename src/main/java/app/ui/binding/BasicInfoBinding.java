/*
 * Wraps one inflated basic-info layout so callers reach its twenty views through typed final
 * fields instead of repeated id lookups. Creation runs one way: inflate turns the layout resource
 * into a view tree, optionally adds it to a parent, then hands the root to bind. bind looks up
 * each required child by id, in the same alphabetical order as the fields, and calls the
 * constructor only when all of them are found. A missing child stops bind at the first absent id
 * and raises a NullPointerException naming that resource, so bind never returns a binding with a
 * null field. The object holds no other state, and each field keeps pointing at the same view for
 * the binding's lifetime.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;
import com.valdavia.weatherlibrary.view.WeatherDetailTitleBarView;

/**
 * View(R.layout.weatherlib_detail_view_basic_info) 설정
 */
public final class BasicInfoBinding implements ViewBinding {
  /**
   * Top of the layout. bind casts the given root to ConstraintLayout, so the layout's root element
   * must be one, and getRoot hands back this same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View div;

  @NonNull
  public final FrameLayout flIconContainer;

  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout llPageMarker;

  @NonNull
  public final LinearLayout llReportContainer;

  @NonNull
  public final LinearLayout llStatusContainer;

  @NonNull
  public final LinearLayout llTemperatureContainer;

  @NonNull
  public final WeatherDetailTitleBarView titleBarContainer;

  @NonNull
  public final TextView tvCurTemp;

  @NonNull
  public final TextView tvMaxTemp;

  @NonNull
  public final TextView tvMinTemp;

  @NonNull
  public final TextView tvReportDescription;

  @NonNull
  public final TextView tvReportTitle;

  @NonNull
  public final TextView tvSensibleTemp;

  @NonNull
  public final TextView tvTempCompare;

  @NonNull
  public final TextView tvTempUnit;

  @NonNull
  public final TextView tvWeatherText;

  public BasicInfoBinding(@NonNull ConstraintLayout rootView, @NonNull View div,
      @NonNull FrameLayout flIconContainer, @NonNull Guideline guidelineCenter,
      @NonNull Guideline guidelineStart, @NonNull ImageView ivArrow,
      @NonNull LinearLayout llPageMarker, @NonNull LinearLayout llReportContainer,
      @NonNull LinearLayout llStatusContainer, @NonNull LinearLayout llTemperatureContainer,
      @NonNull WeatherDetailTitleBarView titleBarContainer, @NonNull TextView tvCurTemp,
      @NonNull TextView tvMaxTemp, @NonNull TextView tvMinTemp,
      @NonNull TextView tvReportDescription, @NonNull TextView tvReportTitle,
      @NonNull TextView tvSensibleTemp, @NonNull TextView tvTempCompare,
      @NonNull TextView tvTempUnit, @NonNull TextView tvWeatherText) {
    this.rootView = rootView;
    this.div = div;
    this.flIconContainer = flIconContainer;
    this.guidelineCenter = guidelineCenter;
    this.guidelineStart = guidelineStart;
    this.ivArrow = ivArrow;
    this.llPageMarker = llPageMarker;
    this.llReportContainer = llReportContainer;
    this.llStatusContainer = llStatusContainer;
    this.llTemperatureContainer = llTemperatureContainer;
    this.titleBarContainer = titleBarContainer;
    this.tvCurTemp = tvCurTemp;
    this.tvMaxTemp = tvMaxTemp;
    this.tvMinTemp = tvMinTemp;
    this.tvReportDescription = tvReportDescription;
    this.tvReportTitle = tvReportTitle;
    this.tvSensibleTemp = tvSensibleTemp;
    this.tvTempCompare = tvTempCompare;
    this.tvTempUnit = tvTempUnit;
    this.tvWeatherText = tvWeatherText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the inflater has no container to build layout params for the root from,
   * and the root is left detached for the caller to add later.
   */
  @NonNull
  public static BasicInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from it. Attaching stays
    // false, so the inflater returns the layout's own root, which bind needs, rather than the
    // parent, and the add happens separately below.
    View root = inflater.inflate(R.layout.weatherlib_detail_view_basic_info, parent, false);
    // With attachToParent true, parent must be non-null; otherwise addView is called on null and
    // throws a NullPointerException before any binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and the first absent id wins. For example, with both tv_cur_temp
   * and tv_min_temp missing, id still holds tv_cur_temp when the break fires, so only that one is
   * reported.
   */
  @NonNull
  public static BasicInfoBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of this block with its id set
    int id;
    missingId: {
      id = R.id.div;
      View div = ViewBindings.findChildViewById(rootView, id);
      if (div == null) {
        break missingId;
      }

      id = R.id.fl_icon_container;
      FrameLayout flIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (flIconContainer == null) {
        break missingId;
      }

      id = R.id.guideline_center;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ll_page_marker;
      LinearLayout llPageMarker = ViewBindings.findChildViewById(rootView, id);
      if (llPageMarker == null) {
        break missingId;
      }

      id = R.id.ll_report_container;
      LinearLayout llReportContainer = ViewBindings.findChildViewById(rootView, id);
      if (llReportContainer == null) {
        break missingId;
      }

      id = R.id.ll_status_container;
      LinearLayout llStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (llStatusContainer == null) {
        break missingId;
      }

      id = R.id.ll_temperature_container;
      LinearLayout llTemperatureContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTemperatureContainer == null) {
        break missingId;
      }

      id = R.id.title_bar_container;
      WeatherDetailTitleBarView titleBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleBarContainer == null) {
        break missingId;
      }

      id = R.id.tv_cur_temp;
      TextView tvCurTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvCurTemp == null) {
        break missingId;
      }

      id = R.id.tv_max_temp;
      TextView tvMaxTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxTemp == null) {
        break missingId;
      }

      id = R.id.tv_min_temp;
      TextView tvMinTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvMinTemp == null) {
        break missingId;
      }

      id = R.id.tv_report_description;
      TextView tvReportDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvReportDescription == null) {
        break missingId;
      }

      id = R.id.tv_report_title;
      TextView tvReportTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReportTitle == null) {
        break missingId;
      }

      id = R.id.tv_sensible_temp;
      TextView tvSensibleTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvSensibleTemp == null) {
        break missingId;
      }

      id = R.id.tv_temp_compare;
      TextView tvTempCompare = ViewBindings.findChildViewById(rootView, id);
      if (tvTempCompare == null) {
        break missingId;
      }

      id = R.id.tv_temp_unit;
      TextView tvTempUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvTempUnit == null) {
        break missingId;
      }

      id = R.id.tv_weather_text;
      TextView tvWeatherText = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherText == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast throws ClassCastException if
      // the root is not a ConstraintLayout, and that check comes last, after all children were
      // found.
      return new BasicInfoBinding((ConstraintLayout) rootView, div, flIconContainer,
          guidelineCenter, guidelineStart, ivArrow, llPageMarker, llReportContainer,
          llStatusContainer, llTemperatureContainer, titleBarContainer, tvCurTemp, tvMaxTemp,
          tvMinTemp, tvReportDescription, tvReportTitle, tvSensibleTemp, tvTempCompare, tvTempUnit,
          tvWeatherText);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message shows
    // a readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no partly filled binding ever reaches a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
