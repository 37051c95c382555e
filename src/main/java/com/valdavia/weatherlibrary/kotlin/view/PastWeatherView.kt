/*
 * Shows a calendar of past daily weather for one location and one month, with year and month
 * arrows kept between minYear, maxYear and maxMonth. getPastWeatherData starts at the current
 * month. Each arrow press moves the shared Calendar cursor through shiftMonth. refreshCalendar
 * then either replays a cached response or calls getWeatherData, whose callback caches the result
 * and passes the day list to populateCalendar. populateCalendar builds the CalendarItem cells that
 * CalendarAdapter draws, pads the last week, refreshes the arrows and unit note, and clears
 * isLoading. isLoading blocks arrow presses while a month loads, and requestGeneration discards
 * callbacks from an earlier location.
 */
package com.valdavia.weatherlibrary.kotlin.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lantatix.fineadscreensdk.R
import app.util.ImageLoader2
import com.lantatix.util.GraphicsUtil
import com.lantatix.util.LogUtil
import com.google.gson.JsonObject
import com.valdavia.weatherlibrary.view.WeatherCommonCardView
import databinding.CalendarItemBinding
import databinding.PastWeatherBinding
import pastweather.CalendarItem
import pastweather.PastWeatherCache
import pastweather.PastWeatherResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import weather2.AnalyticsLogger
import weather2.RetrofitClient
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be
 * inflated from XML as well as created in code.
 */
class PastWeatherView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : WeatherCommonCardView(context, attrs, defStyleAttr) {
    private lateinit var binding: PastWeatherBinding
    /**
     * Set before every load and cleared only by populateCalendar or a failed request; while it is
     * true, all four arrow listeners return at once.
     */
    private var isLoading = false
    /**
     * Bumped on each getPastWeatherData call; a request records the value it started with, and its
     * callbacks do nothing if the value has moved on since.
     */
    private var requestGeneration = 0
    /**
     * Both start at 0.0, so the first getPastWeatherData call clears the cache unless it is passed
     * exactly 0.0, 0.0.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    /**
     * selectedMonth is 1-based (January = 1), unlike Calendar.MONTH, so every read adds 1 and
     * every write subtracts 1.
     */
    private var selectedYear = 0
    private var selectedMonth = 0
    /**
     * Lower bound for the back arrows; each response replaces it with the smallest year in its
     * pastYearList, and keeps the old value if that list is empty.
     */
    private var minYear = 2017 // default 2017
    /**
     * Fixed to the year in which the view was built; only maxMonth is later replaced from
     * responses.
     */
    private var maxYear = Calendar.getInstance()[Calendar.YEAR]
    private var maxMonth = Calendar.getInstance()[Calendar.MONTH] + 1
    /**
     * The adapter's backing list. refreshCalendar clears it and populateCalendar fills it; the
     * adapter is notified only after populateCalendar has filled it.
     */
    private var calendarItems = ArrayList<CalendarItem>()
    /**
     * Cursor whose YEAR and MONTH are kept in step with selectedYear and selectedMonth; shiftMonth
     * moves it and the month label is read from it.
     */
    private val calendar = Calendar.getInstance()
    private lateinit var adapter: CalendarAdapter
    /**
     * Entries are appended, one per successful response, and are cleared when the location changes.
     */
    val cachedResponses: ArrayList<PastWeatherCache> = ArrayList<PastWeatherCache>()
    private lateinit var weatherUnit: String

