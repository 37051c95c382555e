/*
 * Plain Gson-mapped record of one dust station: its name, position and distance, its PM10 and
 * PM2.5 values and grades, and the sky and weather codes reported there.
 * PlaceDataManager.getFineDustData rebuilds a list of these from the JSON text kept in its "dust"
 * cache. It matches JSON keys to these field names, so a field whose key is missing keeps Java's
 * default of 0, false or null.
 */
package weather.data;

/**
 * A fine-dust measuring station and its latest values (from the server's "stations"); key and
 * currentLocation are set here.
 */
public class FineDustItem {
    private String stationName;
    private double lat;
    private double lng;
    /**
     * Only stored; nothing here computes a distance from lat and lng.
     */
    private double distance;
    private int pm10Value;
    private int pm25Value;
    /**
     * Grades are kept apart from values, and nothing here derives one from the other, so each must
     * be set on its own.
     */
    private int pm10Grade;
    private int pm25Grade;
    private float temperature;
    private int skyCode;
    private int sky;
    private int pty;
    /**
     * Set by the app rather than by Gson, so a station read from JSON has a null key and
     * currentLocation false until they are set.
     */
    private String key;
    private boolean currentLocation;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getPm10Value() {
        return pm10Value;
    }

    public void setPm10Value(int pm10Value) {
        this.pm10Value = pm10Value;
    }

    public int getPm25Value() {
        return pm25Value;
    }

    public void setPm25Value(int pm25Value) {
        this.pm25Value = pm25Value;
    }

    public int getPm10Grade() {
        return pm10Grade;
    }

    public void setPm10Grade(int pm10Grade) {
        this.pm10Grade = pm10Grade;
    }

    public int getPm25Grade() {
        return pm25Grade;
    }

    public void setPm25Grade(int pm25Grade) {
        this.pm25Grade = pm25Grade;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public int getSkyCode() {
        return skyCode;
    }

    public void setSkyCode(int skyCode) {
        this.skyCode = skyCode;
    }

    public int getSky() {
        return sky;
    }

    public void setSky(int sky) {
        this.sky = sky;
    }

    public int getPty() {
        return pty;
    }

    public void setPty(int pty) {
        this.pty = pty;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(boolean currentLocation) {
        this.currentLocation = currentLocation;
    }
}
