/*
 * Builds and drives the weather detail screen for one place page inside a vertically scrolling
 * container. setWeatherDetail stores the place and its DetailWeatherData, works out the night flag
 * and the two time-zone flags, then calls the add/init/update methods in a fixed order to fill
 * each section of the inflated binding. Those methods read weatherData and placeData with !!, so
 * they only work after setWeatherDetail has stored them. The scroll handler, attached at the end
 * of that sequence, loads the middle and bottom ads, starts one-shot animations, fades the top
 * animation and toggles the host activity's compact app bar. The host calls pauseView, resumeView
 * and destroyView to pause, resume and release animations and the map.
 */
package com.valdavia.weatherlibrary.kotlin.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.format.DateFormat
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.lantatix.finead.FineADListener
import com.lantatix.finead.config.FineADConfig
import com.lantatix.finead.data.FineADError
import com.lantatix.finead.util.FineADManager
import com.lantatix.fineadscreensdk.R
import com.lantatix.fineadscreensdk.api.ScreenAPI
import com.lantatix.fineadscreensdk.config.ConfigManager
import com.lantatix.fineadscreensdk.config.font.FineFontManager
import app.util.ImageLoader2
import com.lantatix.common.util.CommonUtil
import com.lantatix.util.GraphicsUtil
import com.lantatix.util.LogUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.valdavia.weatherlibrary.WeatherNotiManager
import com.valdavia.weatherlibrary.activity.WeatherContentsActivity
import com.valdavia.weatherlibrary.view.ObservableScrollView
import com.valdavia.weatherlibrary.view.WeatherDetailIndicesView

import weather.data.DetailWeatherData
import weather.data.PlaceData
import weather.data.PlaceDataResult
import weatherdata.WeatherReportData

import weather.listener.GoogleMapSnapshot
import listener.WeatherDetailListener

import toast.ToastHelper

import app.ui.binding.NewsContainerBinding
import app.ui.binding.WeatherDetailContentBinding

import app.hub.FontManager

import dialog.FineDustGuideDialog
import dialog.UvPopupDialog
import weather.dialog.WeatherReportDialog

import weather.map.WeatherMapTabView
import detail.YesterdayWeatherView

import weather2.AnalyticsLogger
import weather2.JsonUtil
import weather2.PlaceDataManager
import weather2.ThemeColorManager
import weather2.WeatherUtil

import database.SettingsDatabase

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import kotlin.math.abs

/**
 * 날씨 상세 화면
 */
class WeatherDetailContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ObservableScrollView(context, attrs, defStyleAttr) {

    /**
     * Set only when the context is an androidx ContextThemeWrapper whose base context is a
     * WeatherContentsActivity, and null otherwise; most callers check it before use, but
     * setWeatherMapSelectedTab and onPageMarkerClick dereference it with !!.
     */
    private var activity: WeatherContentsActivity? = null
    /**
     * Inflated without a parent in init and then added as this scroll view's only child, so every
     * section is reached through this binding.
     */
    private var contentBinding: WeatherDetailContentBinding
    /**
     * Assigned in init before any method reads it.
     */
    private lateinit var weatherUtil: WeatherUtil
    private lateinit var toastHelper: ToastHelper
    private var typeface: Typeface? = null
    private var placeDataManager: PlaceDataManager? = null

    /**
     * Stored by setWeatherDetail; updateTitleBar may overwrite its address, and the fine dust tab
     * handlers change its isDefaultWho flag in place.
     */
    private var placeData: PlaceData? = null
    /**
     * Non-null only after setWeatherDetail received a result; the layout builders dereference it
     * with !!.
     */
    private var weatherData: DetailWeatherData? = null
    /**
     * Index of this page in the pager; it is compared with the activity's currentPagePosition to
     * tell whether this page is the one on screen.
     */
    private var pagePosition = 0

    /**
     * Chosen once per setWeatherDetail call, from the white-night field or from weatherUtil, and
     * used for icons, Lottie resources and the background animation.
     */
    private var isNight = false
    /**
     * True after pauseAnimations; resumeAnimations and startAnimations reset it, and the scroll
     * handler reads it so it only pauses or resumes when the state actually changes.
     */
    private var animationPaused = false
    /**
     * Height of the basic info block, measured once by a global layout listener in
     * addBasicInfoLayout; it stays 0 until that first layout pass and is the scroll threshold for
     * the compact app bar.
     */
    private var defaultAnimationHeight = 0
    /**
     * Height reported by the animation view after it is laid out; while it is 0 the fade is
     * skipped and animationViewHeight falls back to defaultAnimationHeight.
     */
    private var lottieViewHeight = 0
    /**
     * One-shot flags: each is set before its ad or animation is started, so a failed start is not
     * retried on later scrolls.
     */
    private var middleAdLoaded = false
    private var bottomAdLoaded = false
    private var sunAnimationStarted = false
    /**
     * True when the place's zone, or the device zone if the place has none, equals "Asia/Seoul",
     * ignoring case; it gates past weather and is passed to the mid-term forecast.
     */
    private var isKoreaTimezone = false
    /**
     * True when the place's zone differs from the device zone; the sun-time and UV sections then
     * show explicit dates instead of the today/tomorrow labels.
     */
    private var isOtherTimezone = false
    /**
     * Holds the Lottie icon from addBasicInfoLayout; it is null when a static ImageView is used,
     * so every animation call checks it first.
     */
    private var weatherLottieView: LottieAnimationView? = null
    private var yesterdayWeather: YesterdayWeatherView? = null
    private var fineDustMap: WeatherMapTabView? = null
    /**
     * Once true, no banner, middle or bottom ad is built; removeWideBanner can switch it on later
     * but nothing switches it back off.
     */
    private var isFullVersion = false
    private var isRtl = false
    private var isDarkTheme = false

    /**
     * Ad managers are kept so removeWideBanner can hide them and drop the references.
     */
    private var bannerAdManager: FineADManager? = null
    private var middleWideAdManager: FineADManager? = null
    private var bottomWideAdManager: FineADManager? = null
    /**
     * Remembered from showWideAd so the ads built later from the scroll handler use the same
     * fragment.
     */
    private var fragment: Fragment? = null

    /**
     * Disabled while the user touches the yesterday weather view and enabled again when the
     * gesture ends.
     */
    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    init {
        // Any other kind of context leaves activity null, which turns off the app bar, page marker
        // and pager callbacks.
        if (context is ContextThemeWrapper) {
            this.activity = context.baseContext as? WeatherContentsActivity
        }
        contentBinding = WeatherDetailContentBinding.inflate(LayoutInflater.from(context))
        this.weatherUtil = WeatherUtil.getInstance()
        this.toastHelper = ToastHelper(context)
        this.typeface = FineFontManager.getInstance(context).currentTypface
        // post defers the typeface pass until after init has finished, so it also reaches the
        // content added by addView further down.
        if (this.typeface != null) {
            post { this.applyTypeface() }
        }
        this.placeDataManager = PlaceDataManager.getInstance(context)
        val screenAPI = ScreenAPI.getInstance(context)
        this.isFullVersion = screenAPI.isFullVersion
        this.isDarkTheme = SettingsDatabase.getDatabase(context).isDarkTheme
        this.isRtl = weatherUtil.isRtl
        // A scroll view takes a single direct child, so any existing children are cleared before
        // the binding root is added.
        removeAllViews()
        addView(contentBinding.root)
        setVerticalScrollBarEnabled(false)
        // For full-version users the ad containers in the freshly inflated layout are hidden
        // straight away.
        if (isFullVersion) {
            removeWideBanner()
        }
    }

    /**
     * 유료버전 적용시 배너광고 제거
     */
    fun removeWideBanner() {
        // Setting the flag first makes showWideAd and the scroll-triggered ad loaders skip from
        // now on, even if hiding a manager below throws.
        try {
            this.isFullVersion = true
            // Each manager that was built is hidden and then dropped; a manager that never loaded
            // is simply skipped.
            if (bannerAdManager != null) {
                bannerAdManager!!.setBannerVisibility(View.GONE)
                bannerAdManager = null
            }
            if (bottomWideAdManager != null) {
                bottomWideAdManager!!.setWideBannerVisibility(View.GONE)
                bottomWideAdManager = null
            }
            if (middleWideAdManager != null) {
                middleWideAdManager!!.setWideBannerVisibility(View.GONE)
                middleWideAdManager = null
            }
            // The containers are hidden whether or not a manager existed, so the ad space
            // collapses even when no ad was ever requested.
            contentBinding.wideAdContainer.visibility = View.GONE
            contentBinding.middleWideAdContainer.visibility = View.GONE
            contentBinding.wideBottomAd.root.visibility = View.GONE
        } catch (e1: Exception) {
            LogUtil.printStackTrace(e1)
        }
    }

    /**
     * 배너광고 보여주기
     */
    fun showWideAd(fragment: Fragment?) {
        // A null argument keeps the fragment stored by an earlier call, so a later call can reload
        // the banner without passing it again.
        if (fragment != null) {
            this.fragment = fragment
        }
        // Each call builds a new manager into the wide ad view; if loading fails, the listener
        // collapses the whole container.
        if (!isFullVersion) {
            bannerAdManager = FineADManager.Builder(this.fragment, contentBinding.wideAd.root)
                .showAd(true)
                .loadWideBannerAd(true, "wide_sub", object : FineADListener.SimpleFineADListener() {
                    override fun onADFailed(error: FineADError) {
                        contentBinding.wideAdContainer.visibility = View.GONE
                    }
                })
                .build()
        }
    }

    /**
     * 스크롤 리스너 설정
     */
    fun setScrollListener() {
        // Every scroll change is forwarded with its old and new offsets to onScrollChanged;
        // setWeatherDetail calls this after all sections are built.
        setOnScrollViewListener { scrollView: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            onScrollChanged(
                scrollView,
                scrollX,
                scrollY,
                oldScrollX,
                oldScrollY
            )
        }
    }

