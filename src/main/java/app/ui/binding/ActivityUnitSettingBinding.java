/*
 * Holds typed references to the views of the unit settings layout. Besides the back and complete
 * controls, a card, a divider, a title row and a scroll view, it keeps three CustomRadioButton
 * views and fifteen AppCompatRadioButton views named for pressure, precipitation, speed,
 * temperature and visibility. Either inflate overload ends in bind. bind finds each of the
 * twenty-five children by ID in a fixed order, stops at the first absent one and throws with its
 * resource name. Only when all are found does it call the constructor, which sets each final field
 * once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;
import com.valdavia.weatherlibrary.view.CustomRadioButton;

/**
 * Views are exposed as public final fields rather than getters, so callers read them directly;
 * only getRoot comes from the ViewBinding interface.
 */
public final class ActivityUnitSettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed only as View, so any view class placed under this ID satisfies bind.
   */
  @NonNull
  public final View bannerAdContainer;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnComplete;

  @NonNull
  public final CardView cardUnitItemSelectedContainer;

  /**
   * Also a plain View; bind checks only that some view with this ID exists.
   */
  @NonNull
  public final View divAtmosphericPressure;

  @NonNull
  public final LinearLayout llTitleContainer;

  /**
   * The five pressure buttons are separate fields; this class neither groups them nor sets which
   * one is checked.
   */
  @NonNull
  public final AppCompatRadioButton radioUnitAtmosphericPressureItem1;

  @NonNull
  public final AppCompatRadioButton radioUnitAtmosphericPressureItem2;

  @NonNull
  public final AppCompatRadioButton radioUnitAtmosphericPressureItem3;

  @NonNull
  public final AppCompatRadioButton radioUnitAtmosphericPressureItem4;

  @NonNull
  public final AppCompatRadioButton radioUnitAtmosphericPressureItem5;

  /**
   * CustomRadioButton is a distinct type, so the view found under this ID must be that class or a
   * subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final CustomRadioButton radioUnitCustom;

  @NonNull
  public final CustomRadioButton radioUnitMetric;

  @NonNull
  public final AppCompatRadioButton radioUnitPrecipitationItem1;

  @NonNull
  public final AppCompatRadioButton radioUnitPrecipitationItem2;

  @NonNull
  public final AppCompatRadioButton radioUnitSpeedItem1;

  @NonNull
  public final AppCompatRadioButton radioUnitSpeedItem2;

  @NonNull
  public final AppCompatRadioButton radioUnitSpeedItem3;

  @NonNull
  public final AppCompatRadioButton radioUnitSpeedItem4;

  @NonNull
  public final AppCompatRadioButton radioUnitTemperatureItem1;

  @NonNull
  public final AppCompatRadioButton radioUnitTemperatureItem2;

  @NonNull
  public final AppCompatRadioButton radioUnitVisibilityItem1;

  @NonNull
  public final AppCompatRadioButton radioUnitVisibilityItem2;

  @NonNull
  public final CustomRadioButton radioUnitYardPound;

  @NonNull
  public final ScrollView svUnitSetting;

  /**
   * Assigns each argument to its field without checks. The parameter order matches the call in
   * bind, and many parameters share AppCompatRadioButton, so swapping two would still compile yet
   * bind the wrong buttons to the fields.
   */
  public ActivityUnitSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bannerAdContainer, @NonNull ImageView btnBack, @NonNull TextView btnComplete,
      @NonNull CardView cardUnitItemSelectedContainer, @NonNull View divAtmosphericPressure,
      @NonNull LinearLayout llTitleContainer,
      @NonNull AppCompatRadioButton radioUnitAtmosphericPressureItem1,
      @NonNull AppCompatRadioButton radioUnitAtmosphericPressureItem2,
      @NonNull AppCompatRadioButton radioUnitAtmosphericPressureItem3,
      @NonNull AppCompatRadioButton radioUnitAtmosphericPressureItem4,
      @NonNull AppCompatRadioButton radioUnitAtmosphericPressureItem5,
      @NonNull CustomRadioButton radioUnitCustom, @NonNull CustomRadioButton radioUnitMetric,
      @NonNull AppCompatRadioButton radioUnitPrecipitationItem1,
      @NonNull AppCompatRadioButton radioUnitPrecipitationItem2,
      @NonNull AppCompatRadioButton radioUnitSpeedItem1,
      @NonNull AppCompatRadioButton radioUnitSpeedItem2,
      @NonNull AppCompatRadioButton radioUnitSpeedItem3,
      @NonNull AppCompatRadioButton radioUnitSpeedItem4,
      @NonNull AppCompatRadioButton radioUnitTemperatureItem1,
      @NonNull AppCompatRadioButton radioUnitTemperatureItem2,
      @NonNull AppCompatRadioButton radioUnitVisibilityItem1,
      @NonNull AppCompatRadioButton radioUnitVisibilityItem2,
      @NonNull CustomRadioButton radioUnitYardPound, @NonNull ScrollView svUnitSetting) {
    this.rootView = rootView;
    this.bannerAdContainer = bannerAdContainer;
    this.btnBack = btnBack;
    this.btnComplete = btnComplete;
    this.cardUnitItemSelectedContainer = cardUnitItemSelectedContainer;
    this.divAtmosphericPressure = divAtmosphericPressure;
    this.llTitleContainer = llTitleContainer;
    this.radioUnitAtmosphericPressureItem1 = radioUnitAtmosphericPressureItem1;
    this.radioUnitAtmosphericPressureItem2 = radioUnitAtmosphericPressureItem2;
    this.radioUnitAtmosphericPressureItem3 = radioUnitAtmosphericPressureItem3;
    this.radioUnitAtmosphericPressureItem4 = radioUnitAtmosphericPressureItem4;
    this.radioUnitAtmosphericPressureItem5 = radioUnitAtmosphericPressureItem5;
    this.radioUnitCustom = radioUnitCustom;
    this.radioUnitMetric = radioUnitMetric;
    this.radioUnitPrecipitationItem1 = radioUnitPrecipitationItem1;
    this.radioUnitPrecipitationItem2 = radioUnitPrecipitationItem2;
    this.radioUnitSpeedItem1 = radioUnitSpeedItem1;
    this.radioUnitSpeedItem2 = radioUnitSpeedItem2;
    this.radioUnitSpeedItem3 = radioUnitSpeedItem3;
    this.radioUnitSpeedItem4 = radioUnitSpeedItem4;
    this.radioUnitTemperatureItem1 = radioUnitTemperatureItem1;
    this.radioUnitTemperatureItem2 = radioUnitTemperatureItem2;
    this.radioUnitVisibilityItem1 = radioUnitVisibilityItem1;
    this.radioUnitVisibilityItem2 = radioUnitVisibilityItem2;
    this.radioUnitYardPound = radioUnitYardPound;
    this.svUnitSetting = svUnitSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnitSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout parameters for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnitSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps inflation and attachment as two
    // steps; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.weatherlib_activity_unit_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view is reported even though the root may already
    // sit inside the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityUnitSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its ID for the error below.
    int id;
    // The lookup order fixes which ID the error names: with both btn_back and sv_unit_setting
    // absent, the message names btn_back because it is sought earlier.
    missingId: {
      id = R.id.banner_ad_container;
      View bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdContainer == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_complete;
      TextView btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.card_unit_item_selected_container;
      CardView cardUnitItemSelectedContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardUnitItemSelectedContainer == null) {
        break missingId;
      }

      id = R.id.div_atmospheric_pressure;
      View divAtmosphericPressure = ViewBindings.findChildViewById(rootView, id);
      if (divAtmosphericPressure == null) {
        break missingId;
      }

      id = R.id.ll_title_container;
      LinearLayout llTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTitleContainer == null) {
        break missingId;
      }

      // Pressure items 1 to 5 are sought in ascending order. If item 3 is missing, id holds
      // radio_unit_atmospheric_pressure_item_3 when the block is left, and items 4 and 5 are never
      // sought.
      id = R.id.radio_unit_atmospheric_pressure_item_1;
      AppCompatRadioButton radioUnitAtmosphericPressureItem1 = ViewBindings.findChildViewById(rootView, id);
      if (radioUnitAtmosphericPressureItem1 == null) {
        break missingId;
      }

      id = R.id.radio_unit_atmospheric_pressure_item_2;
      AppCompatRadioButton radioUnitAtmosphericPressureItem2 = ViewBindings.findChildViewById(rootView, id);
      if (radioUnitAtmosphericPressureItem2 == null) {
        break missingId;
      }

      id = R.id.radio_unit_atmospheric_pressure_item_3;
      AppCompatRadioButton radioUnitAtmosphericPressureItem3 = ViewBindings.findChildViewById(rootView, id);
      if (radioUnitAtmosphericPressureItem3 == null) {
        break missingId;
      }

      id = R.id.radio_unit_atmospheric_pressure_item_4;
      AppCompatRadioButton radioUnitAtmosphericPressureItem4 = ViewBindings.findChildViewById(rootView, id);
      if (radioUnitAtmosphericPressureItem4 == null) {
        break missingId;
      }

      id = R.id.radio_unit_atmospheric_pressure_item_5;
      AppCompatRadioButton radioUnitAtmosphericPressureItem5 = ViewBindings.findChildViewById(rootView, id);
      if (radioUnitAtmosphericPressureItem5 == null) {
        break missingId;
      }

      // The three custom buttons are not consecutive: custom and metric are sought here, while
      // yard_pound comes only after the visibility items, so each failure is reported at its own
      // point in the sequence.
      id = R.id.radio_unit_custom;
      CustomRadioButton radioUnitCustom = ViewBindings.findChildViewById(rootView, id);
      if (radioUnitCustom == null) {
        break missingId;
      }

      id = R.id.radio_unit_metric;
      CustomRadioButton radioUnitMetric = ViewBindings.findChildViewById(rootView, id);
      if (radioUnitMetric == null) {
        break missingId;
      }

      id = R.id.radio_unit_precipitation_item_1;
      AppCompatRadioButton radioUnitPrecipitationItem1 = ViewBindings.findChildViewById(rootView, id);
      if (radioUnitPrecipitationItem1 == null) {
        break missingId;
      }

      id = R.id.radio_unit_precipitation_item_2;
      AppCompatRadioButton radioUnitPrecipitationItem2 = ViewBindings.findChildViewById(rootView, id);
      if (radioUnitPrecipitationItem2 == null) {
        break missingId;
      }

      id = R.id.radio_unit_speed_item_1;
      AppCompatRadioButton radioUnitSpeedItem1 = ViewBindings.findChildViewById(rootView, id);
      if (radioUnitSpeedItem1 == null) {
        break missingId;
      }

      id = R.id.radio_unit_speed_item_2;
      AppCompatRadioButton radioUnitSpeedItem2 = ViewBindings.findChildViewById(rootView, id);
      if (radioUnitSpeedItem2 == null) {
        break missingId;
      }

      id = R.id.radio_unit_speed_item_3;
      AppCompatRadioButton radioUnitSpeedItem3 = ViewBindings.findChildViewById(rootView, id);
      if (radioUnitSpeedItem3 == null) {
        break missingId;
      }

      id = R.id.radio_unit_speed_item_4;
      AppCompatRadioButton radioUnitSpeedItem4 = ViewBindings.findChildViewById(rootView, id);
      if (radioUnitSpeedItem4 == null) {
        break missingId;
      }

      id = R.id.radio_unit_temperature_item_1;
      AppCompatRadioButton radioUnitTemperatureItem1 = ViewBindings.findChildViewById(rootView, id);
      if (radioUnitTemperatureItem1 == null) {
        break missingId;
      }

      id = R.id.radio_unit_temperature_item_2;
      AppCompatRadioButton radioUnitTemperatureItem2 = ViewBindings.findChildViewById(rootView, id);
      if (radioUnitTemperatureItem2 == null) {
        break missingId;
      }

      id = R.id.radio_unit_visibility_item_1;
      AppCompatRadioButton radioUnitVisibilityItem1 = ViewBindings.findChildViewById(rootView, id);
      if (radioUnitVisibilityItem1 == null) {
        break missingId;
      }

      id = R.id.radio_unit_visibility_item_2;
      AppCompatRadioButton radioUnitVisibilityItem2 = ViewBindings.findChildViewById(rootView, id);
      if (radioUnitVisibilityItem2 == null) {
        break missingId;
      }

      // Sought near the end, so a missing yard_pound view is reported only after all per-measure
      // buttons were found.
      id = R.id.radio_unit_yard_pound;
      CustomRadioButton radioUnitYardPound = ViewBindings.findChildViewById(rootView, id);
      if (radioUnitYardPound == null) {
        break missingId;
      }

      // Last lookup; once it succeeds, every required view exists and the block returns instead of
      // falling through to the error.
      id = R.id.sv_unit_setting;
      ScrollView svUnitSetting = ViewBindings.findChildViewById(rootView, id);
      if (svUnitSetting == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. It happens only after all
      // lookups pass, so a missing child is reported before a wrong root type.
      return new ActivityUnitSettingBinding((ConstraintLayout) rootView, bannerAdContainer, btnBack,
          btnComplete, cardUnitItemSelectedContainer, divAtmosphericPressure, llTitleContainer,
          radioUnitAtmosphericPressureItem1, radioUnitAtmosphericPressureItem2,
          radioUnitAtmosphericPressureItem3, radioUnitAtmosphericPressureItem4,
          radioUnitAtmosphericPressureItem5, radioUnitCustom, radioUnitMetric,
          radioUnitPrecipitationItem1, radioUnitPrecipitationItem2, radioUnitSpeedItem1,
          radioUnitSpeedItem2, radioUnitSpeedItem3, radioUnitSpeedItem4, radioUnitTemperatureItem1,
          radioUnitTemperatureItem2, radioUnitVisibilityItem1, radioUnitVisibilityItem2,
          radioUnitYardPound, svUnitSetting);
    }
    // Reached only through a break, with id holding the failed lookup's ID; getResourceName
    // renders it as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers of bind or inflate receive a NullPointerException, not a lookup-specific exception
    // type, for an incomplete layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