    init {
        // The binding is inflated without a parent, and any children the base card view already
        // holds are removed, so this layout becomes the card's only child.
        binding = PastWeatherBinding.inflate(LayoutInflater.from(context))
        removeAllViews()
        addView(binding.getRoot())

        // Each arrow checks isLoading and its own bound before moving, and sets isLoading before
        // shiftMonth so a second tap cannot start another load.
        binding.ivYearPrevBtn.setOnClickListener(
            { view: View? ->
                if (isLoading) return@setOnClickListener
                if (selectedYear <= minYear) return@setOnClickListener
                isLoading = true
                shiftMonth(Calendar.YEAR, -1)
                AnalyticsLogger.getInstance(context)
                    .writeLog("CLICK_PAST_WEATHER_PREV_BTN_YEAR", null)
            })
        // Unlike the back arrows, the forward arrows write no analytics event.
        binding.ivYearNextBtn.setOnClickListener(
            { view: View? ->
                if (isLoading) return@setOnClickListener
                if (selectedYear >= maxYear) return@setOnClickListener
                isLoading = true
                shiftMonth(Calendar.YEAR, +1)
            })
        binding.ivMonthPrevBtn.setOnClickListener(
            { view: View? ->
                if (isLoading) return@setOnClickListener
                // A back step by month is refused only in January of the earliest year; in any
                // later month of that year it is allowed.
                if (selectedYear <= minYear && selectedMonth == 1) return@setOnClickListener
                isLoading = true
                shiftMonth(Calendar.MONTH, -1)
                AnalyticsLogger.getInstance(context)
                    .writeLog("CLICK_PAST_WEATHER_PREV_BTN_MONTH", null)
            })
        binding.ivMonthNextBtn.setOnClickListener(
            { view: View? ->
                if (isLoading) return@setOnClickListener
                // A forward step is refused only at maxMonth of maxYear; earlier months of maxYear
                // can still move forward.
                if (selectedYear >= maxYear && selectedMonth == maxMonth) return@setOnClickListener
                isLoading = true
                shiftMonth(Calendar.MONTH, +1)
            })

        // Only the labels and arrows are set up here; no data is requested until
        // getPastWeatherData supplies a location.
        selectedYear = calendar[Calendar.YEAR]
        selectedMonth = calendar[Calendar.MONTH] + 1
        val monthName: kotlin.String? =
            calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
        binding.tvYear.setText(selectedYear.toString())
        binding.tvMonth.setText(monthName)
        updateNavigationButtons()

        adapter = CalendarAdapter()
        binding.rvWeatherCalendar.setAdapter(adapter)
    }

    /**
     * Moves the cursor by one year or one month, clamps the result to the bounds, and then loads
     * that month. For example, with maxYear 2024 and maxMonth 5, a year step from August 2023
     * lands on August 2024 and is clamped to May 2024.
     */
    private fun shiftMonth(field: Int, amount: Int) {
        calendar.add(field, amount)
        selectedYear = calendar[Calendar.YEAR]
        selectedMonth = calendar[Calendar.MONTH] + 1

        // Below the range only the year is clamped; the month that Calendar.add produced is kept.
        if (selectedYear < minYear) {
            calendar.set(Calendar.YEAR, minYear)
            selectedYear = minYear
        } else if (selectedYear >= maxYear) {
            calendar.set(Calendar.YEAR, maxYear)
            selectedYear = maxYear
            if (selectedMonth >= maxMonth) {
                selectedMonth = maxMonth
                calendar.set(Calendar.MONTH, maxMonth - 1)
            }
        }
        refreshCalendar()
    }

    /**
     * Looks for a cached response for selectedYear and selectedMonth. A hit redraws from memory
     * and also restores that response's minYear and maxMonth; a miss calls the network.
     */
    private fun refreshCalendar() {
        calendarItems.clear()
        var data: List<PastWeatherResponse.Data.DayItem>? = null
        for (c in cachedResponses) {
            // The loop does not break, so if two cached entries match, the last one appended wins.
            if (selectedYear == c.data.data.selectedYear && selectedMonth == c.data.data.selectedMonth) {
                data = c.data.data.pastWeatherCalList
                minYear = c.data.data.pastYearList.minOrNull() ?: minYear
                maxMonth = c.data.data.pastMonthList.maxOrNull() ?: maxMonth
                // Only the cursor and the label are pulled back to maxMonth here; selectedMonth
                // keeps its value.
                if (selectedMonth > maxMonth) {
                    calendar.set(Calendar.MONTH, maxMonth - 1)
                    binding.tvMonth.setText(
                        calendar.getDisplayName(
                            Calendar.MONTH,
                            Calendar.LONG,
                            Locale.getDefault()
                        )
                    )
                }
            }
        }
        if (data == null) {
            getWeatherData()
        } else {
            populateCalendar(data)
        }
    }

