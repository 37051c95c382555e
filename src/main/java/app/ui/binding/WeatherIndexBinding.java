/*
 * Binds the weather-index card, whose root is a WeatherCommonCardView, to one object that holds
 * four nested bindings and a LinearLayout container. For each included sub-layout, bind finds its
 * root by id and at once hands it to that sub-layout's own bind, so the result gives typed access
 * two levels deep. Lookups run in a fixed order; the first absent id ends the block and a
 * NullPointerException names it. inflate builds the tree from its layout and goes through the same
 * bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;
import com.valdavia.weatherlibrary.view.WeatherCommonCardView;

/**
 * View binding for the weatherlib_detail_view_weather_index layout.
 */
public final class WeatherIndexBinding implements ViewBinding {
  @NonNull
  public final WeatherCommonCardView rootView;

  /**
   * Holds a binding, not a view; its root is the included view found under
   * layout_weather_index_sun_time.
   */
  @NonNull
  public final WeatherIndexSunTimeBinding layoutWeatherIndexSunTime;

  @NonNull
  public final MinutecastBinding layoutWeatherMinutecast;

  @NonNull
  public final UvIndicesBinding layoutWeatherUvIndices;

  @NonNull
  public final WhitePolarNightBinding layoutWeatherWhitePolarNight;

  /**
   * The one direct child kept as a plain view rather than as a nested binding.
   */
  @NonNull
  public final LinearLayout llWeatherIndicesContainer;

  public WeatherIndexBinding(@NonNull WeatherCommonCardView rootView,
      @NonNull WeatherIndexSunTimeBinding layoutWeatherIndexSunTime,
      @NonNull MinutecastBinding layoutWeatherMinutecast,
      @NonNull UvIndicesBinding layoutWeatherUvIndices,
      @NonNull WhitePolarNightBinding layoutWeatherWhitePolarNight,
      @NonNull LinearLayout llWeatherIndicesContainer) {
    this.rootView = rootView;
    this.layoutWeatherIndexSunTime = layoutWeatherIndexSunTime;
    this.layoutWeatherMinutecast = layoutWeatherMinutecast;
    this.layoutWeatherUvIndices = layoutWeatherUvIndices;
    this.layoutWeatherWhitePolarNight = layoutWeatherWhitePolarNight;
    this.llWeatherIndicesContainer = llWeatherIndicesContainer;
  }

  @Override
  @NonNull
  public WeatherCommonCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the card root only because attachToRoot is false; attaching afterwards
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.weatherlib_detail_view_weather_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherIndexBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.layout_weather_index_sun_time;
      View layoutWeatherIndexSunTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeatherIndexSunTime == null) {
        break missingId;
      }
      // Runs the nested bind before the next lookup, so a view absent inside the sun-time layout
      // throws from WeatherIndexSunTimeBinding.bind, naming that inner id, before any later
      // sibling here is checked.
      WeatherIndexSunTimeBinding binding_layoutWeatherIndexSunTime = WeatherIndexSunTimeBinding.bind(layoutWeatherIndexSunTime);

      id = R.id.layout_weather_minutecast;
      View layoutWeatherMinutecast = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeatherMinutecast == null) {
        break missingId;
      }
      MinutecastBinding binding_layoutWeatherMinutecast = MinutecastBinding.bind(layoutWeatherMinutecast);

      id = R.id.layout_weather_uv_indices;
      View layoutWeatherUvIndices = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeatherUvIndices == null) {
        break missingId;
      }
      UvIndicesBinding binding_layoutWeatherUvIndices = UvIndicesBinding.bind(layoutWeatherUvIndices);

      id = R.id.layout_weather_white_polar_night;
      View layoutWeatherWhitePolarNight = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeatherWhitePolarNight == null) {
        break missingId;
      }
      // As with sun time, an absent child inside this layout is reported by
      // WhitePolarNightBinding.bind with its own id, not by this method.
      WhitePolarNightBinding binding_layoutWeatherWhitePolarNight = WhitePolarNightBinding.bind(layoutWeatherWhitePolarNight);

      id = R.id.ll_weather_indices_container;
      LinearLayout llWeatherIndicesContainer = ViewBindings.findChildViewById(rootView, id);
      if (llWeatherIndicesContainer == null) {
        break missingId;
      }

      // Fails with ClassCastException if rootView is not a WeatherCommonCardView.
      return new WeatherIndexBinding((WeatherCommonCardView) rootView, binding_layoutWeatherIndexSunTime, binding_layoutWeatherMinutecast, binding_layoutWeatherUvIndices, binding_layoutWeatherWhitePolarNight, llWeatherIndicesContainer);
    }
    // Reached only after a break, with id holding the first absent direct child, e.g.
    // ll_weather_indices_container when all four included layouts were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