    /**
     * 스크롤 리스너
     */
    private fun onScrollChanged(scrollView: NestedScrollView?, x: Int, y: Int, oldX: Int, oldY: Int) {
        // Each concern below runs in its own try block, so an exception in one (for example a
        // failed cast) does not stop the later ones. This first block starts the dust graph
        // animation the first time the graph becomes visible, and the flag kept on the container
        // prevents restarts.
        try {
            if (!contentBinding.dustContainer.mIsAnimShow) {
                if ((scrollView as ObservableScrollView).isViewVisible(contentBinding.dustContainer.graphView)) {
                    contentBinding.dustContainer.startDustAnimation()
                    contentBinding.dustContainer.mIsAnimShow = true
                }
            }
        } catch (e1: Exception) {
            LogUtil.printStackTrace(e1)
        }

        // 중간 넓은 광고
        try {
            // The middle ad is requested only when the news block is showing and the top of the
            // mid-term forecast has scrolled into view. The flag is set before building, so a
            // failed load is not retried and the listener just collapses the container.
            if (!isFullVersion && !middleAdLoaded && contentBinding.newsContainer.root.visibility == VISIBLE) {
                if ((scrollView as ObservableScrollView).isViewVisibleTop(contentBinding.midForecastContainer)) {
                    middleAdLoaded = true
                    try {
                        contentBinding.middleWideAdContainer.visibility = VISIBLE
                        middleWideAdManager =
                            FineADManager.Builder(fragment, contentBinding.wideMiddleAd.root)
                                .showAd(true)
                                .loadWideBannerAd(true, "wide_sub2", object : FineADListener.SimpleFineADListener() {
                                    override fun onADFailed(fineADError: FineADError) {
                                        contentBinding.middleWideAdContainer.visibility = GONE
                                    }
                                })
                                .build()
                    } catch (e1: Exception) {
                        LogUtil.printStackTrace(e1)
                    }
                }
            }
        } catch (e1: Exception) {
            LogUtil.printStackTrace(e1)
        }

        // 하단 넓은 광고
        try {
            // The bottom ad does not depend on the news block; it is requested once, when the top
            // of the index container becomes visible.
            if (!isFullVersion && !bottomAdLoaded) {
                if ((scrollView as ObservableScrollView).isViewVisibleTop(contentBinding.indexContainer.root)) {
                    bottomAdLoaded = true
                    try {
                        bottomWideAdManager =
                            FineADManager.Builder(fragment, contentBinding.wideBottomAd.root)
                                .showAd(true)
                                .loadWideBannerAd(true, "wide_sub3", object : FineADListener.SimpleFineADListener() {
                                    override fun onADFailed(fineADError: FineADError) {
                                        contentBinding.wideBottomAd.root.visibility = GONE
                                    }
                                })
                                .build()
                    } catch (e1: Exception) {
                        LogUtil.printStackTrace(e1)
                    }
                }
            }
        } catch (e1: Exception) {
            LogUtil.printStackTrace(e1)
        }
        try {
            // The sunrise/sunset arc animates once, the first time its layout is visible.
            if (!sunAnimationStarted) {
                if ((scrollView as ObservableScrollView).isViewVisible(
                        contentBinding.indexContainer.layoutWeatherIndexSunTime.sunViewLayout)
                ) {
                    contentBinding.indexContainer.layoutWeatherIndexSunTime.sunViewLayout.startAnimation()
                    sunAnimationStarted = true
                }
            }
        } catch (e1: Exception) {
            LogUtil.printStackTrace(e1)
        }
        // Past the basic info block the activity shows a compact bar with the background end
        // color, the current temperature and the state code; otherwise it is hidden. Until
        // defaultAnimationHeight has been measured it is 0, so any positive offset shows the bar.
        try {
            if (activity != null) {
                if (y > defaultAnimationHeight) {
                    if (weatherData != null) {
                        val bgEndColor = bgEndColor
                        activity!!.showAppbarContentsContainer(
                            bgEndColor,
                            weatherData!!.curTemp,
                            weatherData!!.weatherStateCode
                        )
                    }
                } else {
                    activity!!.hideAppbarContentsContainer()
                }
            }
        } catch (e1: Exception) {
            LogUtil.printStackTrace(e1)
        }

        // 애니메이션뷰 작업
        try {
            // Background and icon animations pause once the offset passes animationViewHeight and
            // resume when the user scrolls back above it. The fade is 1 − y / lottieViewHeight:
            // with a height of 600, an offset of 150 gives an alpha of 0.75 and 0 gives full
            // opacity.
            if (y > animationViewHeight) {
                if (!animationPaused) {
                    pauseAnimations()
                }
            } else {
                if (animationPaused) {
                    resumeAnimations()
                }
                if (lottieViewHeight > 0) {
                    contentBinding.animationView.setLottieViewAlpha(1f - y.toFloat() / lottieViewHeight.toFloat())
                }
            }
            if (lottieViewHeight > 0) {
                contentBinding.animationView.setLottieViewAlpha(1f - y.toFloat() / lottieViewHeight.toFloat())
            }
        } catch (e1: Exception) {
            LogUtil.printStackTrace(e1)
        }
        try {
            // The past weather analytics event is logged at most once per activity, because the
            // flag lives on the activity and is shared by every page.
            if (activity != null && !activity!!.isPastWeatherFAEvent) {
                if ((scrollView as ObservableScrollView).isViewVisible(contentBinding.pastWeatherContainer)) {
                    activity!!.isPastWeatherFAEvent = true
                    AnalyticsLogger.getInstance(context).writeLog("SHOW_PAST_WEATHER", null)
                }
            }
        } catch (e1: Exception) {
            LogUtil.printStackTrace(e1)
        }
    }

    /**
     * 날씨 상세 일기예보 레이아웃 생성
     */
    fun setWeatherDetail(
        placeData: PlaceData,
        resultData: PlaceDataResult?,
        position: Int,
        refreshLayout: SwipeRefreshLayout?,
        isDefaultWho: Boolean
    ) {
        // Entry point after data loads: it stores the inputs, then builds every section, or shows
        // the activity's error state when resultData is null.
        this.placeData = placeData
        pagePosition = position
        this.swipeRefreshLayout = refreshLayout
        if (resultData != null) {
            LogUtil.e(
                "WeatherLibrary",
                "setWeatherLayout > mWeatherLibraryManager > OK"
            )
            // The cast is outside any try block, so a result that is not a DetailWeatherData
            // throws to the caller.
            weatherData = resultData as DetailWeatherData
            val whiteNight = weatherData!!.whiteNight
            try {
                // "UP_ALL_DAY" forces day and "DOWN_ALL_DAY" forces night; any other value, or an
                // empty one, asks weatherUtil by place key. An exception falls back to day.
                isNight = if (!TextUtils.isEmpty(whiteNight)) {
                    if ("UP_ALL_DAY" == whiteNight) {
                        false //백야
                    } else if ("DOWN_ALL_DAY" == whiteNight) {
                        true //극야
                    } else {
                        weatherUtil.getIsNight(context, placeData.key)
                    }
                } else {
                    weatherUtil.getIsNight(context, placeData.key)
                }
            } catch (e: Exception) {
                isNight = false
                LogUtil.printStackTrace(e)
            }
            // Starts true, so if the zone lookup throws before the comparison the place is still
            // treated as being in Asia/Seoul. An empty zone is replaced by the device zone, e.g. a
            // device set to Asia/Seoul with no place zone gives true.
            isKoreaTimezone = true
            var timezone = placeData.timezone
            try {
                if (TextUtils.isEmpty(timezone)) {
                    timezone = Calendar.getInstance().timeZone.id
                }
                isKoreaTimezone = "Asia/Seoul"
                    .equals(timezone, ignoreCase = true)
            } catch (e1: Exception) {
                LogUtil.printStackTrace(e1)
            }
            // Because an empty zone was just replaced by the device's own id, a place without a
            // zone never counts as being in another zone.
            isOtherTimezone = !TextUtils.isEmpty(timezone) && !Calendar
                .getInstance().timeZone.id.equals(timezone, ignoreCase = true)
            // The order matters: initYesterdayWeather reads minuteCastData, which sets up the
            // short forecast row it receives, and the scroll listener is attached only after every
            // section it checks has been built.
            updateTitleBar()
            setPageMarkerView()
            addBasicInfoLayout()
            initYesterdayWeather()
            addFineDustLayout()
            addMidForecastLayout()
            initFineDustMap(isDefaultWho)
            initNewsSdk()
            addUvLayout()
            addWeatherIndicesLayout()
            updatePolarNight()
            setOriginText()
            setScrollListener()
            // Past weather is fetched by coordinates only for places in Asia/Seoul; for other
            // places the container keeps its layout visibility.
            if (isKoreaTimezone) {
                contentBinding.pastWeatherContainer.visibility = VISIBLE
                contentBinding.pastWeatherContainer.getPastWeatherData(
                    placeData.latitude,
                    placeData.longitude
                )
            }
            try {
                // The same ad text is shown above both the wide and the middle ad slots; an empty
                // value leaves both labels as the layout defines them.
                val adText = weatherData!!.adText
                if (!TextUtils.isEmpty(adText)) {
                    contentBinding.tvWideAdText.visibility = VISIBLE
                    contentBinding.tvWideAdText.text = adText
                    contentBinding.tvMiddleAdText.visibility = VISIBLE
                    contentBinding.tvMiddleAdText.text = adText
                }
            } catch (e1: Exception) {
                LogUtil.printStackTrace(e1)
            }
            setContentsLoading(false)
            setDataComplete(true)
            try {
                // The animation view gets the state code, the night flag and the two background
                // views. lottieViewHeight is read in a post because the view has not been measured
                // yet at this point.
                contentBinding.animationView.setWeatherTypeCode(
                    weatherData!!.weatherStateCode,
                    isNight,
                    contentBinding.gradientBg,
                    contentBinding.activityMainContainer
                )
                contentBinding.animationView.post {
                    lottieViewHeight = contentBinding.animationView.lottieViewHeight
                }
                startAnimations()
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        } else {
            // With no data the loading state is still cleared, the completion flag is set to false
            // and the activity shows its error screen when present.
            LogUtil.e(
                "WeatherLibrary",
                "setWeatherLayout > mWeatherLibraryManager > Data null"
            )
            setContentsLoading(false)
            setDataComplete(false)
            if (activity != null) {
                activity!!.showError()
            }
        }
    }

    /**
     * 어제 날씨 레이아웃
     */
    fun initYesterdayWeather() {
        // minuteCastData is evaluated first: it shows or hides the short forecast minute-cast row,
        // and its result tells YesterdayWeatherView whether that row is visible.
        try {
            val isVisible = this.minuteCastData
            yesterdayWeather = YesterdayWeatherView(
                context, this,
                weatherData!!,
                isNight,
                placeData!!.timezone,
                isDarkTheme,
                typeface,
                isVisible,
                contentBinding.shortForecast.llShortForecastMinutecast,
                placeData!!.isHome,
                object : WeatherDetailListener {
                    // Pull-to-refresh is disabled as soon as a touch reaches the yesterday view
                    // and enabled again only on UP or CANCEL, so a drag inside it cannot start a
                    // refresh until the gesture ends.
                    override fun onScrollViewTouch(v: View, event: MotionEvent) {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout!!.isEnabled = false
                            val touchEvent = event.action
                            when (touchEvent) {
                                MotionEvent.ACTION_DOWN -> {}
                                MotionEvent.ACTION_MOVE -> {}
                                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> swipeRefreshLayout!!.isEnabled =
                                    true
                            }
                        }
                    }

                    // Opening yesterday's details is delegated to the activity's pager adapter.
                    override fun onYesterdayClick() {
                        if (activity != null) {
                            activity!!.mSlidePagerAdapter.showYesterdayInfo()
                        }
                    }
                }
            )
        } catch (e1: Exception) {
            LogUtil.printStackTrace(e1)
        }
    }

