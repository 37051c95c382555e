/*
 * Plain holder for one row of PlaceDataManager's place table, in the form the place list shows it.
 * PlaceDataManager.toPlace fills it from the row's own columns, copies address into fullAddress,
 * takes defaultWho from the cache table, and takes temperature, weather code, dust and UV values
 * from the place's stored lock-screen weather. Without stored weather those summary fields keep
 * their defaults, 0 or null, which a reader cannot tell apart from real zero readings.
 */
package weather.data;

/**
 * A saved place (or the current location) with the latest weather summary kept for it.
 */
public class PlaceData {
    /**
     * The row's _id. The list is sorted by it, and PlaceDataManager.swipePlaceData writes these
     * ids back to reorder places.
     */
    private long id;
    /**
     * Unique per row; PlaceDataManager.CUR_PLACE_KEY marks the current location.
     */
    private String key;
    private String address;
    /**
     * toPlace sets it equal to address, since the table keeps only one address column.
     */
    private String fullAddress;
    private double latitude;
    private double longitude;
    private String timezone;
    /**
     * dfsX and dfsY are stored and returned exactly as the caller gave them; nothing here computes
     * them.
     */
    private int dfsX;
    private int dfsY;
    private int pm10Value;
    private int pm25Value;
    private int pm10Grade;
    private int pm25Grade;
    private float curTemp;
    private int weatherStateCode;
    private String uvGrade;
    /**
     * uvGrade and uvGradeInt are copied separately from uvIndex.today's "grade" and "gradeInt",
     * and each is left unset when its key is missing.
     */
    private int uvGradeInt;
    /**
     * After PlaceDataManager.updateHome, this is true for at most one row.
     */
    private boolean home;
    /**
     * Holds the same value for every place, copied from the WHO setting when the row is read.
     */
    private boolean defaultWho;
    private int listType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public int getDfsX() {
        return dfsX;
    }

    public void setDfsX(int dfsX) {
        this.dfsX = dfsX;
    }

    public int getDfsY() {
        return dfsY;
    }

    public void setDfsY(int dfsY) {
        this.dfsY = dfsY;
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

    public float getCurTemp() {
        return curTemp;
    }

    public void setCurTemp(float curTemp) {
        this.curTemp = curTemp;
    }

    public int getWeatherStateCode() {
        return weatherStateCode;
    }

    public void setWeatherStateCode(int weatherStateCode) {
        this.weatherStateCode = weatherStateCode;
    }

    public String getUvGrade() {
        return uvGrade;
    }

    public void setUvGrade(String uvGrade) {
        this.uvGrade = uvGrade;
    }

    public int getUvGradeInt() {
        return uvGradeInt;
    }

    public void setUvGradeInt(int uvGradeInt) {
        this.uvGradeInt = uvGradeInt;
    }

    public boolean isHome() {
        return home;
    }

    public void setHome(boolean home) {
        this.home = home;
    }

    public boolean isDefaultWho() {
        return defaultWho;
    }

    public void setDefaultWho(boolean defaultWho) {
        this.defaultWho = defaultWho;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }
}
