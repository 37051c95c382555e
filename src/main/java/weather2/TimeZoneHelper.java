/*
 * Maps a coordinate to a zone ID: points in an inclusive box of latitude 33 to 39 and longitude
 * 124 to 132 get the Korean zone, and all others get a whole-hour Etc zone.
 */
package weather2;

/**
 * The time zone of a position: "Asia/Seoul" inside Korea (whose grid, dust and past-weather data
 * the app keys on it), elsewhere the whole-hour zone of its longitude ("Etc/GMT-9" is UTC+9).
 */
public final class TimeZoneHelper {
    private TimeZoneHelper() {
    }

    public static String latLngToTimezoneString(double latitude, double longitude) {
        if (latitude >= 33.0 && latitude <= 39.0 && longitude >= 124.0 && longitude <= 132.0) {
            return "Asia/Seoul";
        }
        // For example, -74 / 15 = -4.93, which rounds to -5 and gives Etc/GMT+5.
        long offset = Math.round(longitude / 15.0);
        if (offset == 0) return "Etc/GMT";
        return "Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset);
    }
}