    /**
     * 극야,극주 레이아웃 생성
     */
    fun updatePolarNight() {
        // Under white night or polar night the dedicated layout replaces the sunrise/sunset
        // layout. White night uses a fixed all-day icon and text; polar night uses the moon icon
        // for lunAge and appends the moon phase text in parentheses when it is available.
        try {
            val whiteNight = weatherData!!.whiteNight
            if (!TextUtils.isEmpty(whiteNight) && ("UP_ALL_DAY" == whiteNight
                        || "DOWN_ALL_DAY" == whiteNight)
            ) {
                contentBinding.indexContainer.layoutWeatherWhitePolarNight.root.visibility = VISIBLE
                contentBinding.indexContainer.layoutWeatherIndexSunTime.root.visibility = GONE
                if ("UP_ALL_DAY" == whiteNight) {
                    contentBinding.indexContainer.layoutWeatherWhitePolarNight.ivWhitePolarIcon.setImageResource(
                        R.drawable.weatherlib_allday)
                    contentBinding.indexContainer.layoutWeatherWhitePolarNight.tvWhitePolar.setText(
                        R.string.weatherlib_detail_white_night)
                } else {
                    val icon = weatherUtil.getSkyImageResInt(
                        context,
                        false, true, true, 1, weatherData!!.lunAge
                    )
                    contentBinding.indexContainer.layoutWeatherWhitePolarNight.ivWhitePolarIcon.setImageResource(icon)
                    try {
                        val moonText = weatherUtil.getMoonStateText(
                            context,
                            weatherData!!.lunAge,
                            false
                        )
                        if (!TextUtils.isEmpty(moonText)) {
                            val desc = resources.getString(
                                R.string.weatherlib_detail_polar_night) +
                                    "(" + moonText + ")"
                            contentBinding.indexContainer.layoutWeatherWhitePolarNight.tvWhitePolar.text =
                                desc
                        } else {
                            contentBinding.indexContainer.layoutWeatherWhitePolarNight.tvWhitePolar.setText(
                                R.string.weatherlib_detail_polar_night)
                        }
                    } catch (e1: Exception) {
                        LogUtil.printStackTrace(e1)
                    }
                }
            } else { // sunrise, sunset 데이터가 없으면 일출/일몰 레이아웃을 숨긴다
                // Outside those cases the sun-time layout appears only when both today's sunrise
                // and sunset strings are present; only then is addSunTimeLayout run.
                if (TextUtils.isEmpty(weatherData!!.sunrise) || TextUtils.isEmpty(
                        weatherData!!.sunset)
                ) {
                    contentBinding.indexContainer.layoutWeatherIndexSunTime.root.visibility = GONE
                } else {
                    contentBinding.indexContainer.layoutWeatherIndexSunTime.root.visibility = VISIBLE
                    addSunTimeLayout()
                }
            }
        } catch (e1: Exception) {
            LogUtil.printStackTrace(e1)
        }
    }

    /**
     * 일출/일몰 레이아웃을 생성한다.
     */
    fun addSunTimeLayout() {
        LogUtil.e(
            "WeatherLibrary",
            "WeatherDetailFragment > addSunTimeLayout"
        )
        // Times arrive as "HHmm" strings. For "0615" the hour part "06" becomes 6 and the sun view
        // gets "6:15", while the labels are formatted with the locale's hour/minute pattern in the
        // place's zone, or in the device zone when the place has none.
        val indexSunTimeContainer =
            contentBinding.indexContainer.layoutWeatherIndexSunTime
        val timeZone = placeData!!.timezone
        var calendar: Calendar = if (TextUtils.isEmpty(timeZone)) {
            Calendar.getInstance()
        } else {
            Calendar.getInstance(TimeZone.getTimeZone(timeZone))
        }
        val sunriseString = weatherData!!.sunrise
        val sunsetString = weatherData!!.sunset
        val pattern = DateFormat.getBestDateTimePattern(
            Locale.getDefault(), "Mdd")
        // Month/day format in the place's zone, used for both the today and the tomorrow date
        // labels.
        val sdFormat = weatherUtil.getTimeZoneDateFormat(pattern, timeZone)

        var sunrise: String? = null
        var sunset: String? = null
        try {
            if (!TextUtils.isEmpty(sunriseString) && !TextUtils.isEmpty(sunsetString)) {
                indexSunTimeContainer.groupToday.visibility = VISIBLE
                val sunriseHour = sunriseString.substring(0, 2)
                val sunriseMin = sunriseString.substring(2, 4)
                sunrise = sunriseHour.toInt().toString() + ":" + sunriseMin
                val sunsetHour = sunsetString.substring(0, 2)
                val sunsetMin = sunsetString.substring(2, 4)
                sunset = sunsetHour.toInt().toString() + ":" + sunsetMin
                // In another zone the relative "today" label is cleared, leaving only the explicit
                // date.
                if (isOtherTimezone) {
                    indexSunTimeContainer.tvTodayText.text = ""
                }
                indexSunTimeContainer.tvTodayDate.text = sdFormat.format(calendar.time)
                val timePatter = DateFormat.getBestDateTimePattern(
                    Locale.getDefault(), "Hmm")
                val hmFormat = weatherUtil.getTimeZoneDateFormat(timePatter, timeZone)
                // The same calendar is set to the sunrise hour and minute and then to the sunset
                // hour and minute; its date stays today until the tomorrow block advances it by
                // one day.
                calendar[Calendar.HOUR_OF_DAY] = sunriseHour.toInt()
                calendar[Calendar.MINUTE] = sunriseMin.toInt()
                indexSunTimeContainer.tvSunriseTimeToday.text = hmFormat.format(calendar.time)
                calendar[Calendar.HOUR_OF_DAY] = sunsetHour.toInt()
                calendar[Calendar.MINUTE] = sunsetMin.toInt()
                indexSunTimeContainer.tvSunsetTimeToday.text = hmFormat.format(calendar.time)
            } else {
                indexSunTimeContainer.groupToday.visibility = GONE
            }
        } catch (e1: Exception) {
            // A string shorter than four characters or with non-digits throws here; the today
            // group is hidden and sunrise/sunset may still be null when passed to the sun view.
            LogUtil.printStackTrace(e1)
            indexSunTimeContainer.groupToday.visibility = GONE
        }

        // 해 위치 뷰에 일출/일몰 시간 설정
        if (indexSunTimeContainer.sunViewLayout.setSunTime(
                sunrise,
                sunset, timeZone
            )
        ) {

            val lunAge = weatherData!!.lunAge
            val icon = weatherUtil.getSkyImageResInt(
                context, false, true, true, 1, lunAge)
            val lunGroup = indexSunTimeContainer.ivMoon
            val tvMoon = indexSunTimeContainer.tvMoon
            if (lunAge < 0) {
                lunGroup.visibility = GONE
                tvMoon.visibility = GONE
            } else {
                indexSunTimeContainer.ivMoon.setImageResource(icon)
                try {
                    val moonText = weatherUtil.getMoonStateText(context, lunAge, true)
                    if (!TextUtils.isEmpty(moonText)) {
                        indexSunTimeContainer.tvMoon.text = moonText
                    }
                } catch (e1: Exception) {
                    LogUtil.printStackTrace(e1)
                }
            }
        }

        // 내일 일출/일몰
        val sunriseT = weatherData!!.sunriseTomorrow
        // The tomorrow block reuses the calendar, which still holds today's date, and adds one day
        // before formatting. For example, today's date of March 31 becomes April 1, and its hours
        // are then set from the tomorrow strings in the same "HHmm" way.
        val sunsetT = weatherData!!.sunsetTomorrow
        if (!TextUtils.isEmpty(sunriseT) && !TextUtils.isEmpty(sunsetT)) {
            try {
                indexSunTimeContainer.groupTomorrow.visibility = VISIBLE
                calendar.add(Calendar.DATE, 1)
                if (isOtherTimezone) {
                    indexSunTimeContainer.tvTomorrowText.text = ""
                }
                indexSunTimeContainer.tvTomorrowDate.text = sdFormat.format(calendar.time)
                val timePatter = DateFormat.getBestDateTimePattern(
                    Locale.getDefault(), "Hmm")
                val hmFormat = weatherUtil.getTimeZoneDateFormat(timePatter, timeZone)
                val sunriseTomorrowHour = sunriseT.substring(0, 2)
                val sunriseTomorrowMin = sunriseT.substring(2, 4)
                calendar[Calendar.HOUR_OF_DAY] = sunriseTomorrowHour.toInt()
                calendar[Calendar.MINUTE] = sunriseTomorrowMin.toInt()
                indexSunTimeContainer.tvSunriseTimeTomorrow.text = hmFormat.format(
                    calendar.time)
                val sunsetTomorrowHour = sunsetT.substring(0, 2)
                val sunsetTomorrowMin = sunsetT.substring(2, 4)
                calendar[Calendar.HOUR_OF_DAY] = sunsetTomorrowHour.toInt()
                calendar[Calendar.MINUTE] = sunsetTomorrowMin.toInt()
                indexSunTimeContainer.tvSunsetTimeTomorrow.text = hmFormat.format(
                    calendar.time)
            } catch (e1: Exception) {
                LogUtil.printStackTrace(e1)
                indexSunTimeContainer.groupTomorrow.visibility = GONE
            }
        } else {
            indexSunTimeContainer.groupTomorrow.visibility = GONE
        }
    }

