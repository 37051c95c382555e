/*
 * Binds the full weather detail screen. inflate builds the view tree, optionally attaches it, and
 * passes the root to bind, which collects every required child into typed final fields. Plain
 * children are stored as views. Included sub-layouts are first found as a View and then handed to
 * their own binding's bind, so the result nests BasicInfoBinding, WeatherIndexBinding,
 * MapContainerBinding, NewsContainerBinding, ShortForecastBinding and three AdContainerBinding
 * instances. Lookups and nested binds run in one fixed alphabetical order, and the first failure,
 * whether here or inside a nested bind, stops construction, so a returned binding has every field
 * set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;
import com.valdavia.weatherlibrary.kotlin.view.PastWeatherView;
import com.valdavia.weatherlibrary.view.WeatherAnimationView;
import com.valdavia.weatherlibrary.view.WeatherCommonCardView;
import com.valdavia.weatherlibrary.view.WeatherDetailFineDustView;
import com.valdavia.weatherlibrary.view.WeatherDetailMiddleForecastView;
import com.valdavia.weatherlibrary.view.WeatherLifeInfoView;

/**
 * View(R.layout.weatherlib_detail_content) 설정
 */
public final class WeatherDetailContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView. bind fills it by casting the root itself rather than by an id lookup,
   * so both fields refer to one view.
   */
  @NonNull
  public final ConstraintLayout activityMainContainer;

  @NonNull
  public final WeatherAnimationView animationView;

  /**
   * Nested binding for the included basic-info layout. Its getRoot is the view found under
   * basic_info_container, and its own fields reach that layout's children.
   */
  @NonNull
  public final BasicInfoBinding basicInfoContainer;

  @NonNull
  public final WeatherDetailFineDustView dustContainer;

  @NonNull
  public final View gradientBg;

  @NonNull
  public final WeatherIndexBinding indexContainer;

  @NonNull
  public final WeatherLifeInfoView lifeInfo;

  @NonNull
  public final LinearLayout llWeatherLogo;

  @NonNull
  public final MapContainerBinding mapContainer;

  @NonNull
  public final WeatherDetailMiddleForecastView midForecastContainer;

  @NonNull
  public final WeatherCommonCardView middleWideAdContainer;

  @NonNull
  public final NewsContainerBinding newsContainer;

  @NonNull
  public final PastWeatherView pastWeatherContainer;

  @NonNull
  public final ShortForecastBinding shortForecast;

  @NonNull
  public final TextView tvMiddleAdText;

  @NonNull
  public final TextView tvOrigin;

  @NonNull
  public final TextView tvOriginDesc;

  @NonNull
  public final TextView tvWideAdText;

  /**
   * One of three fields of the same binding type. Each one is built by a separate bind call on the
   * view found under its own id.
   */
  @NonNull
  public final AdContainerBinding wideAd;

  @NonNull
  public final WeatherCommonCardView wideAdContainer;

  @NonNull
  public final AdContainerBinding wideBottomAd;

  @NonNull
  public final AdContainerBinding wideMiddleAd;

  /**
   * Stores references only, with no checks, so building one directly skips the guarantees that
   * bind gives.
   */
  public WeatherDetailContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityMainContainer, @NonNull WeatherAnimationView animationView,
      @NonNull BasicInfoBinding basicInfoContainer,
      @NonNull WeatherDetailFineDustView dustContainer, @NonNull View gradientBg,
      @NonNull WeatherIndexBinding indexContainer, @NonNull WeatherLifeInfoView lifeInfo,
      @NonNull LinearLayout llWeatherLogo, @NonNull MapContainerBinding mapContainer,
      @NonNull WeatherDetailMiddleForecastView midForecastContainer,
      @NonNull WeatherCommonCardView middleWideAdContainer,
      @NonNull NewsContainerBinding newsContainer, @NonNull PastWeatherView pastWeatherContainer,
      @NonNull ShortForecastBinding shortForecast, @NonNull TextView tvMiddleAdText,
      @NonNull TextView tvOrigin, @NonNull TextView tvOriginDesc, @NonNull TextView tvWideAdText,
      @NonNull AdContainerBinding wideAd, @NonNull WeatherCommonCardView wideAdContainer,
      @NonNull AdContainerBinding wideBottomAd, @NonNull AdContainerBinding wideMiddleAd) {
    this.rootView = rootView;
    this.activityMainContainer = activityMainContainer;
    this.animationView = animationView;
    this.basicInfoContainer = basicInfoContainer;
    this.dustContainer = dustContainer;
    this.gradientBg = gradientBg;
    this.indexContainer = indexContainer;
    this.lifeInfo = lifeInfo;
    this.llWeatherLogo = llWeatherLogo;
    this.mapContainer = mapContainer;
    this.midForecastContainer = midForecastContainer;
    this.middleWideAdContainer = middleWideAdContainer;
    this.newsContainer = newsContainer;
    this.pastWeatherContainer = pastWeatherContainer;
    this.shortForecast = shortForecast;
    this.tvMiddleAdText = tvMiddleAdText;
    this.tvOrigin = tvOrigin;
    this.tvOriginDesc = tvOriginDesc;
    this.tvWideAdText = tvWideAdText;
    this.wideAd = wideAd;
    this.wideAdContainer = wideAdContainer;
    this.wideBottomAd = wideBottomAd;
    this.wideMiddleAd = wideMiddleAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherDetailContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherDetailContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is false here so the inflater returns the layout's own root, which bind needs.
    // Attaching happens next, and with attachToParent true a null parent makes addView throw.
    View root = inflater.inflate(R.layout.weatherlib_detail_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherDetailContentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of this block with its id set
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException ahead of any missing-id error. The same object is cast again at
      // construction.
      ConstraintLayout activityMainContainer = (ConstraintLayout) rootView;

      id = R.id.animation_view;
      WeatherAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.basic_info_container;
      // Found as a plain View because the included layout is wrapped by its own binding class
      // rather than used as a widget.
      View basicInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (basicInfoContainer == null) {
        break missingId;
      }
      // Bound straight after its lookup. If a required view is missing inside the basic-info
      // layout, BasicInfoBinding.bind throws naming the inner id, before any later id here, such
      // as dust_container, is checked.
      BasicInfoBinding basicInfoContainerBinding = BasicInfoBinding.bind(basicInfoContainer);

      id = R.id.dust_container;
      WeatherDetailFineDustView dustContainer = ViewBindings.findChildViewById(rootView, id);
      if (dustContainer == null) {
        break missingId;
      }

      id = R.id.gradient_bg;
      View gradientBg = ViewBindings.findChildViewById(rootView, id);
      if (gradientBg == null) {
        break missingId;
      }

      id = R.id.index_container;
      View indexContainer = ViewBindings.findChildViewById(rootView, id);
      if (indexContainer == null) {
        break missingId;
      }
      // Any exception thrown by this nested bind propagates unchanged and stops the remaining
      // lookups, just as a break does.
      WeatherIndexBinding indexContainerBinding = WeatherIndexBinding.bind(indexContainer);

      id = R.id.life_info;
      WeatherLifeInfoView lifeInfo = ViewBindings.findChildViewById(rootView, id);
      if (lifeInfo == null) {
        break missingId;
      }

      id = R.id.ll_weather_logo;
      LinearLayout llWeatherLogo = ViewBindings.findChildViewById(rootView, id);
      if (llWeatherLogo == null) {
        break missingId;
      }

      id = R.id.map_container;
      View mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }
      MapContainerBinding mapContainerBinding = MapContainerBinding.bind(mapContainer);

      id = R.id.mid_forecast_container;
      WeatherDetailMiddleForecastView midForecastContainer = ViewBindings.findChildViewById(rootView, id);
      if (midForecastContainer == null) {
        break missingId;
      }

      id = R.id.middle_wide_ad_container;
      WeatherCommonCardView middleWideAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (middleWideAdContainer == null) {
        break missingId;
      }

      id = R.id.news_container;
      View newsContainer = ViewBindings.findChildViewById(rootView, id);
      if (newsContainer == null) {
        break missingId;
      }
      NewsContainerBinding newsContainerBinding = NewsContainerBinding.bind(newsContainer);

      id = R.id.past_weather_container;
      PastWeatherView pastWeatherContainer = ViewBindings.findChildViewById(rootView, id);
      if (pastWeatherContainer == null) {
        break missingId;
      }

      id = R.id.short_forecast;
      View shortForecast = ViewBindings.findChildViewById(rootView, id);
      if (shortForecast == null) {
        break missingId;
      }
      ShortForecastBinding shortForecastBinding = ShortForecastBinding.bind(shortForecast);

      id = R.id.tv_middle_ad_text;
      TextView tvMiddleAdText = ViewBindings.findChildViewById(rootView, id);
      if (tvMiddleAdText == null) {
        break missingId;
      }

      id = R.id.tv_origin;
      TextView tvOrigin = ViewBindings.findChildViewById(rootView, id);
      if (tvOrigin == null) {
        break missingId;
      }

      id = R.id.tv_origin_desc;
      TextView tvOriginDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginDesc == null) {
        break missingId;
      }

      id = R.id.tv_wide_ad_text;
      TextView tvWideAdText = ViewBindings.findChildViewById(rootView, id);
      if (tvWideAdText == null) {
        break missingId;
      }

      id = R.id.wide_ad;
      View wideAd = ViewBindings.findChildViewById(rootView, id);
      if (wideAd == null) {
        break missingId;
      }
      // The three ad slots share one binding type. Each slot gets its own bind call, in the order
      // wide_ad, wide_bottom_ad, wide_middle_ad.
      AdContainerBinding wideAdBinding = AdContainerBinding.bind(wideAd);

      id = R.id.wide_ad_container;
      WeatherCommonCardView wideAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (wideAdContainer == null) {
        break missingId;
      }

      id = R.id.wide_bottom_ad;
      View wideBottomAd = ViewBindings.findChildViewById(rootView, id);
      if (wideBottomAd == null) {
        break missingId;
      }
      AdContainerBinding wideBottomAdBinding = AdContainerBinding.bind(wideBottomAd);

      id = R.id.wide_middle_ad;
      View wideMiddleAd = ViewBindings.findChildViewById(rootView, id);
      if (wideMiddleAd == null) {
        break missingId;
      }
      AdContainerBinding wideMiddleAdBinding = AdContainerBinding.bind(wideMiddleAd);

      // Reached only after all lookups and nested binds succeeded. rootView and
      // activityMainContainer receive the same ConstraintLayout.
      return new WeatherDetailContentBinding((ConstraintLayout) rootView, activityMainContainer,
          animationView, basicInfoContainerBinding, dustContainer, gradientBg,
          indexContainerBinding, lifeInfo, llWeatherLogo, mapContainerBinding, midForecastContainer,
          middleWideAdContainer, newsContainerBinding, pastWeatherContainer, shortForecastBinding,
          tvMiddleAdText, tvOrigin, tvOriginDesc, tvWideAdText, wideAdBinding, wideAdContainer,
          wideBottomAdBinding, wideMiddleAdBinding);
    }
    // Example: a layout without tv_origin leaves id set to that resource when the break fires, so
    // the message carries its full name, ending in id/tv_origin.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