    /**
     * Dims with alpha 0.3 the arrows that point past a bound; the click listeners enforce the
     * bounds themselves. The method also rewrites the year and month labels from the cursor.
     */
    private fun updateNavigationButtons() {
        if (displayHelper.isRtl()) {
            // In right-to-left layouts all four arrows are mirrored horizontally so they point in
            // the reading direction.
            binding.ivYearPrevBtn.setRotationY(180f)
            binding.ivYearNextBtn.setRotationY(180f)
            binding.ivMonthPrevBtn.setRotationY(180f)
            binding.ivMonthNextBtn.setRotationY(180f)
        }
        // At maxYear, if the month is at or beyond maxMonth, the next-month arrow is dimmed and
        // both the cursor and selectedMonth are set to maxMonth. For example, maxMonth 5 and
        // selectedMonth 7 become May.
        if (selectedYear >= maxYear) {
            binding.ivYearNextBtn.setAlpha(0.3f)
            if (maxMonth > selectedMonth) {
                binding.ivMonthNextBtn.setAlpha(1.0f)
            } else {
                binding.ivMonthNextBtn.setAlpha(0.3f)
                calendar.set(Calendar.MONTH, maxMonth - 1)
                selectedMonth = maxMonth
            }
        } else if (selectedYear <= minYear) {
            binding.ivYearPrevBtn.setAlpha(0.3f)
            if (selectedMonth == 1) {
                binding.ivMonthPrevBtn.setAlpha(0.3f)
            } else {
                binding.ivMonthPrevBtn.setAlpha(1.0f)
            }
        } else {
            binding.ivYearPrevBtn.setAlpha(1.0f)
            binding.ivYearNextBtn.setAlpha(1.0f)
            binding.ivMonthPrevBtn.setAlpha(1.0f)
            binding.ivMonthNextBtn.setAlpha(1.0f)
        }
        binding.tvYear.setText(selectedYear.toString())
        binding.tvMonth.setText(
            calendar.getDisplayName(
                Calendar.MONTH,
                Calendar.LONG,
                Locale.getDefault()
            )
        )
    }

    /**
     * Sends the location and the 1-based year and month as a JSON body. Results are accepted only
     * if no newer getPastWeatherData call happened while the request was in flight.
     */
    private fun getWeatherData() {
        val params = JsonObject()
        params.addProperty("lat", latitude)
        params.addProperty("lng", longitude)
        params.addProperty("year", selectedYear)
        params.addProperty("month", selectedMonth)
        val generation = requestGeneration

        RetrofitClient.getInstance().getService().getPastWeather(params)
            .enqueue(object : Callback<PastWeatherResponse> {
                override fun onResponse(
                    call: Call<PastWeatherResponse>,
                    response: Response<PastWeatherResponse>
                ) {
                    // A stale callback returns without clearing isLoading; the newer request
                    // started by getPastWeatherData clears it instead.
                    if (generation != requestGeneration) return
                    try {
                        // A reply is used only if the HTTP call succeeded and resultCode equals
                        // "0000"; any other reply just releases isLoading, and calendarItems stays
                        // as refreshCalendar cleared it.
                        if (response.isSuccessful && response.body()?.resultCode == "0000") {
                            // The whole body is cached before it is drawn, so returning to this
                            // month later is served by refreshCalendar without a request.
                            cachedResponses.add(PastWeatherCache(response.body()!!))
                            val data = response.body()!!.data
                            minYear = data.pastYearList.minOrNull() ?: minYear
                            maxMonth = data.pastMonthList.maxOrNull() ?: maxMonth
                            if (selectedMonth > maxMonth) {
                                calendar.set(Calendar.MONTH, maxMonth - 1)
                                val monthName = calendar.getDisplayName(
                                    Calendar.MONTH,
                                    Calendar.LONG,
                                    Locale.getDefault()
                                )
                                binding.tvMonth.setText(monthName)
                            }
                            populateCalendar(data.pastWeatherCalList)
                        } else {
                            isLoading = false
                        }
                    } catch (e: Exception) {
                        isLoading = false
                        LogUtil.printStackTrace(e)
                    }
                }

                // Network errors only release the arrows and log; the calendar keeps whatever the
                // adapter last showed.
                override fun onFailure(call: Call<PastWeatherResponse>, t: Throwable) {
                    if (generation != requestGeneration) return
                    isLoading = false
                    LogUtil.printStackTrace(t)
                }
            })
    }