    /**
     * 자외선 레이아웃을 생성한다.
     */
    fun addUvLayout() {
        LogUtil.e("WeatherLibrary", "WeatherDetailFragment > addUvLayout")
        // uvIndex is a JSON object with optional "today" and "tomorrow" objects, each holding
        // "grade" text, a "gradeInt" level and a "desc" text. The whole UV layout is hidden when
        // the object is empty.
        val containerWeatherUvIndices =
            contentBinding.indexContainer.layoutWeatherUvIndices
        val uvIndexData = weatherData!!.uvIndex
        try {
            // In right-to-left layouts both "more" arrows are mirrored horizontally.
            if (isRtl) {
                containerWeatherUvIndices.ivIndicesMoreBtn1.rotationY = 180f
                containerWeatherUvIndices.ivIndicesMoreBtn2.rotationY = 180f
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        if (!JsonUtil.getInstance().isJsonEmpty(uvIndexData)) {
            val todayUvData = JsonUtil.getInstance().getAsJsonObject(uvIndexData, "today")
            val tomorrowUvData = JsonUtil.getInstance().getAsJsonObject(uvIndexData, "tomorrow")
            // Date titles are formatted only for places in another zone, using a calendar switched
            // to that zone; otherwise the titles keep their layout text.
            val calendar = Calendar.getInstance()
            var sdFormat: SimpleDateFormat? = null
            if (isOtherTimezone) {
                calendar.timeZone = TimeZone.getTimeZone(placeData!!.timezone)
                val pattern = DateFormat.getBestDateTimePattern(
                    Locale.getDefault(), "Mdd")
                sdFormat = weatherUtil.getTimeZoneDateFormat(pattern, placeData!!.timezone)
            }
            try {
                // The first date title appears only when a tomorrow entry also exists, so a single
                // day has no title to tell it apart from another.
                if (todayUvData != null) {
                    containerWeatherUvIndices.groupUvToday.visibility = VISIBLE
                    if (tomorrowUvData != null) {
                        containerWeatherUvIndices.tvUvDateTitle1.visibility = VISIBLE
                        if (isOtherTimezone && sdFormat != null) {
                            containerWeatherUvIndices.tvUvDateTitle1.text = sdFormat.format(
                                calendar.time)
                        }
                    }
                    val uvIndicesData = JsonUtil.getInstance().getAsString(todayUvData, "grade")
                    val uvIndicesIcon = JsonUtil.getInstance().getAsInt(todayUvData, "gradeInt")
                    // A level of 0 or less leaves the grade text and icon untouched. Levels 1 to 5
                    // choose a themed text color key and a dark or light drawable, e.g. level 3 in
                    // a light theme uses the "_lt_3" drawable. Any other value throws here, which
                    // skips the description and the click setup for that day.
                    if (uvIndicesIcon > 0) {
                        val colorValue: Int
                        var drawableRes = 0
                        when (uvIndicesIcon) {
                            1 -> {
                                colorValue = ThemeColorManager.getInstance(context).getModeColor(
                                    "weatherlib_life_sun_text_1")
                                drawableRes = if (isDarkTheme) {
                                    R.drawable.weatherlib_sun_1
                                } else {
                                    R.drawable.weatherlib_sun_lt_1
                                }
                            }

                            2 -> {
                                colorValue = ThemeColorManager.getInstance(context).getModeColor(
                                    "weatherlib_life_sun_text_2")
                                drawableRes = if (isDarkTheme) {
                                    R.drawable.weatherlib_sun_2
                                } else {
                                    R.drawable.weatherlib_sun_lt_2
                                }
                            }

                            3 -> {
                                colorValue = ThemeColorManager.getInstance(context).getModeColor(
                                    "weatherlib_life_sun_text_3")
                                drawableRes = if (isDarkTheme) {
                                    R.drawable.weatherlib_sun_3
                                } else {
                                    R.drawable.weatherlib_sun_lt_3
                                }
                            }

                            4 -> {
                                colorValue = ThemeColorManager.getInstance(context).getModeColor(
                                    "weatherlib_life_sun_text_4")
                                drawableRes = if (isDarkTheme) {
                                    R.drawable.weatherlib_sun_4
                                } else {
                                    R.drawable.weatherlib_sun_lt_4
                                }
                            }

                            5 -> {
                                colorValue = ThemeColorManager.getInstance(context).getModeColor(
                                    "weatherlib_life_sun_text_5")
                                drawableRes = if (isDarkTheme) {
                                    R.drawable.weatherlib_sun_5
                                } else {
                                    R.drawable.weatherlib_sun_lt_5
                                }
                            }
                            else -> throw IllegalStateException("Unexpected value: $uvIndicesIcon")
                        }
                        containerWeatherUvIndices.tvUvIndicesTodayGrade.text = uvIndicesData
                        containerWeatherUvIndices.tvUvIndicesTodayGrade.setTextColor(colorValue)
                        containerWeatherUvIndices.ivUvTodayIcon.setImageResource(
                            drawableRes)
                    }
                    containerWeatherUvIndices.tvUvIndicesTodayInfo.text =
                        JsonUtil.getInstance().getAsString(todayUvData, "desc")
                    // A constraint Group only controls visibility, so a click listener is put on
                    // each view it references; every view opens the popup for today's grade.
                    val referencedIds = containerWeatherUvIndices.groupUvToday
                        .referencedIds
                    for (id in referencedIds) {
                        findViewById<View>(id)?.setOnClickListener {
                            this@WeatherDetailContentView.onUvTodayClick(
                                todayUvData)
                        }
                    }
                } else {
                    containerWeatherUvIndices.groupUvToday.visibility = GONE
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
            try {
                if (tomorrowUvData != null) {
                    val groupUvTomorrow = containerWeatherUvIndices.groupUvTomorrow
                    groupUvTomorrow.visibility = VISIBLE
                    if (isOtherTimezone) {
                        // The calendar is advanced only for places in another zone, the same case
                        // in which it was moved to the place's zone above.
                        calendar.add(Calendar.DATE, 1)
                        if (sdFormat != null) {
                            containerWeatherUvIndices.tvUvDateTitle2.text = sdFormat.format(
                                calendar.time)
                        }
                    }
                    val uvIndicesData = JsonUtil.getInstance().getAsString(tomorrowUvData, "grade")
                    val uvIndicesIcon = JsonUtil.getInstance().getAsInt(tomorrowUvData, "gradeInt")
                    if (uvIndicesIcon > 0) {
                        val colorValue: Int
                        var drawableRes = 0
                        when (uvIndicesIcon) {
                            1 -> {
                                colorValue = ThemeColorManager.getInstance(context).getModeColor(
                                    "weatherlib_life_sun_text_1")
                                drawableRes = if (isDarkTheme) {
                                    R.drawable.weatherlib_sun_1
                                } else {
                                    R.drawable.weatherlib_sun_lt_1
                                }
                            }

                            2 -> {
                                colorValue = ThemeColorManager.getInstance(context).getModeColor(
                                    "weatherlib_life_sun_text_2")
                                drawableRes = if (isDarkTheme) {
                                    R.drawable.weatherlib_sun_2
                                } else {
                                    R.drawable.weatherlib_sun_lt_2
                                }
                            }

                            3 -> {
                                colorValue = ThemeColorManager.getInstance(context).getModeColor(
                                    "weatherlib_life_sun_text_3")
                                drawableRes = if (isDarkTheme) {
                                    R.drawable.weatherlib_sun_3
                                } else {
                                    R.drawable.weatherlib_sun_lt_3
                                }
                            }

                            4 -> {
                                colorValue = ThemeColorManager.getInstance(context).getModeColor(
                                    "weatherlib_life_sun_text_4")
                                drawableRes = if (isDarkTheme) {
                                    R.drawable.weatherlib_sun_4
                                } else {
                                    R.drawable.weatherlib_sun_lt_4
                                }
                            }

                            5 -> {
                                colorValue = ThemeColorManager.getInstance(context).getModeColor(
                                    "weatherlib_life_sun_text_5")
                                drawableRes = if (isDarkTheme) {
                                    R.drawable.weatherlib_sun_5
                                } else {
                                    R.drawable.weatherlib_sun_lt_5
                                }
                            }
                            else -> throw IllegalStateException("Unexpected value: $uvIndicesIcon")
                        }
                        containerWeatherUvIndices.tvUvIndicesTomorrowGrade.text = uvIndicesData
                        containerWeatherUvIndices.tvUvIndicesTomorrowGrade.setTextColor(colorValue)
                        containerWeatherUvIndices.ivUvTomorrowIcon.setImageResource(
                            drawableRes)
                    }
                    containerWeatherUvIndices.tvUvIndicesTomorrowInfo.text =
                        JsonUtil.getInstance().getAsString(tomorrowUvData, "desc")
                    val referencedIds = containerWeatherUvIndices.groupUvTomorrow
                        .referencedIds
                    for (id in referencedIds) {
                        findViewById<View>(id)?.setOnClickListener {
                            this@WeatherDetailContentView.onUvTomorrowClick(
                                tomorrowUvData)
                        }
                    }
                } else {
                    containerWeatherUvIndices.groupUvTomorrow.visibility = GONE
                }
            } catch (e1: Exception) {
                LogUtil.printStackTrace(e1)
            }
        } else {
            containerWeatherUvIndices.root.visibility = GONE
        }
    }

    /**
     * Reads the grade level again from the stored JSON and shows it in the UV popup; a failure is
     * only logged.
     */
    private fun onUvTodayClick(todayUvData: JsonObject) {
        try {
            val uvIndicesIcon = JsonUtil.getInstance().getAsInt(todayUvData, "gradeInt")
            val uvPopupView = UvPopupDialog(context)
            uvPopupView.showUvPopupView(uvIndicesIcon)
            uvPopupView.show()
        } catch (e1: Exception) {
            LogUtil.printStackTrace(e1)
        }
    }

    /**
     * Same as the today handler, but uses the tomorrow entry's grade level.
     */
    private fun onUvTomorrowClick(tomorrowUvData: JsonObject) {
        try {
            val uvIndicesIcon = JsonUtil.getInstance().getAsInt(tomorrowUvData, "gradeInt")
            val uvPopupView = UvPopupDialog(context)
            uvPopupView.showUvPopupView(uvIndicesIcon)
            uvPopupView.show()
        } catch (e1: Exception) {
            LogUtil.printStackTrace(e1)
        }
    }

    /**
     * 날씨정보 레이아웃을 생성한다.
     */
    fun addWeatherIndicesLayout() {
        LogUtil.e(
            "WeatherLibrary",
            "WeatherDetailFragment > addWeatherIndicesLayout"
        )
        // The container is cleared first, so calling this again does not stack duplicate index
        // views.
        val indexContainer = contentBinding.indexContainer
        indexContainer.llWeatherIndicesContainer.removeAllViews()
        val livingWeatherIndex = weatherData!!.livingWeatherIndex
        val healthWeatherIndex = weatherData!!.healthWeatherIndex
        // The living and health index lists are each added with their own title when present.
        if (livingWeatherIndex != null) {
            try {
                val weatherIndex1 =
                    resources.getString(R.string.weatherlib_detail_indices_title1)
                val mWeatherDetailIndicesView = WeatherDetailIndicesView(
                    context, weatherIndex1,
                    livingWeatherIndex
                )
                indexContainer.llWeatherIndicesContainer.addView(mWeatherDetailIndicesView)
            } catch (e1: Exception) {
                LogUtil.printStackTrace(e1)
            }
        }
        if (healthWeatherIndex != null) {
            try {
                val weatherIndex2 =
                    resources.getString(R.string.weatherlib_detail_indices_title2)
                val mWeatherDetailIndicesView = WeatherDetailIndicesView(
                    context, weatherIndex2,
                    healthWeatherIndex
                )
                indexContainer.llWeatherIndicesContainer.addView(mWeatherDetailIndicesView)
            } catch (e1: Exception) {
                LogUtil.printStackTrace(e1)
            }
        }
        // The array-based fallbacks are used only when neither the living nor the health index
        // list exists. The general indices are given the place key and the allergy list gets null.
        // The container is hidden only when both arrays are null, so empty arrays leave it visible
        // with no rows.
        if (livingWeatherIndex == null && healthWeatherIndex == null) {
            val indicesData = weatherData!!.indices
            if (indicesData != null) {
                try {
                    if (indicesData.size() > 0) {
                        val weatherIndex3 =
                            resources.getString(R.string.weatherlib_detail_indices_title1)
                        val mWeatherDetailIndicesView = WeatherDetailIndicesView(
                            context, weatherIndex3, indicesData,
                            placeData!!.key
                        )
                        indexContainer.llWeatherIndicesContainer.addView(mWeatherDetailIndicesView)
                    }
                } catch (e1: Exception) {
                    LogUtil.printStackTrace(e1)
                }
            }
            val allergyData = weatherData!!.allergies
            if (allergyData != null) {
                try {
                    if (allergyData.size() > 0) {
                        val weatherIndex4 =
                            resources.getString(R.string.weatherlib_detail_indices_title3)
                        val mWeatherDetailIndicesView = WeatherDetailIndicesView(
                            context, weatherIndex4,
                            allergyData, null
                        )
                        indexContainer.llWeatherIndicesContainer.addView(mWeatherDetailIndicesView)
                    }
                } catch (e1: Exception) {
                    LogUtil.printStackTrace(e1)
                }
            }
            if (allergyData == null && indicesData == null) {
                indexContainer.llWeatherIndicesContainer.visibility = GONE
            }
        }
    }

    /**
     * 분단위 날씨 레이아웃 설정, 단기예보에 분단위 날씨가 표시되면 true
     */
    private val minuteCastData: Boolean
        get() {
            // This getter has side effects: it sets the visibility and text of the minute-cast
            // layout and of the short forecast minute-cast row. It returns true only when that
            // short forecast row was shown.
            LogUtil.e(
                "WeatherLibrary",
                "WeatherDetailFragment > getMinuteCastData"
            )
            var isExercise = false
            val minuteCast = weatherData!!.minuteCast
            val mJsonUtil = JsonUtil.getInstance()
            val layoutWeatherMinutecast =
                contentBinding.indexContainer.layoutWeatherMinutecast
            if (!mJsonUtil.isJsonEmpty(minuteCast)) {
                val minuteSummary = mJsonUtil.getAsJsonObject(minuteCast, "summary")
                if (minuteSummary != null) {
                    // requestTime is compared with the current time in whole minutes. If the
                    // request was 7 minutes 40 seconds ago, subMinute is 7; with a minuteValue of
                    // 20 the remaining value is 13, and that number replaces "%minute_value" in
                    // the description.
                    val requestTime = mJsonUtil.getAsLong(minuteCast, "requestTime")
                    val subTime = System.currentTimeMillis() - requestTime
                    val subMinute = (subTime / (1000 * 60)).toInt()
                    val minuteValue = mJsonUtil.getAsInt(minuteSummary, "minuteValue")
                    val resultMinuteValue = minuteValue - subMinute
                    // Zero or fewer remaining minutes hides the layout, and so does a missing
                    // description.
                    if (resultMinuteValue > 0) {
                        val desc = mJsonUtil.getAsString(minuteSummary, "desc")
                        if (TextUtils.isEmpty(desc)) {
                            layoutWeatherMinutecast.root.visibility = GONE
                        } else {
                            layoutWeatherMinutecast.root.visibility = VISIBLE
                            val replaceMinuteDesc = desc.replace("%minute_value", resultMinuteValue.toString())
                            layoutWeatherMinutecast.tvMinutecast.text = replaceMinuteDesc
                            val link = mJsonUtil.getAsString(minuteCast, "link")
                            layoutWeatherMinutecast.root.setOnClickListener {
                                openMinuteCastLink(link)
                            }
                            if (isRtl) {
                                layoutWeatherMinutecast.ivArrow.rotationY = 180f
                            }
                            val shortForecast = contentBinding.shortForecast
                            // A positive typeId also copies the same text and link into the short
                            // forecast row; otherwise that row is hidden.
                            val rainOnWithin60Min = mJsonUtil.getAsInt(minuteSummary, "typeId")
                            if (rainOnWithin60Min > 0) {
                                shortForecast.tvShortForecastMinutecast.text = replaceMinuteDesc
                                shortForecast.llShortForecastMinutecast.setOnClickListener {
                                    openMinuteCastLinkFromShort(link)
                                }
                                shortForecast.llShortForecastMinutecast.visibility = VISIBLE
                                if (isRtl) {
                                    shortForecast.ivMinutecastBtn.rotationY = 180f
                                }
                                isExercise = true
                            } else {
                                shortForecast.llShortForecastMinutecast.visibility = GONE
                            }
                        }
                    } else {
                        layoutWeatherMinutecast.root.visibility = GONE
                    }
                } else {
                    layoutWeatherMinutecast.root.visibility = GONE
                }
            } else {
                layoutWeatherMinutecast.root.visibility = GONE
            }
            return isExercise
        }

    /**
     * 분단위 날씨 링크 처리
     */
    private fun openMinuteCastLink(link: String?) {
        // An empty link opens nothing but the click is still logged. If no app can handle the
        // link, the thrown exception is caught and the log call is skipped.
        try {
            if (!TextUtils.isEmpty(link)) {
                val mIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse(link))
                context.startActivity(mIntent)
            }
            AnalyticsLogger.getInstance(context).writeLog("CLICK_MINUTECAST", null)
        } catch (e1: Exception) {
            LogUtil.printStackTrace(e1)
        }
    }

    /**
     * 단기예보의 분단위 날씨 링크 처리
     */
    private fun openMinuteCastLinkFromShort(link: String?) {
        // Same handling as openMinuteCastLink, for the row inside the short forecast.
        try {
            if (!TextUtils.isEmpty(link)) {
                val mIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse(link))
                context.startActivity(mIntent)
            }
            AnalyticsLogger.getInstance(context).writeLog("CLICK_MINUTECAST", null)
        } catch (e1: Exception) {
            LogUtil.printStackTrace(e1)
        }
    }

    /**
     * 위클리 상세 레이아웃 생성
     */
    fun addMidForecastLayout() {
        try {
            // The mid-term section is shown only for a non-null, non-JSON-null value; a failure
            // during its init hides it again.
            val midForecastCont = weatherData!!.midTermForecasts
            if (midForecastCont != null && !midForecastCont.isJsonNull()) {
                try {
                    contentBinding.midForecastContainer.visibility = VISIBLE
                    contentBinding.midForecastContainer.init(
                        weatherData, placeData!!.timezone, isKoreaTimezone
                    )
                } catch (e1: Exception) {
                    contentBinding.midForecastContainer.visibility = GONE
                    LogUtil.printStackTrace(e1)
                }
            } else {
                contentBinding.midForecastContainer.visibility = GONE
            }
        } catch (e1: Exception) {
            LogUtil.printStackTrace(e1)
        }
    }

    /**
     * 기본 날씨 정보 레이아웃 생성
     */
    @SuppressLint("ClickableViewAccessibility")
    fun addBasicInfoLayout() {
        LogUtil.e(
            "WeatherLibrary",
            "WeatherDetailFragment > addBasicInfoLayout"
        )
        // Each temperature that is -100 or lower is treated as missing and shown as the null text.
        val binding = contentBinding
        val data = weatherData

        // 현재온도가 비정상적으로 떨어지면 null 처리
        if (data!!.curTemp <= -100) {
            binding.basicInfoContainer.tvTempUnit.visibility = GONE
            binding.basicInfoContainer.tvCurTemp.setText(R.string.weatherlib_null_text)
        } else {
            // 아랍어는 단위 텍스트를 포함해 표기
            val lang = Locale.getDefault().language
            // For Arabic the converted value already includes its unit text, so the separate unit
            // label is hidden.
            if ("ar" == lang) {
                binding.basicInfoContainer.tvTempUnit.visibility = GONE
                binding.basicInfoContainer.tvCurTemp.text =
                    weatherUtil.convertWeatherUnitText(context, 0, data.curTemp)
            } else {
                binding.basicInfoContainer.tvTempUnit.visibility = VISIBLE
                binding.basicInfoContainer.tvCurTemp.text =
                    weatherUtil.convertWeatherUnit(context, 0, data.curTemp).toString()
            }
        }
        var desc: String? = null
        val lunAge = data.lunAge
        var imageView: ImageView? = null
        val weatherCode = data.weatherStateCode
        try {
            binding.basicInfoContainer.flIconContainer.removeAllViews()
            // At night, codes 1 and 16 are shown as state 16 with a static moon image based on
            // lunAge. trimIndent removes the blank first and last lines and the shared tab indent,
            // so the text becomes the state text, a newline, then the moon text.
            if (isNight && (weatherCode == 1 || weatherCode == 16)) {
                desc = weatherUtil.getWeatherStateText(context, 16)
                val moonText = weatherUtil.getMoonStateText(context, lunAge, false)
                if (!TextUtils.isEmpty(moonText)) {
                    desc = "\n\t\t\t\t\t\t$desc\n\t\t\t\t\t\t$moonText\n\t\t\t\t\t\t".trimIndent()
                }
                weatherLottieView = null
                imageView = ImageView(context)
            } else {
                desc = weatherUtil.getWeatherStateText(context, weatherCode)
                // Below Android N a static image is used; from N on a Lottie view gets the
                // resource for the night flag and code and replays 20 times after its first run.
                // It is only started later by startAnimations.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    imageView = ImageView(context)
                } else { //lottie
                    val lottieAnimationView = LottieAnimationView(context)
                    weatherLottieView = lottieAnimationView
                    lottieAnimationView.setAnimation(
                        weatherUtil.getLottieResId(
                            context,
                            false,
                            isNight,
                            weatherCode
                        )
                    )
                    lottieAnimationView.repeatCount = 20
                    lottieAnimationView.repeatMode = LottieDrawable.RESTART
                    binding.basicInfoContainer.flIconContainer.addView(lottieAnimationView)
                }
            }
            // Only the static image path reaches this point; it fills the icon frame and is loaded
            // through Picasso by resource id.
            if (imageView != null) {
                imageView.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT)
                ImageLoader2.getPicasso(context)
                    .load(
                        weatherUtil.getSkyImageResInt(
                            context,
                            false,
                            false,
                            isNight,
                            weatherCode,
                            lunAge
                        )
                    )
                    .into(imageView)
                binding.basicInfoContainer.flIconContainer.addView(imageView)
            }
        } catch (e1: Exception) {
            LogUtil.printStackTrace(e1)
        }
        if (TextUtils.isEmpty(desc)) {
            binding.basicInfoContainer.tvWeatherText.setText(R.string.weatherlib_null_text)
        } else {
            binding.basicInfoContainer.tvWeatherText.text = desc
        }

        // 최저온도 null 처리
        if (data.minTemp <= -100) {
            binding.basicInfoContainer.tvMinTemp.setText(R.string.weatherlib_null_text)
        } else {
            binding.basicInfoContainer.tvMinTemp.text =
                weatherUtil.convertWeatherUnitText(context, 0, data.minTemp)
        }

        // 최고온도 null 처리
        if (data.maxTemp <= -100) {
            binding.basicInfoContainer.tvMaxTemp.setText(R.string.weatherlib_null_text)
        } else {
            binding.basicInfoContainer.tvMaxTemp.text =
                weatherUtil.convertWeatherUnitText(context, 0, data.maxTemp)
        }

        // 체감온도가 비정상적으로 나오는 경우에 대한 처리
        try {

            // A missing sensible temperature is computed from the current temperature and wind
            // speed. When the current temperature is missing too, the label is made INVISIBLE so
            // it keeps its space.
            var sensibleTemp = data.sensibleTemperature

            // 비정상 값이면 현재온도와 풍속으로 계산
            if (sensibleTemp <= -100) {

                if (data.curTemp <= -100) {
                    // 현재온도도 없으면 체감온도 숨김
                    binding.basicInfoContainer.tvSensibleTemp.visibility = View.INVISIBLE
                } else {
                    sensibleTemp =
                        weatherUtil.getSensibleTemperature(data.curTemp, data.curWindSpeed).toFloat()
                }
            }
            if (sensibleTemp > -100) {
                binding.basicInfoContainer.tvSensibleTemp.text = String.format(
                    resources.getString(R.string.weatherlib_sensible_temperature_text),
                    weatherUtil.convertWeatherUnitText(context, 0, sensibleTemp))
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

        // 온도변화값이 비정상적이면 문구를 숨김
        if (data.temperatureChange <= -100) {
            binding.basicInfoContainer.tvTempCompare.visibility = GONE
        } else {
            binding.basicInfoContainer.tvTempCompare.visibility = VISIBLE
            // Both temperatures are converted with the same unit and truncated to whole numbers
            // before subtracting. If they convert to 20.6 and 17.6, the difference is 20 − 17 = 3
            // and the "higher" text is used; 0 uses the "same" text, and negatives use the "lower"
            // text with the absolute value.
            val todayTemp = weatherUtil.convertWeatherUnit(context, 0, data.curTemp).toInt()
            val yesterdayTemp = weatherUtil.convertWeatherUnit(
                context,
                0,
                (data.curTemp - data.temperatureChange)
            ).toInt()
            val tempChange = todayTemp - yesterdayTemp
            if (tempChange > 0) {
                binding.basicInfoContainer.tvTempCompare.text = String.format(
                    resources.getString(R.string.weatherlib_temperature_change_text1),
                    tempChange)
            } else if (tempChange == 0) {
                binding.basicInfoContainer.tvTempCompare.setText(
                    R.string.weatherlib_temperature_change_text3)
            } else {
                binding.basicInfoContainer.tvTempCompare.text = String.format(
                    resources.getString(R.string.weatherlib_temperature_change_text2),
                    abs(tempChange))
            }
        }

        // 날씨특보
        val jsonObject = data.weatherNotification
        try {
            if (!JsonUtil.getInstance().isJsonEmpty(jsonObject)) {
                val gson = Gson()
                // Gson reads the notification JSON through the TypeToken subclass declared at the
                // end of this class.
                val reportData = gson.fromJson<WeatherReportData>(jsonObject, DetailTypeToken().type)
                if (reportData != null) {
                    binding.basicInfoContainer.llReportContainer.visibility = VISIBLE

                    // 상세 버튼 색상이 없으면 기본 버튼 색상 사용
                    var color = reportData.buttonColorDetail
                    if (TextUtils.isEmpty(color)) {
                        color = reportData.buttonColor
                    }
                    if (!TextUtils.isEmpty(color)) {
                        // This cast requires the title's background to be a shape drawable; only
                        // its fill color is replaced.
                        val background = binding.basicInfoContainer.tvReportTitle
                            .background as GradientDrawable
                        background.setColor(Color.parseColor(color))
                    }
                    binding.basicInfoContainer.tvReportTitle.text = reportData.title
                    binding.basicInfoContainer.tvReportDescription.text =
                        reportData.contents
                    binding.basicInfoContainer.llReportContainer.setOnClickListener {
                        this@WeatherDetailContentView.onWeatherReportClick(
                            reportData)
                    }
                    if (isRtl) {
                        binding.basicInfoContainer.ivArrow.rotationY = 180f
                    }
                }
            }
        } catch (e1: Exception) {
            LogUtil.printStackTrace(e1)
        }

        // 애니메이션 뷰 사라지기 height
        if (defaultAnimationHeight == 0) {
            try {
                val vto =
                    binding.basicInfoContainer.root.viewTreeObserver
                vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        defaultAnimationHeight = binding.basicInfoContainer.root.height
                        binding.basicInfoContainer.root.viewTreeObserver
                            .removeOnGlobalLayoutListener(this)
                    }
                })
            } catch (e1: Exception) {
                LogUtil.printStackTrace(e1)
            }
        }
        // The life info section gets the same data and the place's fine dust standard flag.
        contentBinding.lifeInfo.init(weatherData, placeData!!.isDefaultWho, true)
    }

    /**
     * 날씨특보 클릭 처리
     */
    private fun onWeatherReportClick(reportData: WeatherReportData) {
        // Nothing happens for an empty link. Otherwise the click is logged in finally, even when
        // the dialog fails to open.
        val link = reportData.detailUrl
        if (!TextUtils.isEmpty(link)) {
            try {
                val weatherReportDialog = WeatherReportDialog(activity, link)
                weatherReportDialog.show()
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            } finally {
                AnalyticsLogger.getInstance(context).writeLog("CLICK_WEATHER_REPORT_DETAIL", null)
            }
        }
    }

    /**
     * 미세먼지 상세 레이아웃 생성
     */
    fun addFineDustLayout() {
        LogUtil.e(
            "WeatherLibrary",
            "WeatherDetailFragment > addFineDustLayout"
        )
        val binding = contentBinding
        val data = weatherData
        // Negative values mean missing; the section is hidden only when both PM10 and PM2.5 are
        // missing.
        val pm10Value = data!!.pm10Value
        val pm25Value = data.pm25Value
        // 미세먼지 값이 둘다 없으면 숨김
        if (pm10Value < 0 && pm25Value < 0) {
            binding.dustContainer.visibility = GONE
        } else {
            try {
                binding.dustContainer.init(
                    typeface, pm10Value, pm25Value,
                    data.fineDustForecast, placeData!!.isDefaultWho, placeData!!.timezone)
                // The tab handlers get this binding; the guide button opens a dialog for the
                // current standard.
                binding.dustContainer.firstTabClick {
                    this.onFineDustFirstTabClick(binding)
                }
                binding.dustContainer.secondTabClick {
                    this.onFineDustSecondTabClick(binding)
                }
                binding.dustContainer.indexGuideButtonClick { this.onFineDustGuideClick() }
            } catch (e1: Exception) {
                binding.dustContainer.visibility = GONE
                LogUtil.printStackTrace(e1)
            }
        }
    }

    /**
     * The first tab selects the standard where isDefaultWho is false. Work is done only when the
     * value actually changes: it is persisted, life info and map markers are refreshed, a toast is
     * shown and the pager adapter is told. The notification update runs on every click.
     */
    private fun onFineDustFirstTabClick(binding: WeatherDetailContentBinding){
        try {
            if (placeData!!.isDefaultWho) {
                placeData!!.isDefaultWho = false
                placeDataManager!!.updateDefaultWho(false)
                binding.lifeInfo.refreshFineDust(placeData!!.isDefaultWho)
                if (fineDustMap != null) {
                    fineDustMap!!.addDustMarker()
                }
                toastHelper.showToast(R.string.weatherlib_detail_fine_dust_toast_text1)
                if (activity != null) {
                    activity!!.mSlidePagerAdapter.setFineDustGradeStandard(false)
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

        // 알림 날씨 데이터 업데이트
        try {
            WeatherNotiManager.getInstance().updateWeatherNotiData(context)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Mirror of the first tab handler that switches isDefaultWho to true.
     */
    private fun onFineDustSecondTabClick(binding: WeatherDetailContentBinding) {
        try {
            if (!placeData!!.isDefaultWho) {
                placeData!!.isDefaultWho = true
                placeDataManager!!.updateDefaultWho(true)
                binding.lifeInfo.refreshFineDust(placeData!!.isDefaultWho)
                if (fineDustMap != null) {
                    fineDustMap!!.addDustMarker()
                }
                toastHelper.showToast(R.string.weatherlib_detail_fine_dust_toast_text2)
                if (activity != null) {
                    activity!!.mSlidePagerAdapter.setFineDustGradeStandard(true)
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

        // 알림 날씨 데이터 업데이트
        try {
            WeatherNotiManager.getInstance().updateWeatherNotiData(context)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    private fun onFineDustGuideClick() {
        // The dialog is shown for whichever standard the place currently uses.
        FineDustGuideDialog(context, placeData!!.isDefaultWho).show()
    }


    /**
     * 미세먼지 맵 표시
     */
    fun initFineDustMap(isDefaultWho: Boolean) {
        try {
            // The map tab view is given this content view, the current activity (which may be
            // null) and the standard flag; its tab clicks are routed to onMapTabClick.
            fineDustMap = WeatherMapTabView(
                activity, this, typeface, placeData,
                isDefaultWho
            )
            fineDustMap!!.setTabClickListener{ this.onMapTabClick(it) }
        } catch (e1: Exception) {
            LogUtil.printStackTrace(e1)
        }
    }

    /**
     * Tab views carry their index as a tag, which is parsed and passed to the pager adapter so the
     * selection can be applied on every page.
     */
    private fun onMapTabClick(view: View) {
        val index = view.tag.toString().toInt()
        if (activity != null) {
            activity!!.mSlidePagerAdapter.setWeatherMapSelected(index)
        }
    }

    /**
     * 맵 표시 처리
     */
    fun setWeatherMapSelectedTab(index: Int) {
        // The tab is set only when this page is not the one on screen; activity must be non-null
        // here.
        if (activity!!.currentPagePosition != pagePosition) {
            if (fineDustMap != null) {
                fineDustMap!!.setTabSelector(index)
            }
        }
    }

    /**
     * 날씨 상세화면 하단 날씨 뉴스 sdk
     */
    fun initNewsSdk() {
        // The news block is set up only for Korean locales; otherwise, or if setup throws, it is
        // hidden.
        val newsContainer = contentBinding.newsContainer
        try {
            if (CommonUtil.isKoreanLocale()) {
                val mConfigManager = ConfigManager.getInstance(context)
                FontManager.initialize(
                    context, isFullVersion,
                    SettingsDatabase.getDatabase(context).isLockEnable,
                    typeface, mConfigManager.appKey, mConfigManager.contentsHubAppKey,
                    FineADConfig.getInstance(context).googleADID,
                    com.valdavia.weatherlibrary.kotlin.view.NewsLoadListener(newsContainer, this)
                )
            } else { //글로벌의 경우 숨김
                newsContainer.root.visibility = GONE
            }
        } catch (e1: Exception) {
            newsContainer.root.visibility = GONE
        }
    }


    /**
     * 타이틀바 주소 표시
     */
    fun updateTitleBar() {
        // For the current-location entry the address is refreshed from the address stored in the
        // place manager; an empty stored address keeps the old one.
        val placeData = this.placeData!!
        // 현재 위치인 경우 저장된 최신 주소로 갱신
        val key = placeData.key
        if (!TextUtils.isEmpty(key) && "curPlaceKey" == key) {
            val mPlaceData = placeDataManager!!.getPlaceData("curPlaceKey")
            val address = mPlaceData.address
            if (!TextUtils.isEmpty(address)) {
                if (placeData.address != address) {
                    placeData.address = address
                }
            }
        }
        val timeZone = placeData.timezone
        // The current-location title is shown without a zone, and saved places pass their zone
        // with the title.
        if ("curPlaceKey" == key) {
            contentBinding.basicInfoContainer.titleBarContainer.setTitle(placeData.address, null)
        } else {
            contentBinding.basicInfoContainer.titleBarContainer.setTitle(placeData.address, timeZone)
        }
    }

    /**
     * 페이지 마커뷰 생성 및 마커처리
     */
    fun setPageMarkerView() {
        try {
            LogUtil.e(
                "WeatherLibrary",
                "WeatherDetailFragment > setPageMarkerView"
            )
            // There is one marker per page. The page at currentPlacePosition gets the location
            // icon, the page at currentPagePosition gets the active dot and all others the plain
            // dot. With no activity the count is 1 and the markers are hidden.
            val binding = contentBinding.basicInfoContainer
            val pageCount = if (activity != null) {
                activity!!.pageCount
            } else {
                1
            }
            if (pageCount <= 1) {
                binding.llPageMarker.visibility = GONE
            } else {
                val curPage = activity!!.currentPlacePosition
                binding.llPageMarker.visibility = VISIBLE
                binding.llPageMarker.removeAllViews()
                if (pageCount > 0) {
                    for (i in 0 until pageCount) {
                        val iv = ImageView(context)
                        // Each marker sits in an 18dp square with 1dp padding on every side, so
                        // the icon scales within that box.
                        val padding = weatherUtil.convertDpToPx(context, 18f)
                        val params = LinearLayout.LayoutParams(padding, padding)
                        iv.layoutParams = params
                        iv.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        //padding으로 해야지 image scale에 대한 대응이 가능하다
                        val convertDpToPx = weatherUtil.convertDpToPx(context, 1f)
                        if (i == curPage) {
                            try {
                                iv.setPadding(convertDpToPx, convertDpToPx, convertDpToPx, convertDpToPx)
                                iv.setImageResource(R.drawable.weatherlib_slide_locate)
                            } catch (e1: Exception) {
                                LogUtil.printStackTrace(e1)
                            }
                        } else {
                            try {
                                iv.setPadding(convertDpToPx, convertDpToPx, convertDpToPx, convertDpToPx)
                                if (i == activity!!.currentPagePosition) {
                                    iv.setImageResource(R.drawable.weatherlib_pagemarker_on)
                                } else {
                                    iv.setImageResource(R.drawable.weatherlib_pagemarker)
                                }
                            } catch (e1: Exception) {
                                LogUtil.printStackTrace(e1)
                            }
                        }
                        // The tag keeps the marker's page index for onPageMarkerClick.
                        iv.tag = i
                        iv.setOnClickListener { this.onPageMarkerClick(it) }
                        binding.llPageMarker.addView(iv)
                    }
                }
                // The marker for this page is scaled to 1.3 and all others are reset to 1.0.
                if (pageCount > 0) {
                    for (i in 0 until pageCount) {
                        if (i == pagePosition) {
                            binding.llPageMarker.getChildAt(i).scaleX = 1.3f
                            binding.llPageMarker.getChildAt(i).scaleY = 1.3f
                        } else {
                            binding.llPageMarker.getChildAt(i).scaleX = 1.0f
                            binding.llPageMarker.getChildAt(i).scaleY = 1.0f
                            binding.llPageMarker.clearAnimation()
                        }
                    }
                }
            }
        } catch (e1: Exception) {
            LogUtil.printStackTrace(e1)
        }
    }

    /**
     * 페이지 마커 클릭시 이벤트 처리
     */
    private fun onPageMarkerClick(view: View) {
        // Jumps to the tapped page with a smooth scroll; activity must be non-null.
        val indexStr = view.tag.toString()
        val pos = indexStr.toInt()
        activity!!.setViewPagerCurrentItem(pos, true)
    }

    /**
     * 애니메이션을 일시정지 한다.
     */
    fun pauseAnimations() {
        // Pauses the background animation, the weather icon animation and the wind animation; the
        // flag is set only when none of them throws.
        try {
            contentBinding.animationView.pauseWeatherAnimation()
            if (weatherLottieView != null) {
                weatherLottieView!!.pauseAnimation()
            }
            contentBinding.lifeInfo.pauseWindAnimation()
            animationPaused = true
        } catch (e1: Exception) {
            LogUtil.printStackTrace(e1)
        }
    }

    /**
     * 애니메이션을 다시 시작한다.
     */
    fun resumeAnimations() {
        // The animations resume only if they were paused, but the flag is cleared in every case.
        try {
            if (animationPaused) {
                contentBinding.animationView.resumeWeatherAnimation()
                if (weatherLottieView != null) {
                    weatherLottieView!!.resumeAnimation()
                }
                contentBinding.lifeInfo.resumeWindAnimation()
            }
        } catch (e1: Exception) {
            LogUtil.printStackTrace(e1)
        }
        animationPaused = false
    }

    /**
     * 스크롤 높이
     */
    val animationViewHeight: Int
        get() = if (lottieViewHeight <= 0) {
            defaultAnimationHeight
        } else lottieViewHeight

    /**
     * The bottom color of the background animation, used to tint the activity's compact app bar.
     */
    val bgEndColor: Int
        get() = contentBinding.animationView.endColor

    /**
     * 미세먼지 기준 변경
     */
    fun changeFineDustStandard(isWho: Boolean) {
        // Brings a page that is not on screen in line with a standard change made on another page;
        // it does nothing without an activity or on the visible page.
        LogUtil.e(
            "WeatherLibrary",
            "WeatherDetailFragment > changeFineDustStandard > isWho : $isWho, isDefaultWho : ${placeData!!.isDefaultWho}")
        try {
            if (activity == null) {
                return
            }
            if (activity!!.currentPagePosition == pagePosition) {
                return
            }
            // performClick runs the matching tab handler, which already changes and persists
            // placeData.isDefaultWho. The refresh that follows therefore uses the new value, and
            // map markers are redrawn only for Asia/Seoul places.
            if (placeData!!.isDefaultWho != isWho) {
                val binding = contentBinding
                if (isWho) {
                    binding.dustContainer.secondTabView.performClick()
                } else {
                    binding.dustContainer.firstTabView.performClick()
                }
                binding.lifeInfo.refreshFineDust(placeData!!.isDefaultWho)
                if (fineDustMap != null && "Asia/Seoul" == placeData!!.timezone) {
                    fineDustMap!!.addDustMarker()
                }
                placeData!!.isDefaultWho = isWho
            }
        } catch (e1: Exception) {
            LogUtil.printStackTrace(e1)
        }
    }

    /**
     * 과거 날씨 데이터 다시 불러오기
     */
    fun clearCalendarDate() {
        // Fetches past weather again for the stored coordinates; it does nothing before
        // setWeatherDetail has run.
        if (placeData != null) {
            contentBinding.pastWeatherContainer.getPastWeatherData(
                placeData!!.latitude,
                placeData!!.longitude
            )
        }
    }

    /**
     * 상세 데이터 세팅 이후 애니메이션 처리
     */
    fun startAnimations() {
        // Starts the background animation and the Lottie icon, if one exists; the paused flag is
        // cleared even when starting fails.
        try {
            contentBinding.animationView.startWeatherAnimation()
            if (weatherLottieView != null) {
                weatherLottieView!!.playAnimation()
            }
        } catch (e1: Exception) {
            LogUtil.printStackTrace(e1)
            e1.printStackTrace()
        }
        animationPaused = false
    }

    fun topScrollBar() {
        // Scrolls back to the top, which moves the offset back under both thresholds.
        setScrollY(0)
    }

    /**
     * 애니메이션 및 지도 정리
     */
    fun destroyView() {
        // Removes the background animation and its child views, stops the Lottie icon and the sun
        // arc animation, then releases the map and drops its reference so snapshotGoogleMap
        // reports ready at once.
        contentBinding.animationView.removeWeatherAnimation()
        contentBinding.animationView.removeAllViews()
        if (weatherLottieView != null) {
            weatherLottieView!!.cancelAnimation()
            weatherLottieView!!.clearAnimation()
        }

        // 해 석양 뷰 애니메이션 제거
        contentBinding.indexContainer.layoutWeatherIndexSunTime.sunViewLayout.removeAnimation()
        if (fineDustMap != null) {
            fineDustMap!!.destroyView()
            fineDustMap = null
        }
    }

    /**
     * 애니메이션 일시정지
     */
    fun pauseView() {
        pauseAnimations()
    }

    /**
     * 화면 재개 시 처리
     */
    fun resumeView() {
        // On resume the title time is refreshed; with an activity present, the compact bar is
        // shown again if the page is scrolled past the basic info block.
        refreshTime()
        if (activity != null) {
            try {
                if (weatherData != null && scrollY > defaultAnimationHeight) {
                    val color = bgEndColor
                    activity!!.showAppbarContentsContainer(
                        color,
                        weatherData!!.curTemp,
                        weatherData!!.weatherStateCode
                    )
                }
            } catch (e1: Exception) {
                LogUtil.printStackTrace(e1)
            }

            // 시간대가 다를경우, drawer 메뉴 text 변경
            var timeZone: String? = null
            try {
                if (placeData != null) {
                    timeZone = placeData!!.timezone
                    if (TextUtils.isEmpty(placeData!!.timezone)) {
                        timeZone = Calendar.getInstance().timeZone.id
                    }
                } else {
                    timeZone = Calendar.getInstance().timeZone.id
                }
                if (!TextUtils.isEmpty(timeZone) && "Asia/Seoul" != timeZone) {  //other country
                    activity!!.setMapMenuText(
                        resources.getString(R.string.weatherlib_detail_drawer_menu_text3))
                } else {
                    activity!!.setMapMenuText(
                        resources.getString(R.string.weatherlib_detail_drawer_menu_text2))
                }
            } catch (e1: Exception) {
                LogUtil.printStackTrace(e1)
            }

            // 애니메이션 정지중이면 다시 시작
            if (animationPaused && activity!!.currentPagePosition == pagePosition) {
                resumeAnimations()
            }
        }
    }

    fun refreshTime() {
        try {
            // Asks the title bar to refresh its time display.
            contentBinding.basicInfoContainer.titleBarContainer.refreshTime()
        } catch (e1: Exception) {
            LogUtil.printStackTrace(e1)
        }
    }

    /**
     * 어제 날씨 표시
     */
    fun setYesterdayVisible() {
        // Works only after initYesterdayWeather has created the yesterday view.
        if (yesterdayWeather != null) {
            yesterdayWeather!!.showYesterdayWeather(true)
        }
    }

    /**
     * 구글지도 스냅샷
     */
    fun snapshotGoogleMap(listener: GoogleMapSnapshot) {
        // Without a map the listener is told the snapshot is ready at once, so callers always get
        // a callback.
        if (fineDustMap == null) {
            listener.onSnapshotReady()
        } else {
            fineDustMap!!.snapshotGoogleMap(listener)
        }
    }

    private fun applyTypeface() {
        try {
            // Applies the current font to every view under this one.
            GraphicsUtil.setTypepace(this, typeface)
        } catch (e1: Exception) {
            LogUtil.printStackTrace(e1)
        }
    }

    /**
     * Captures the generic type for Gson's fromJson call.
     */
    private class DetailTypeToken : TypeToken<WeatherReportData?>()

    /**
     * On an ad failure the news block is hidden; on load its backgrounds are hidden, its title is
     * shown and the font is applied again to the whole content view.
     */
    private class NewsLoadListener constructor(
        private val newsContainer: NewsContainerBinding,
        private val contentView: WeatherDetailContentView
    ) : FineADListener.SimpleFineADListener() {

        override fun onADFailed(error: FineADError) {
            newsContainer.root.visibility = GONE
        }

        fun onADLoaded() {
            newsContainer.root.visibility = VISIBLE
            newsContainer.ivBackground.visibility = GONE
            newsContainer.ivBackgroundWhite.visibility = GONE
            newsContainer.llTitle.visibility = VISIBLE
            GraphicsUtil.setTypepace(contentView, contentView.typeface)
        }
    }

    /**
     * 날씨 출처
     */
    fun setOriginText() {
        try {
            val binding = contentBinding
            // A trailing "i" is added as a placeholder character, and the span below replaces it
            // with the source logo image.
            val source = "${resources.getString(R.string.weatherlib_origin_name)} i"
            val sb = SpannableString.valueOf(source)
            val imgDrawable = ContextCompat.getDrawable(context, R.drawable.weatherlib_accu)
            // The logo is drawn 10dp narrower and 1.4dp shorter than its own size.
            imgDrawable?.setBounds(
                0, 0, imgDrawable.intrinsicWidth - WeatherUtil.getInstance().convertDpToPx(context, 10F),
                imgDrawable.intrinsicHeight - WeatherUtil.getInstance().convertDpToPx(context, 1.4F)
            )
            imgDrawable?.alpha = 153 //60%
            if (imgDrawable != null) {
                // From Android Q, which introduced ALIGN_CENTER, the logo is centered on the text
                // line; older versions align it to the baseline.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    sb.setSpan(
                        ImageSpan(imgDrawable, DynamicDrawableSpan.ALIGN_CENTER),
                        sb.length - 1, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                } else {
                    sb.setSpan(
                        ImageSpan(imgDrawable, DynamicDrawableSpan.ALIGN_BASELINE),
                        sb.length - 1, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
            binding.tvOrigin.text = sb
        } catch (e1: Exception) {
            LogUtil.printStackTrace(e1)
        }
    }

}
