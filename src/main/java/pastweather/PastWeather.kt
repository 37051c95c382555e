/*
 * Holds the past-weather calendar in three shapes: the server's answer as Gson reads it, that
 * answer kept whole for a month already fetched, and the flat cell the calendar grid draws, which
 * adds a week row and carries the weather as plain numbers. Gson matches property names to JSON
 * keys, so renaming a property stops it being read.
 */
package pastweather

/**
 * The weather server's past-weather calendar (weather/local/past) for a place and month, read with
 * Gson: the month shown, the years and months that have data, and one item per calendar day.
 */
data class PastWeatherResponse(val resultCode: String, val data: Data) {
    /**
     * pastWeatherCalList is taken as given, in the server's order, with the neighbouring months'
     * days included.
     */
    data class Data(
        val selectedYear: Int,
        val selectedMonth: Int,
        val pastYearList: List<Int>,
        val pastMonthList: List<Int>,
        val pastWeatherCalList: List<DayItem>
    ) {
        /** dayOfWeek 1 (Sunday) to 7; thisMonth is false for the days of the months around it. */
        data class DayItem(
            val dayOfWeek: Int,
            val month: Int,
            val date: Int,
            val thisMonth: Boolean,
            val pastWeather: PastWeatherData
        ) {
            data class PastWeatherData(
                val weatherIcon: Int,
                val maxTemperature: Float,
                val minTemperature: Float,
                val precipitation: Float
            )
        }
    }
}

/** A month's answer kept so that going back to it asks the server no more. */
data class PastWeatherCache(val data: PastWeatherResponse)

/** One cell of the calendar: its week row, weekday, date and that day's weather (-100: none). */
data class CalendarItem(
    val week: Int,
    val dayOfWeek: Int,
    val month: Int,
    val dayOfMonth: Int,
    val thisMonth: Boolean,
    val weatherCode: Int,
    val maxTemperature: Float,
    val minTemperature: Float,
    val precipitation: Float
)