    /**
     * Public entry point that loads the current month for a position. It blocks the arrows,
     * invalidates older requests, and resets the cursor to today before loading.
     */
    fun getPastWeatherData(lat: Double, lng: Double) {
        isLoading = true
        requestGeneration++
        if (lat != latitude || lng != longitude) cachedResponses.clear()
        latitude = lat
        longitude = lng
        calendar.time = Date()
        selectedYear = calendar[Calendar.YEAR]
        selectedMonth = calendar[Calendar.MONTH] + 1
        refreshCalendar()
    }

    /**
     * Turns the server's day list into cells, one per day. Each week is seven cells, dayOfWeek 1
     * to 7, and the week counter moves on after dayOfWeek 7.
     */
    private fun populateCalendar(data: List<PastWeatherResponse.Data.DayItem>) {
        // Parse past weather calendar data
        val size = data.size
        if (size > 0) {
            var week = 0
            for (i in 0..<size) {
                val r: PastWeatherResponse.Data.DayItem = data[i]
                val dayOfWeek: Int = r.dayOfWeek
                val weather: PastWeatherResponse.Data.DayItem.PastWeatherData = r.pastWeather
                // This local shadows the field and is the month of that day, which differs from
                // the selected month for leading or trailing days of a neighbouring month.
                val selectedMonth: Int = r.month
                val dayOfMonth: Int = r.date
                val otherMonth: Boolean = r.thisMonth
                val weatherCode: Int = weather.weatherIcon
                val maxTemperature: Float = weather.maxTemperature
                val minTemperature: Float = weather.minTemperature
                val precipitation: Float = weather.precipitation
                val item = CalendarItem(
                    week, dayOfWeek, selectedMonth, dayOfMonth, otherMonth,
                    weatherCode, maxTemperature, minTemperature, precipitation
                )
                if (dayOfWeek == 7) week++
                calendarItems.add(item)
            }
        }
        // Runs before padding, so a bound-clamped selectedMonth is already in place when the
        // padding checks which days belong to the selected month.
        updateNavigationButtons()

        // For an empty day list, data.last() throws, and the exception is caught here, so no
        // padding is added and the adapter is still notified.
        try {
            // Fill the rest of the last week with empty cells
            if (data.last().dayOfWeek != 7) {
                // Cells are added from the day after the last day in data until Calendar.SUNDAY, so
                // if that last day is a Wednesday, three cells are added for Thursday, Friday and
                // Saturday.
                val last = data.last()
                val cal = Calendar.getInstance()
                // A last day whose month is before the selected month is taken to be in the next
                // year. For example, with December 2023 selected, a last day of 6 January is set
                // to 6 January 2024.
                cal.set(selectedYear + if (last.month < selectedMonth) 1 else 0, last.month - 1, last.date)
                cal.add(Calendar.DATE, 1)
                // Calendar.SUNDAY starts a new week, so padding stops after the Saturday, matching
                // dayOfWeek 7 as the end of a row.
                while (cal[Calendar.DAY_OF_WEEK] != Calendar.SUNDAY) {
                    val isThisMonth: Boolean = cal[Calendar.MONTH] + 1 == selectedMonth
                    // Padding cells carry 0 for the day and -100 for the weather code and
                    // temperatures, and the adapter draws those values as blank.
                    val item = CalendarItem(
                        0, 0, 0, 0, isThisMonth, -100, -100f, -100f, -100f
                    )
                    calendarItems.add(item)
                    cal.add(Calendar.DATE, 1)
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

        // Update adapter
        adapter.notifyDataSetChanged()

        // The same unit selector, 2, is passed to convertWeatherUnit for precipitation in the
        // adapter, so the note names the unit used in the cells.
        weatherUnit = displayHelper.getWeatherUnit(context, 2)
        val text: String = String.format(
            context.getString(R.string.weatherlib_detail_weather_calendar_info),
            weatherUnit
        )
        binding.tvCalendarInfo.setText(text)
        // Cleared last, so the arrows stay blocked until the cells, arrows and note have all been
        // updated.
        isLoading = false
    }

    /**
     * Inner class, so it reads calendarItems and displayHelper of the enclosing view directly; the
     * item count is that list's size.
     */
    inner class CalendarAdapter : RecyclerView.Adapter<CalendarAdapter.DayViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
            val binding = CalendarItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false
            )
            return DayViewHolder(binding)
        }

        /**
         * Holders are recycled, so every branch sets each view explicitly, with empty text, a null
         * image or GONE, to keep values from an earlier day from showing.
         */
        override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
            val binding = holder.binding

            // Parse calendar object
            val r: CalendarItem = calendarItems[position]

            // Day of month
            try {
                if (r.dayOfMonth > 0) {
                    // dayOfWeek 1 and 7 get their own colour keys and every other day gets the
                    // common one; padding cells skip this because their day is 0.
                    when (r.dayOfWeek) {
                        1 -> binding.tvDay.setTextColor(themeModeManager.getModeColor("weatherlib_week_sun_text"))
                        7 -> binding.tvDay.setTextColor(themeModeManager.getModeColor("weatherlib_week_sat_text"))
                        else -> binding.tvDay.setTextColor(themeModeManager.getModeColor("weatherlib_week_text"))
                    }
                    binding.tvDay.setText(r.dayOfMonth.toString())
                } else {
                    binding.tvDay.setText("")
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }

            // Weather code
            try {
                // A weather code of -100 or lower marks a padding cell and clears the icon instead
                // of loading one.
                if (r.weatherCode > -100) {
                    ImageLoader2.getPicasso(getContext())
                        .load(
                            this@PastWeatherView.displayHelper.getSkyImageResInt(
                                context,
                                false,
                                true,
                                false,
                                r.weatherCode,
                                -1
                            )
                        )
                        .into(binding.ivWeatherIcon)
                } else {
                    binding.ivWeatherIcon.setImageDrawable(null)
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }

            // Temperature
            try {
                if (r.maxTemperature > -100) {
                    val maxTemp = this@PastWeatherView.displayHelper.convertWeatherUnitText(
                        context, 0, r.maxTemperature
                    )
                    binding.tvMaxTemperature.setText(maxTemp)
                } else {
                    binding.tvMaxTemperature.setText("")
                }
                if (r.minTemperature > -100) {
                    val minTemp = this@PastWeatherView.displayHelper.convertWeatherUnitText(
                        context, 0, r.minTemperature
                    )
                    binding.tvMinTemperature.setText(minTemp)
                } else {
                    binding.tvMinTemperature.setText("")
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }

            // Precipitation
            try {
                // Zero or negative precipitation hides the view, so dry days and padding cells
                // show no figure.
                if (r.precipitation > 0) {
                    val pip = this@PastWeatherView.displayHelper.convertWeatherUnit(
                        context, 2, r.precipitation
                    )
                    binding.tvPrecipitation.setVisibility(VISIBLE)
                    binding.tvPrecipitation.setText(pip.toString())
                } else {
                    binding.tvPrecipitation.setVisibility(GONE)
                    binding.tvPrecipitation.setText("")
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }

            // Fade other month days
            if (r.thisMonth) {
                // Days outside the selected month are faded to 40% and drawn with normal weight;
                // days inside it are drawn at full opacity in bold.
                binding.tvDay.setAlpha(1f)
                binding.tvDay.setTypeface(binding.tvDay.getTypeface(), Typeface.BOLD)
            } else {
                binding.tvDay.setAlpha(0.4f)
                binding.tvDay.setTypeface(binding.tvDay.getTypeface(), Typeface.NORMAL)
            }
        }

        override fun getItemCount(): Int {
            return calendarItems.size
        }

        inner class DayViewHolder(val binding: CalendarItemBinding) :
            RecyclerView.ViewHolder(binding.getRoot()) {
            /**
             * The typeface helper runs once when a holder is created, not on every bind; if it
             * fails, the error is only logged.
             */
            init {
                try {
                    GraphicsUtil.setTypepace(itemView)
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
            }
        }
    }
}
