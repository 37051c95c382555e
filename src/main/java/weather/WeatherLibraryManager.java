/*
 * Fetches weather, fine-dust and airflow data for one place and hands the results to listeners.
 * The place's coordinates, grid cell, time zone and address are kept as shared mutable fields. For
 * the current-location key, getWeatherData first gets a position from one of two location
 * services. onLocationSuccess then either reuses a nearby stored address or reverse-geocodes the
 * position, through a web service in Korean locales or the platform geocoder otherwise. These
 * paths normally end in updateWeatherData, which requests screen or detail data by mode, or falls
 * back to stored data with a false success flag.
 */
package weather;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.valdavia.weatherlibrary.WeatherNotiManager;

import weather.data.DetailWeatherData;
import weather.data.FineDustItem;
import weather.data.FineDustResponse;
import weather.data.PlaceData;
import weather.data.PlaceDataResult;

import weather.dialog.MessageDialog;

import weather.listener.AirflowCallback;
import weather.listener.FineDustCallback;
import weather.listener.ForceWeatherListener;
import weather.listener.LocationCallback2;
import weather.listener.LocationCheckCallback;
import weather.listener.WeatherDataListener;

import weather.geocoder.GeocoderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import weather2.JsonUtil;
import weather2.LocationFinder;
import weather2.PlaceDataManager;
import weather2.PlaceServiceHolder;
import weather2.RetrofitClient;
import weather2.TimeZoneHelper;
import weather2.WeatherLocationService;
import weather2.WeatherPreferences;
import weather2.WeatherUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Network and location callbacks read and write the public fields below. A caller that changes
 * latitude, placeKey or the listeners while a request is in flight therefore changes what that
 * request's callback stores and whom it notifies.
 */
public class WeatherLibraryManager {

    /**
     * Place store from PlaceDataManager.getInstance. Successful results given to the listener are
     * read back from it, except detail data when placeKey is empty.
     */
    public final PlaceDataManager database;
    /**
     * Receives a success flag plus screen or detail data. It may stay null, in which case
     * successful results are only stored.
     */
    public WeatherDataListener weatherDataListener;
    /**
     * Set by getForceWeatherData. While non-null it receives only the success flag, and on success
     * it replaces the local broadcast that notiManager would otherwise send.
     */
    public ForceWeatherListener forceWeatherListener;
    /**
     * The key "curPlaceKey" selects the device-location flow in getWeatherData, and any other key
     * is looked up in the database. The PlaceData constructor leaves it null.
     */
    public String placeKey;
    /**
     * Fixed choice between detail and screen requests; it also decides whether insertDBWeatherData
     * writes detail rows.
     */
    public final boolean isDetailMode;
    /**
     * Coordinates sent with each request. When both are zero and addressText is empty,
     * updateWeatherData treats the place as unknown.
     */
    public double latitude;
    public double longitude;
    /**
     * Grid values are loaded or computed only when the time zone is "Asia/Seoul". Elsewhere they
     * keep earlier values and are still passed to every database write.
     */
    public int dfsX;
    public int dfsY;
    /**
     * Set by getWeatherData. When true it forces a network request through needsUpdate, tightens
     * the address-reuse distance in onLocationSuccess and allows error dialogs.
     */
    public boolean isUpdate;
    /**
     * True when initPlace moved saved current-location values out of preferences. It then disables
     * address reuse in onLocationSuccess for the life of this instance.
     */
    public boolean hasSavedLocation;
    /**
     * Comes from the stored place, the coordinate lookup in onLocationSuccess, or is forced to
     * "Asia/Seoul" by initPlace. getTimeZone reports that zone when the field is empty.
     */
    public String timeZone;
    /**
     * Attached to every result read back through getDetailWeatherData and getWeatherDataForScreen,
     * so it must be set before a listener is notified.
     */
    public String addressText;
    /**
     * Editor from WeatherPreferences; initPlace and setScreenWeatherReportClose write through it
     * with apply.
     */
    public SharedPreferences.Editor prefsEditor;
    public WeatherNotiManager notiManager;
    public ResourceLoader resourceLoader;
    public final Context context;
    /**
     * Watchdog for location lookups. getWeatherData creates the handler and runnable, the fetch
     * methods post the runnable for 7000 ms, and removeExpiredHandler cancels it and drops the
     * handler.
     */
    public Handler expiredHandler;
    public Runnable expiredRunnable;
    /**
     * Kept so that onExpiredTimeout can stop its updates; the legacy finder is not kept in a
     * field.
     */
    public WeatherLocationService locationProvider;

    /**
     * Helper singleton used for feels-like temperature, grid conversion, location-setting checks
     * and Korean-text tests.
     */
    public WeatherUtil weatherCalculator;

    /**
     * Non-detail constructor: uses the database's screen place key, or "curPlaceKey" when that key
     * is empty, then loads helpers and place data through initDependencies.
     */
    public WeatherLibraryManager(Context context) {
        this.context = context;
        this.isDetailMode = false;
        database = PlaceDataManager.getInstance(context);
        String placeKey = database.getScreenPlaceKey();
        if (!TextUtils.isEmpty(placeKey)) {
        } else {
            placeKey = "curPlaceKey";
        }
        initDependencies(placeKey);
    }

    /**
     * Keeps the given detail flag and uses the given key, or "curPlaceKey" when the key is null or
     * empty.
     */
    public WeatherLibraryManager(Context context, boolean isDetailMode, String placeKey) {
        this.context = context;
        this.isDetailMode = isDetailMode;
        database = PlaceDataManager.getInstance(context);
        if (TextUtils.isEmpty(placeKey)) {
            initDependencies("curPlaceKey");
        } else {
            initDependencies(placeKey);
        }
    }


    /**
     * Posts the app key, the place's coordinates and the default locale's language and country,
     * then handles the answer asynchronously. A response counts as a hit only when it is
     * successful, has a body and carries result code "0000". Every other outcome, including an
     * exception while handling it, goes to updateFailureDetailData, so listeners still receive
     * stored data.
     */
    public final void requestDetailWeatherData() {
        JsonObject requestObj = new JsonObject();
        requestObj.addProperty("appKey", ConfigManager.getInstance(context).getAppKey());
        requestObj.addProperty("lat", latitude);
        requestObj.addProperty("lng", longitude);
        requestObj.addProperty("langCode", Locale.getDefault().getLanguage());
        requestObj.addProperty("countryCode", Locale.getDefault().getCountry());

        LogUtil.e("WeatherLibrary", "WeatherLibraryManager > getDetailWeatherData > requestObj : " + requestObj.toString());
        Call<DetailWeatherData> detailWeatherDataCall = RetrofitClient.getInstance().getService().getDetailWeatherForecastGlobal(requestObj);
        // Captured before enqueueing, so the requestTime added to a non-empty minute forecast is
        // the send time in epoch milliseconds, not the arrival time.
        final long requestTime = System.currentTimeMillis();

        detailWeatherDataCall.enqueue(new Callback<DetailWeatherData>() {
            @Override
            public void onResponse(@NonNull Call<DetailWeatherData> call, @NonNull Response<DetailWeatherData> response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        updateFailureDetailData();
                    } else {
                        DetailWeatherData resultData = response.body();
                        if (!TextUtils.isEmpty(resultData.getResultCode()) && "0000".equals(resultData.getResultCode())) {
                            JsonObject minuteCast = resultData.getMinuteCast();
                            if (!JsonUtil.getInstance().isJsonEmpty(minuteCast)) {
                                minuteCast.addProperty("requestTime", requestTime);
                            }
                            // With no place key, as in an instance built from PlaceData, the
                            // result is normalised here the same way insertDBWeatherData would do
                            // it. It is then handed over directly, unstored and without
                            // addressText set on it.
                            if (TextUtils.isEmpty(placeKey)) {
                                float curTemp;
                                float minTemp;
                                float maxTemp;
                                curTemp = resultData.getCurTemp();
                                minTemp = resultData.getMinTemp();
                                maxTemp = resultData.getMaxTemp();
                                // Values at or below -100 are treated as missing. Example: current
                                // 25, min 18, max 23 raises max to 25; a current value of -120
                                // leaves both bounds untouched.
                                if (curTemp > -100) {
                                    if (minTemp > -100 && curTemp < minTemp) {
                                        minTemp = curTemp;
                                        resultData.setMinTemp(minTemp);
                                    }
                                    if (maxTemp > -100 && curTemp > maxTemp) {
                                        maxTemp = curTemp;
                                        resultData.setMaxTemp(maxTemp);
                                    }
                                }
                                float sensibleTemperature = resultData.getSensibleTemperature();
                                // A feels-like value at or below -100 is replaced by one computed
                                // from current temperature and wind speed.
                                if (sensibleTemperature <= -100) {
                                    sensibleTemperature = weatherCalculator.getSensibleTemperature(resultData.getCurTemp(), resultData.getCurWindSpeed());
                                    resultData.setSensibleTemperature(sensibleTemperature);
                                }
                                if (weatherDataListener != null) {
                                    weatherDataListener.onResponse(true, resultData);
                                }
                                if (forceWeatherListener != null) {
                                    forceWeatherListener.onResponse(true);
                                }
                            } else {
                                // Stores and then re-reads, so the listener gets the database copy
                                // with addressText attached. The broadcast goes out only when no
                                // force listener is waiting.
                                insertDBWeatherData(resultData, placeKey);
                                if (weatherDataListener != null) {
                                    weatherDataListener.onResponse(true, getDetailWeatherData());
                                }
                                if (forceWeatherListener != null) {
                                    forceWeatherListener.onResponse(true);
                                } else {
                                    notiManager.sendLocalBroadcast(context);
                                }
                            }
                        } else {
                            Log.e("WeatherLibraryManager", "Error Result Message : " + resultData.getResultMsg());
                            updateFailureDetailData();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                    updateFailureDetailData();
                }
            }

            @Override
            public void onFailure(@NonNull Call<DetailWeatherData> call, @NonNull Throwable t) {
                // Network errors take the same fallback as bad responses, so listeners are
                // answered with stored data.
                updateFailureDetailData();
                LogUtil.printStackTrace(t);
            }
        });
    }

    /**
     * Starts the platform reverse geocoder for the current coordinates and arms a 10 s timer that
     * checks the job every second. Addresses go to handleAddressList and cancellation to
     * onAddressLookupCancelled, and both of these end in updateWeatherData.
     */
    public final void fetchLocationByTask() {
        GeocoderHelper.Companion.fromLocationTask(context, latitude, longitude);
        GeocoderHelper.Companion.setResultListener(ls -> {
            handleAddressList(ls);
        });
        GeocoderHelper.Companion.setCancelListener(this::onAddressLookupCancelled);
        new LocationTimeoutTimer(10 * 1000, 1000).start();
    }

    /**
     * Location path used when the Play services check throws or reports a major version of 11 or
     * below. The watchdog is posted first, so a finder that never answers still leads to
     * updateWeatherData after 7000 ms.
     */
    public final void fetchLocationLegacy() {
        LogUtil.e("WeatherLibrary", "WeatherLibraryManager > getLocationManager");
        try {
            if (expiredHandler != null && expiredRunnable != null) {
                expiredHandler.postDelayed(expiredRunnable, 7000);
            }
            LocationFinder location = new LocationFinder(context);
            location.setOnLocationListener(new LocationCallback2() {

                @Override
                public void onFailure() {
                    // Each outcome removes the watchdog first, so the timeout cannot also fire. On
                    // failure, the weather request still runs with the coordinates the instance
                    // already holds.
                    removeExpiredHandler();
                    // The dialog appears only for an explicit update, and only while the Activity
                    // context is not finishing.
                    if (isUpdate && context instanceof Activity && !((Activity) context).isFinishing()) {
                        showLocationErrorDialog();
                    }
                    updateWeatherData();
                }

                @Override
                public void onSuccess(double lat, double lng) {
                    removeExpiredHandler();
                    onLocationSuccess(lat, lng);
                }
            });
            // isUpdate is passed on to the finder, which decides its effect.
            location.getLocation(isUpdate);
        } catch (Exception e) {
            // A finder that throws while starting is treated like a failure, without any dialog.
            removeExpiredHandler();
            updateWeatherData();
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Fused-provider path, used when Play services reports a major version above 11. It follows
     * fetchLocationLegacy, including the 7000 ms watchdog and the fallback to updateWeatherData.
     */
    public final void fetchLocationProvider() {
        LogUtil.e("WeatherLibrary", "WeatherLibraryManager > getLocationProviderClient");
        try {
            if (expiredHandler != null && expiredRunnable != null) {
                LogUtil.e("WeatherLibrary", "WeatherLibraryManager > ExpiredHandler Start");
                expiredHandler.postDelayed(expiredRunnable, 7000);
            }
            locationProvider = new WeatherLocationService(context);
            locationProvider.setOnLocationListener(new LocationCallback2() {
                @Override
                public void onFailure() {
                    removeExpiredHandler();
                    if (isUpdate && context instanceof Activity && !((Activity) context).isFinishing()) {
                        try {
                            // Instead of the generic error dialog, this asks the helper whether
                            // location is switched on. The request dialog is offered only when the
                            // helper reports it disabled, and the success callback needs no
                            // action.
                            weatherCalculator.checkedLocationOnOff(context, new LocationCheckCallback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onFailure(boolean isEnabled) {
                                    if (!isEnabled) {
                                        weatherCalculator.showRequestLocationDialog((Activity) context);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                    }
                    updateWeatherData();
                }

                @Override
                public void onSuccess(double lat, double lng) {
                    removeExpiredHandler();
                    onLocationSuccess(lat, lng);
                }
            });
            // The provider is stored in a field before this call, so onExpiredTimeout can stop its
            // updates if the watchdog fires.
            locationProvider.getLocation(isUpdate);
        } catch (Exception e) {
            removeExpiredHandler();
            updateWeatherData();
            LogUtil.printStackTrace(e);
        }
    }


    /**
     * Screen counterpart of requestDetailWeatherData, with the same request fields and the same
     * "0000" success rule. The result is always stored under placeKey and read back through
     * getWeatherDataForScreen; all other outcomes go to updateFailureScreenData.
     */
    public final void requestScreenWeatherData() {
        JsonObject requestObj = new JsonObject();
        requestObj.addProperty("appKey", ConfigManager.getInstance(context).getAppKey());
        requestObj.addProperty("lat", latitude);
        requestObj.addProperty("lng", longitude);
        requestObj.addProperty("langCode", Locale.getDefault().getLanguage()); //ex:ko
        requestObj.addProperty("countryCode", Locale.getDefault().getCountry()); //ex:KR

        LogUtil.e("WeatherLibrary", "WeatherLibraryManager > getScreenWeatherData > requestObj : " + requestObj.toString());
        Call<PlaceDataResult> call = RetrofitClient.getInstance().getService().getScreenWeatherForecastGlobal(requestObj);
        call.enqueue(new Callback<PlaceDataResult>() {

            @Override
            public void onResponse(@NonNull Call<PlaceDataResult> call, @NonNull Response<PlaceDataResult> response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        updateFailureScreenData();
                    } else {
                        PlaceDataResult resultData = response.body();
                        if (!TextUtils.isEmpty(resultData.getResultCode()) && "0000".equals(resultData.getResultCode())) {
                            insertDBWeatherData(resultData, placeKey);
                            if (weatherDataListener != null) {
                                weatherDataListener.onResponse(true, getWeatherDataForScreen());
                            }
                            if (forceWeatherListener != null) {
                                forceWeatherListener.onResponse(true);
                            } else {
                                // A local broadcast goes out only when no force listener is
                                // waiting, as in the detail path.
                                notiManager.sendLocalBroadcast(context);
                            }

                        } else {
                            LogUtil.e("WeatherLibraryManager", "Error Result Message : " + resultData.getResultMsg());
                            updateFailureScreenData();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                    updateFailureScreenData();
                }
            }

            @Override
            public void onFailure(@NonNull Call<PlaceDataResult> call, @NonNull Throwable t) {
                updateFailureScreenData();
                LogUtil.printStackTrace(t);
            }
        });

    }


    /**
     * Korean-locale reverse geocoding through the place web service. The query puts longitude
     * first, so latitude 37.5 and longitude 127.0 become "127.0,37.5". Level1 and level2 of the
     * first result's structure are joined with a space.
     */
    public final void reverseGeocodeKorean(double latitude, double longitude) {
        String latlng = longitude + "," + latitude;
        Call<JsonObject> call = PlaceServiceHolder.getInstance().getService().getGeocoderAddress(latlng);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                String result = null;
                try {
                    if (response.isSuccessful() && response.body() != null && response.body().has("response")) {
                        JsonObject body = JsonUtil.getInstance().getAsJsonObject(response.body(), "response");
                        if (body != null && body.has("status")) {
                            String status = body.get("status").getAsString();
                            if (status.equalsIgnoreCase("OK")) {
                                JsonArray results = JsonUtil.getInstance().getAsJsonArray(body, "result");
                                if (results != null && results.size() > 0) {
                                    JsonObject resultObj = results.get(0).getAsJsonObject();
                                    JsonObject structure = JsonUtil.getInstance().getAsJsonObject(resultObj, "structure");
                                    if (structure != null) {
                                        String level1 = JsonUtil.getInstance().getAsString(structure, "level1");
                                        String level2 = JsonUtil.getInstance().getAsString(structure, "level2");
                                        // Once a structure object is found, this text is never
                                        // empty because it holds the space. If either getter
                                        // returns null, the text "null" appears in it.
                                        result = level1 + " " + level2;
                                        // The address is saved as the current place only when both
                                        // grid values lie strictly inside these bounds, for
                                        // example dfsX 60 and dfsY 127. Outside them the weather
                                        // request still runs with the previous addressText.
                                        if (!TextUtils.isEmpty(result) && dfsX > 20 && dfsX < 145 && dfsY > 7 && dfsY < 148) {
                                            // 현재위치 정보 저장.
                                            addressText = result;
                                            database.updateCurPlaceData(addressText, WeatherLibraryManager.this.latitude, WeatherLibraryManager.this.longitude, dfsX, dfsY);
                                        }
                                    }
                                }
                                // Any OK status triggers the weather request, even when no result
                                // array or structure object was present.
                                updateWeatherData();
                            }
                        }
                    }
                    // A null result falls back to the platform geocoder, which itself ends in
                    // updateWeatherData. This happens when the status was not OK, the response
                    // object was missing, or no structure was found; in the last case the request
                    // above has already run.
                    if (TextUtils.isEmpty(result)) {
                        fetchLocationByTask();
                    }
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                    fetchLocationByTask();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // If starting the geocoder throws, the weather request is made directly so
                // listeners are still answered.
                try {
                    fetchLocationByTask();
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                    updateWeatherData();
                }
            }
        });
    }


    /**
     * Returns the stored detail data for placeKey with the current addressText, or null when
     * nothing is stored.
     */
    public final DetailWeatherData getDetailWeatherData() {
        DetailWeatherData result = database.getDetailWeatherData(placeKey);
        if (result == null) {
            return null;
        }
        result.setAddressText(addressText);
        return result;
    }

    /**
     * Builds a detail-mode instance from an existing PlaceData without reading the database's
     * place records. placeKey stays null, so detail responses are delivered unsaved, and
     * getWeatherData goes straight to updateWeatherData.
     */
    public WeatherLibraryManager(Context context, PlaceData placeData) {
        this.context = context;
        isDetailMode = true;
        prefsEditor = WeatherPreferences.getInstance(context).getPreferencesEditor();
        database = PlaceDataManager.getInstance(context);
        notiManager = WeatherNotiManager.getInstance();
        resourceLoader = ResourceLoader.createInstance(context);
        weatherCalculator = WeatherUtil.getInstance();

        // Requires a non-null time zone on placeData; grid values are copied only for the
        // "Asia/Seoul" zone.
        timeZone = placeData.getTimezone();
        latitude = placeData.getLatitude();
        longitude = placeData.getLongitude();
        addressText = placeData.getAddress();
        if (timeZone.equals("Asia/Seoul")) {
            dfsX = placeData.getDfsX();
            dfsY = placeData.getDfsY();
        }
    }

    /**
     * Obtains the preference editor, notification manager, resource loader and calculator before
     * initPlace, which needs prefsEditor for moving saved preference values.
     */
    public final void initDependencies(String placeKey) {
        prefsEditor = WeatherPreferences.getInstance(context).getPreferencesEditor();
        notiManager = WeatherNotiManager.getInstance();
        resourceLoader = ResourceLoader.createInstance(context);
        weatherCalculator = WeatherUtil.getInstance();
        initPlace(placeKey);
    }

    /**
     * Delegates to the database, and returns false when no database is set.
     */
    public boolean isDefaultWho() {
        if (database != null) {
            return database.isDefaultWho();
        }
        return false;
    }


    /**
     * Loads coordinates, address and time zone for the key from the database. When no row exists
     * for "curPlaceKey", location values kept in preferences are moved into the database and their
     * keys removed, so later calls find the row instead. Any exception is only logged and leaves
     * the fields partly set.
     */
    public void initPlace(String placeKey) {
        this.placeKey = placeKey;
        SharedPreferences prefs = WeatherPreferences.getInstance(context).getPreferences();
        if (!TextUtils.isEmpty(this.placeKey)) {
            try {
                PlaceData placeInfo = database.getPlaceData(this.placeKey);
                if (placeInfo != null) {
                    timeZone = placeInfo.getTimezone();
                    latitude = placeInfo.getLatitude();
                    longitude = placeInfo.getLongitude();
                    addressText = placeInfo.getAddress();
                    if (timeZone.equals("Asia/Seoul")) {
                        dfsX = placeInfo.getDfsX();
                        dfsY = placeInfo.getDfsY();
                    }
                } else if ("curPlaceKey".equalsIgnoreCase(this.placeKey)) {
                    String lat;
                    String lng;
                    // hasSavedLocation records whether saved values exist. The time zone becomes
                    // "Asia/Seoul" even when nothing was saved.
                    hasSavedLocation = prefs.contains("curLocationAddress");
                    timeZone = "Asia/Seoul";
                    if (hasSavedLocation) {
                        // Missing grid keys default to 60 and 127. Coordinates are stored as
                        // strings and parsed; a parse failure skips both the key removal and the
                        // database write through the catch below.
                        dfsX = prefs.getInt("curDfsX", 60);
                        dfsY = prefs.getInt("curDfsY", 127);
                        lat = prefs.getString("latitude", null);
                        lng = prefs.getString("longitude", null);
                        if (!TextUtils.isEmpty(lat)) {
                            latitude = Double.parseDouble(lat);
                        }
                        if (!TextUtils.isEmpty(lng)) {
                            longitude = Double.parseDouble(lng);
                        }
                        addressText = prefs.getString("curLocationAddress", "");
                        // The old keys are removed with an asynchronous apply before the values
                        // are written as the current place.
                        prefsEditor.remove("curLocationAddress");
                        prefsEditor.remove("curDfsX");
                        prefsEditor.remove("curDfsY");
                        prefsEditor.remove("latitude");
                        prefsEditor.remove("longitude");
                        prefsEditor.apply();
                        database.updateCurPlaceData(addressText, latitude, longitude, dfsX, dfsY);
                    }
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }


    /**
     * Fetches airflow data without parameters. The callback, if any, gets the raw JSON body, or
     * onFailure for an unsuccessful response, an empty body, a thrown exception or a network
     * failure.
     */
    public void getAirflowData(AirflowCallback callback) {
        Call<JsonObject> call = RetrofitClient.getInstance().getService().getAirflow();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (callback != null) {
                    try {
                        if (!response.isSuccessful() || response.body() == null) {
                            callback.onFailure();
                        } else {
                            callback.onSuccess(response.body());
                        }
                    } catch (Exception e) {
                        callback.onFailure();
                        LogUtil.printStackTrace(e);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (callback != null) {
                    callback.onFailure();
                }
                t.printStackTrace();
            }
        });
    }

    /**
     * Country mode serves the cached station list unless an update was requested, the database
     * reports the cache stale, or no cache exists. Radius mode always posts lat, lng and radius
     * and caches nothing. In both modes the callback hears only of success: failed calls, missing
     * stations and exceptions are logged without notifying it.
     */
    public void getFineDustData(double lat, double lng, double radius, FineDustCallback callback, boolean isCountry, boolean isCur) {
        if (isCountry) {
            ArrayList<FineDustItem> listFineDustInfo = PlaceDataManager.getInstance(context).getFineDustData();
            // This local shadows the field, hence this.isUpdate in the test below.
            boolean isUpdate = database.getFineDustUpdateTime();
            if (this.isUpdate || isUpdate || listFineDustInfo == null) {
                Call<FineDustResponse> call = RetrofitClient.getInstance().getService().getFineDustCountry();
                call.enqueue(new Callback<FineDustResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<FineDustResponse> call, @NonNull Response<FineDustResponse> response) {
                        try {
                            if (response.isSuccessful() && response.body() != null) {
                                FineDustResponse resultData = response.body();
                                JsonElement stations = resultData.getStations();
                                if (stations != null) {
                                    // The raw station JSON is cached before parsing, so a parse
                                    // failure still leaves the new text stored.
                                    PlaceDataManager.getInstance(context).insertDustData(stations.toString());
                                    Gson gson = new Gson();
                                    ArrayList<FineDustItem> listFineDustInfo = gson.fromJson(stations.toString(), new TypeToken<List<FineDustItem>>() {
                                    }.getType());
                                    if (callback != null && listFineDustInfo != null) {
                                        // With isCur, an entry built from the stored place for
                                        // placeKey is inserted at index 0 with distance 0, so the
                                        // current place leads the list. The entry is skipped when
                                        // no place row exists.
                                        if (isCur) {
                                            PlaceDataManager placeDataManager = PlaceDataManager.getInstance(context);
                                            PlaceData placeData = placeDataManager.getPlaceData(placeKey);
                                            if (placeData != null) {
                                                FineDustItem curLocationData = new FineDustItem();
                                                curLocationData.setDistance(0d);
                                                curLocationData.setLat(placeData.getLatitude());
                                                curLocationData.setLng(placeData.getLongitude());
                                                curLocationData.setStationName(placeData.getAddress());
                                                curLocationData.setPm10Value(placeData.getPm10Value());
                                                curLocationData.setPm10Grade(placeData.getPm10Grade());
                                                curLocationData.setPm25Value(placeData.getPm25Value());
                                                curLocationData.setPm25Grade(placeData.getPm25Grade());
                                                curLocationData.setTemperature(placeData.getCurTemp());
                                                curLocationData.setSkyCode(placeData.getWeatherStateCode());
                                                listFineDustInfo.add(0, curLocationData);
                                            }
                                        }
                                        callback.onSuccess(listFineDustInfo);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<FineDustResponse> call, @NonNull Throwable t) {
                        LogUtil.printStackTrace(t);
                    }
                });
            } else {
                // The cached list is returned as stored, without the current-place entry that
                // isCur adds on the network path.
                if (callback != null) {
                    callback.onSuccess(listFineDustInfo);
                }
            }
        } else {

            // Radius mode uses the given coordinates, not the instance's latitude and longitude,
            // though the isCur entry still comes from placeKey.
            JsonObject requestObj = new JsonObject();
            requestObj.addProperty("lat", lat);
            requestObj.addProperty("lng", lng);
            requestObj.addProperty("radius", radius);

            Call<FineDustResponse> call = RetrofitClient.getInstance().getService().getFineDust(requestObj);
            call.enqueue(new Callback<FineDustResponse>() {
                @Override
                public void onResponse(@NonNull Call<FineDustResponse> call, @NonNull Response<FineDustResponse> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            FineDustResponse resultData = response.body();
                            JsonElement stations = resultData.getStations();
                            if (stations != null) {
                                Gson gson = new Gson();
                                ArrayList<FineDustItem> listFineDustInfo = gson.fromJson(stations.toString(), new TypeToken<List<FineDustItem>>() {
                                }.getType());
                                if (callback != null && listFineDustInfo != null) {
                                    if (isCur) {
                                        PlaceDataManager placeDataManager = PlaceDataManager.getInstance(context);
                                        PlaceData placeData = placeDataManager.getPlaceData(placeKey);
                                        if (placeData != null) {
                                            FineDustItem curLocationData = new FineDustItem();
                                            curLocationData.setDistance(0d);
                                            curLocationData.setLat(placeData.getLatitude());
                                            curLocationData.setLng(placeData.getLongitude());
                                            curLocationData.setStationName(placeData.getAddress());
                                            curLocationData.setPm10Value(placeData.getPm10Value());
                                            curLocationData.setPm10Grade(placeData.getPm10Grade());
                                            curLocationData.setPm25Value(placeData.getPm25Value());
                                            curLocationData.setPm25Grade(placeData.getPm25Grade());
                                            curLocationData.setTemperature(placeData.getCurTemp());
                                            curLocationData.setSkyCode(placeData.getWeatherStateCode());
                                            listFineDustInfo.add(0, curLocationData);
                                        }
                                    }
                                    callback.onSuccess(listFineDustInfo);
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<FineDustResponse> call, @NonNull Throwable t) {
                    LogUtil.printStackTrace(t);
                }
            });
        }
    }

    /**
     * Screen counterpart of getDetailWeatherData: stored data for placeKey with addressText
     * attached, or null.
     */
    public PlaceDataResult getWeatherDataForScreen() {
        PlaceDataResult result = database.getScreenWeatherData(placeKey);
        if (result == null) {
            return null;
        }
        result.setAddressText(addressText);
        return result;
    }

    /**
     * Registers the listener and requests fresh data at once, skipping needsUpdate and the
     * location lookup. The listener stays registered and is also notified by later requests from
     * this instance.
     */
    public void getForceWeatherData(ForceWeatherListener listener) {
        this.forceWeatherListener = listener;

        if (isDetailMode) {
            requestDetailWeatherData();
        } else {
            requestScreenWeatherData();
        }
    }


    /**
     * True for an explicit update; otherwise the database's answer for this mode and place key.
     */
    public boolean needsUpdate() {
        boolean bIsUpdate = isUpdate;
        if (bIsUpdate) {
            return true;
        }
        boolean isUnUpdated = database.getLastUpdateTime(isDetailMode, placeKey);
        return isUnUpdated;
    }


    /**
     * Common end point of the location paths. A request is made only when an update is needed and
     * the place is known by address or by coordinates that are not both zero. For example,
     * latitude 0, longitude 0 and an empty address go to the failure path, which delivers stored
     * data with a false flag.
     */
    public final void updateWeatherData() {
        LogUtil.e("WeatherLibrary", "WeatherLibraryManager > updateWeatherData");
        if (isDetailMode) {
            if (needsUpdate() && (!TextUtils.isEmpty(addressText) || !(latitude == 0.0D && longitude == 0.0D))) {
                requestDetailWeatherData();
            } else {
                updateFailureDetailData();
            }
        } else if (needsUpdate() && (!TextUtils.isEmpty(addressText) || !(latitude == 0.0D && longitude == 0.0D))) {
            requestScreenWeatherData();
        } else {
            updateFailureScreenData();
        }

    }


    /**
     * Delivers whatever detail data is stored, possibly null, with success false. The force
     * listener is notified with false as well, as in updateFailureScreenData.
     */
    public final void updateFailureDetailData() {
        LogUtil.e("WeatherLibrary", "WeatherLibraryManager > updateFailureDetailData");
        DetailWeatherData result = getDetailWeatherData();
        if (weatherDataListener != null) {
            weatherDataListener.onResponse(false, result);
        }
        if (forceWeatherListener != null) {
            forceWeatherListener.onResponse(false);
        }
    }

    /**
     * Same as updateFailureDetailData for screen data; the listener may receive null when nothing
     * is stored.
     */
    public final void updateFailureScreenData() {
        LogUtil.e("WeatherLibrary", "WeatherLibraryManager > updateFailureScreenData");
        PlaceDataResult result = getWeatherDataForScreen();
        if (weatherDataListener != null) {
            weatherDataListener.onResponse(false, result);
        }
        if (forceWeatherListener != null) {
            forceWeatherListener.onResponse(false);
        }
    }


    /**
     * Does nothing unless the context is an Activity that is not finishing; construction or
     * display errors are logged.
     */
    public final void showWeatherErrorDialog() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        try {
            MessageDialog orange = new MessageDialog(context, isDetailMode);
            orange.setMessage(resourceLoader.getString("weatherlib_dialog_msg_text2"));
            orange.setPositiveButton(resourceLoader.getString("weatherlib_dialog_btn_text4"), (view) -> {
                dismissWeatherErrorDialog(orange, view);
            });
            orange.show();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

    }

    /**
     * Button handler that dismisses the given dialog.
     */
    public static void dismissWeatherErrorDialog(MessageDialog myDialog, View vv) {
        myDialog.dismiss();
    }

    /**
     * Shows a two-button dialog offering location settings. It checks no Activity state itself, so
     * its caller in fetchLocationLegacy does that check.
     */
    public final void showLocationErrorDialog() {
        try {
            final MessageDialog dialog = new MessageDialog(context, true);
            dialog.setMessage(resourceLoader.getString("weatherlib_dialog_location_error_msg"));
            dialog.setNegativeButton(resourceLoader.getString("weatherlib_dialog_btn_text2"), vv -> dismissLocationErrorDialog(dialog, vv));
            dialog.setPositiveButton(resourceLoader.getString("weatherlib_dialog_btn_text4"), view2 -> openLocationSettings(dialog, view2));
            dialog.setOnCancelListener(dialog1 -> dismissOnCancel(dialog1));
            dialog.show();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

    }

    public static void dismissOnCancel(final DialogInterface dialog){
    }

    public static void dismissLocationErrorDialog(MessageDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Opens the system location settings screen through the stored context, then closes the
     * dialog.
     */
    private void openLocationSettings(final MessageDialog dialog, View view) {
        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        myIntent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(myIntent);
        dialog.dismiss();
    }

    /**
     * Run by the watchdog when no location arrived within 7000 ms. The weather request proceeds
     * with the coordinates already held, and the fused provider, if one was started, is stopped.
     */
    private void onExpiredTimeout() {
        updateWeatherData();
        if (locationProvider != null) {
            locationProvider.stopLocationUpdates();
        }
    }


    /**
     * Cancels a pending watchdog and drops the handler. The guards in the fetch methods then skip
     * posting until getWeatherData creates a new handler.
     */
    public final void removeExpiredHandler() {
        try {
            LogUtil.e("WeatherLibrary", "WeatherLibraryManager > removeExpiredHandler");
            if (expiredHandler != null) {
                if (expiredRunnable != null) {
                    expiredHandler.removeCallbacks(expiredRunnable);
                }
                expiredHandler = null;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

    }

    /**
     * Records the new position and grid cell, then either reuses the stored current-place address
     * or starts reverse geocoding: Korean locales use reverseGeocodeKorean and others the platform
     * geocoder.
     */
    public final void onLocationSuccess(double lat, double lng) {
        LogUtil.e("WeatherLibrary", "WeatherLibraryManager > onLocationSuccess > latitude : " + lat + ", longitude : " + lng);
        // Grid values are recomputed only inside the "Asia/Seoul" zone. Elsewhere they keep
        // earlier values, which the equality test below then compares.
        timeZone = TimeZoneHelper.latLngToTimezoneString(lat, lng);
        if (timeZone.equals("Asia/Seoul")) {
            int[] array = weatherCalculator.convertXY(lat, lng);
            dfsX = array[0];
            dfsY = array[1];
        }
        latitude = lat;
        longitude = lng;
        // The stored current-place row supplies the grid cell and coordinates compared below;
        // without that row the address is always looked up anew.
        PlaceData placeData = database.getPlaceData("curPlaceKey");
        if (placeData != null) {
            int PlaceDfsX = placeData.getDfsX();
            int PlaceDfsY = placeData.getDfsY();
            float distance;
            // Reuse is considered only for a passive refresh, with no values moved from
            // preferences, and when the new position falls in the same grid cell as the stored
            // place. distanceTo gives metres.
            if (!isUpdate && !hasSavedLocation && dfsX == PlaceDfsX && dfsY == PlaceDfsY) {
                Location pointA = new Location("point A");
                pointA.setLatitude(placeData.getLatitude());
                pointA.setLongitude(placeData.getLongitude());
                Location pointB = new Location("point B");
                pointB.setLatitude(latitude);
                pointB.setLongitude(longitude);
                distance = pointA.distanceTo(pointB);
                // Reuse the stored address when the new position is close to the saved one
                if (needsUpdate()) {
                    // When the stored forecast needs an update, reuse requires the position within
                    // 20 m; otherwise 500 m is enough. For example, a position 300 m away reuses
                    // the address only when needsUpdate is false.
                    if (distance < 20.0F) {
                        addressText = placeData.getAddress();
                        updateWeatherData();
                        return;
                    }
                } else {
                    if (distance < 500.0F) {
                        addressText = placeData.getAddress();
                        updateWeatherData();
                        return;
                    }
                }
            }
        }
        try{
            // Exceptions thrown while starting either lookup are only logged, and no weather
            // update follows them.
            if (Locale.getDefault().getLanguage().equals(new Locale("ko").getLanguage())) {
                reverseGeocodeKorean(latitude, longitude);
            } else {
                fetchLocationByTask();
            }

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Turns platform geocoder results into one short address. A Korean or country-less entry
     * builds the address from its area fields and stops the search; otherwise, in a Korean locale,
     * a field that looks Korean is taken. After that come passes that accept any usable field, and
     * finally the first entry's first address line. The finally block always runs
     * updateWeatherData, including when ls is null and size throws.
     */
    private void handleAddressList(List<Address> ls) {
        try {
            if (ls.size() > 0) {
                StringBuilder sb = new StringBuilder();
                String addr = null;
                for (Address addrInfo : ls) {
                    String country = addrInfo.getCountryCode();
                    String addressLine = addrInfo.getAddressLine(0);
                    // The first entry with an empty or KR country code ends this loop whether or
                    // not it yields text. Empty text falls through to the later passes.
                    if (TextUtils.isEmpty(country) || "KR".equalsIgnoreCase(country)) {
                        // An address line containing any of the listed area names is replaced by
                        // the single name appended below, instead of the joined components.
                        String adminArea = addrInfo.getAdminArea();
                        String locality = addrInfo.getLocality();
                        String subLocality = addrInfo.getSubLocality();
                        // 세종특별자치시 예외처리
                        if (!TextUtils.isEmpty(addressLine) && (addressLine.contains("연기군") || addressLine.contains("공주시 장기면") || addressLine.contains("청원군 부용면")
                                || addressLine.contains("공주시 반포면 원봉리") || addressLine.contains("공주시 반포면 도남리") || addressLine.contains("공주시 반포면 성강리") || addressLine.contains("공주시 반포면 국곡리")
                                || addressLine.contains("공주시 의당면 태산리") || addressLine.contains("공주시 의당면 용암리") || addressLine.contains("공주시 의당면 송학리") || addressLine.contains("공주시 의당면 용현리")
                                || addressLine.contains("공주시 의당면 송정리"))) {
                            sb.append("세종특별자치시");
                        } else {
                            // The old county name is replaced by the city name in each of the
                            // three fields before they are joined.
                            if (!TextUtils.isEmpty(adminArea) && adminArea.contains("여주군")) {
                                adminArea = adminArea.replace("여주군", "여주시");
                            }
                            if (!TextUtils.isEmpty(locality) && locality.contains("여주군")) {
                                locality = locality.replace("여주군", "여주시");
                            }
                            if (!TextUtils.isEmpty(subLocality) && subLocality.contains("여주군")) {
                                subLocality = subLocality.replace("여주군", "여주시");
                            }
                            // Example: adminArea A, locality B, subLocality C gives "A B C"; if
                            // adminArea equals locality, the result is "B C". Without subLocality,
                            // A and B give "A B", and equal values give "A ", which trim reduces
                            // to "A".
                            if (!TextUtils.isEmpty(subLocality)) {
                                if (!TextUtils.isEmpty(locality) && !TextUtils.isEmpty(adminArea)) {
                                    if (!adminArea.equals(locality)) {
                                        sb.append(adminArea);
                                        sb.append(" ");
                                    }
                                    sb.append(locality);
                                    sb.append(" ");
                                } else if (!TextUtils.isEmpty(locality)) {
                                    sb.append(locality);
                                    sb.append(" ");
                                } else if (!TextUtils.isEmpty(adminArea)) {
                                    sb.append(adminArea);
                                    sb.append(" ");
                                }
                                sb.append(subLocality);
                            } else if (!TextUtils.isEmpty(adminArea) && !TextUtils.isEmpty(locality)) {
                                sb.append(adminArea);
                                sb.append(" ");
                                if (!adminArea.equals(locality)) {
                                    sb.append(locality);
                                }
                            } else if (!TextUtils.isEmpty(adminArea)) {
                                sb.append(adminArea);
                            } else if (!TextUtils.isEmpty(locality)) {
                                sb.append(locality);
                            }
                        }
                        // replaceAll removes every occurrence of the text "null", including inside
                        // a name, before trimming.
                        addr = sb.toString().replaceAll("null", "").trim();
                        addressText = addr;
                        break;
                    }
                    // Outside a Korean locale only the KR rule above applies, and other entries
                    // wait for the later passes.
                    if (!Locale.KOREAN.getLanguage().equals(Locale.getDefault().getLanguage())) {
                        continue;
                    }
                    String adminArea = addrInfo.getAdminArea();
                    String subAdminArea = addrInfo.getSubAdminArea();
                    String locality = addrInfo.getLocality();
                    String subLocality = addrInfo.getSubLocality();

                    // A usable field is non-empty, lacks "Unnamed" and is not made only of digits
                    // and hyphens. In these chains only the first usable field is tested with
                    // isProbablyKorean; if that test fails, lower fields of the same entry are not
                    // tried.
                    if ("HK".equalsIgnoreCase(country) && !TextUtils.isEmpty(addressLine) && weatherCalculator.isFullKorean(addressLine) && !addressLine.contains("Unnamed") && !Pattern.matches("^[0-9-]*$", addressLine)) {
                        addr = addressLine;
                    } else if ("PH".equalsIgnoreCase(country)) {
                        if (!TextUtils.isEmpty(locality) && !locality.contains("Unnamed") && !Pattern.matches("^[0-9-]*$", locality)) {
                            if (weatherCalculator.isProbablyKorean(locality)) {
                                addr = locality.trim();
                            }
                        } else if (!TextUtils.isEmpty(subLocality) && !subLocality.contains("Unnamed") && !Pattern.matches("^[0-9-]*$", subLocality)) {
                            if (weatherCalculator.isProbablyKorean(subLocality)) {
                                addr = subLocality.trim();
                            }
                        } else if (!TextUtils.isEmpty(subAdminArea) && !subAdminArea.contains("Unnamed") && !Pattern.matches("^[0-9-]*$", subAdminArea)) {
                            if (weatherCalculator.isProbablyKorean(subAdminArea)) {
                                addr = subAdminArea.trim();
                            }
                        } else if (!TextUtils.isEmpty(adminArea) && !adminArea.contains("Unnamed") && !Pattern.matches("^[0-9-]*$", adminArea)) {
                            if (weatherCalculator.isProbablyKorean(adminArea)) {
                                addr = adminArea.trim();
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(subLocality) && !subLocality.contains("Unnamed") && !Pattern.matches("^[0-9-]*$", subLocality)) {
                            if (weatherCalculator.isProbablyKorean(subLocality)) {
                                addr = subLocality.trim();
                            }
                        } else {
                            if (!TextUtils.isEmpty(locality) && !locality.contains("Unnamed") && !Pattern.matches("^[0-9-]*$", locality)) {
                                if (weatherCalculator.isProbablyKorean(locality)) {
                                    addr = locality.trim();
                                }
                            } else if (!TextUtils.isEmpty(subAdminArea) && !subAdminArea.contains("Unnamed") && !Pattern.matches("^[0-9-]*$", subAdminArea)) {
                                if (weatherCalculator.isProbablyKorean(subAdminArea)) {
                                    addr = subAdminArea.trim();
                                }
                            } else if (!TextUtils.isEmpty(adminArea) && !adminArea.contains("Unnamed") && !Pattern.matches("^[0-9-]*$", adminArea)) {
                                if (weatherCalculator.isProbablyKorean(adminArea)) {
                                    addr = adminArea.trim();
                                }
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(addr)) {
                        break;
                    }
                }

                // Second pass, for any locale and country. Hong Kong entries may use the
                // thoroughfare and MX entries skip subLocality; the first entry with a usable
                // field wins.
                if (TextUtils.isEmpty(addr)) {
                    String locality;
                    String subLocality;
                    for (Address addressInfo : ls) {
                        if (addressInfo != null) {
                            String country = addressInfo.getCountryCode();
                            String adminArea = addressInfo.getAdminArea();
                            String subAdminArea = addressInfo.getSubAdminArea();
                            locality = addressInfo.getLocality();
                            subLocality = addressInfo.getSubLocality();
                            String thoroughfare = addressInfo.getThoroughfare();

                            if ("HK".equalsIgnoreCase(country) && !TextUtils.isEmpty(thoroughfare) && !thoroughfare.contains("Unnamed") && !Pattern.matches("^[0-9-]*$", thoroughfare)) {
                                addr = thoroughfare.trim();
                            } else if (!"MX".equalsIgnoreCase(country) && !TextUtils.isEmpty(subLocality) && !subLocality.contains("Unnamed") && !Pattern.matches("^[0-9-]*$", subLocality)) {
                                addr = subLocality.trim();
                            } else if (!TextUtils.isEmpty(locality) && !locality.contains("Unnamed") && !Pattern.matches("^[0-9-]*$", locality)) {
                                addr = locality.trim();
                            } else if (!TextUtils.isEmpty(subAdminArea) && !subAdminArea.contains("Unnamed") && !Pattern.matches("^[0-9-]*$", subAdminArea)) {
                                addr = subAdminArea.trim();
                            } else if (!TextUtils.isEmpty(adminArea) && !adminArea.contains("Unnamed") && !Pattern.matches("^[0-9-]*$", adminArea)) {
                                addr = adminArea.trim();
                            }
                            if (!TextUtils.isEmpty(addr)) {
                                break;
                            }
                        }
                    }
                }

                // Third pass tries only locality, subAdminArea and adminArea of each non-null
                // entry.
                if (TextUtils.isEmpty(addr)) {
                    for (Address addressInfo : ls) {
                        if (addressInfo != null) {
                            String adminArea = addressInfo.getAdminArea();
                            String subAdminArea = addressInfo.getSubAdminArea();
                            String locality = addressInfo.getLocality();

                            if (!TextUtils.isEmpty(locality) && !locality.contains("Unnamed") && !Pattern.matches("^[0-9-]*$", locality)) {
                                addr = locality.trim();
                            } else if (!TextUtils.isEmpty(subAdminArea) && !subAdminArea.contains("Unnamed") && !Pattern.matches("^[0-9-]*$", subAdminArea)) {
                                addr = subAdminArea.trim();
                            } else if (!TextUtils.isEmpty(adminArea) && !adminArea.contains("Unnamed") && !Pattern.matches("^[0-9-]*$", adminArea)) {
                                addr = adminArea.trim();
                            }
                            if (!TextUtils.isEmpty(addr)) {
                                break;
                            }
                        }
                    }
                }

                // Last resort is the first entry's first address line; an exception here leaves
                // addr empty.
                try {
                    if (TextUtils.isEmpty(addr)) {
                        addr = ls.get(0).getAddressLine(0);
                    }
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
                addressText = addr;
                // A found address becomes the current place record. An empty one shows the error
                // dialog only for an explicit update.
                if (!TextUtils.isEmpty(addressText)) {
                    database.updateCurPlaceData(addressText, latitude, longitude, dfsX, dfsY);
                } else if (isUpdate) {
                    showWeatherErrorDialog();
                }
            } else if (isUpdate) {
                showWeatherErrorDialog();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        } finally {
            updateWeatherData();
        }
    }

    /**
     * Geocoder cancellation shows the error dialog for an explicit update, then runs the weather
     * request with whatever address is held.
     */
    private void onAddressLookupCancelled() {
        if (isUpdate) {
            showWeatherErrorDialog();
        }
        updateWeatherData();
    }

    /**
     * Ten-second guard for the geocoder job started in fetchLocationByTask. Each one-second tick
     * stops the timer once the job is inactive, cancelled or complete, and a timer that runs to
     * the end cancels the job. A cancelled CountDownTimer does not call onFinish, so a job seen as
     * done on a tick is not cancelled afterwards.
     */
    public static class LocationTimeoutTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public LocationTimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            try {
                if (!GeocoderHelper.Companion.isActive()) {
                    cancel();
                }
                if (GeocoderHelper.Companion.isCanceled()) {
                    cancel();
                }
                if (GeocoderHelper.Companion.isCompleted()) {
                    cancel();
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

        @Override
        public void onFinish() {
            try {
                // Errors from cancelling the job are only logged.
                GeocoderHelper.Companion.cancelJob();
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }

    }

    /**
     * Stores the index under "isWeatherReportCloseId" with an asynchronous apply.
     */
    public void setScreenWeatherReportClose(int index) {
        prefsEditor.putInt("isWeatherReportCloseId", index).apply();
    }

    /**
     * Reports "Asia/Seoul" for an empty time zone without changing the field.
     */
    public String getTimeZone() {
        if (TextUtils.isEmpty(timeZone)) {
            return "Asia/Seoul";
        }
        return timeZone;
    }

    /**
     * Reports "curPlaceKey" for an empty key without changing the field, so callers may see a key
     * the instance itself does not use.
     */
    public String getPlaceKey() {
        if (TextUtils.isEmpty(placeKey)) {
            return "curPlaceKey";
        }
        return placeKey;
    }

    /**
     * Entry point: stores the update flag, then either runs the location flow for "curPlaceKey" or
     * goes straight to updateWeatherData for any other key.
     */
    public void getWeatherData(boolean isUpdate) {
        LogUtil.e("WeatherLibrary", "WeatherLibraryManager > getWeatherData > isUpdate : " + isUpdate);
        this.isUpdate = isUpdate;
        if ("curPlaceKey".equalsIgnoreCase(placeKey)) {
            try {
                // new Handler() binds to the calling thread's Looper. On a thread without one it
                // throws, which the catch turns into the legacy path.
                expiredHandler = new Handler();
                expiredRunnable = this::onExpiredTimeout;
                PackageManager packageManager = context.getPackageManager();
                String googlePlayVersion = packageManager.getPackageInfo("com.google.android.gms", 0).versionName;
                // A versionName whose first dot-separated part parses above 11 selects the fused
                // provider. A missing package, a null name or a non-numeric part ends in the
                // legacy path through the catch.
                String[] versions = googlePlayVersion.split("\\.");
                // Newer Play services versions use the fused location provider
                if (versions.length > 0) {
                    if (Integer.parseInt(versions[0]) > 11) {
                        fetchLocationProvider();
                    } else {
                        fetchLocationLegacy();
                    }
                } else {
                    fetchLocationLegacy();
                }
            } catch (Exception e) {
                fetchLocationLegacy();
                LogUtil.printStackTrace(e);
            }
        } else {
            updateWeatherData();
        }

    }

    public void setOnWeatherDataListener(WeatherDataListener weatherDataListener) {
        this.weatherDataListener = weatherDataListener;
    }

    /**
     * Normalises a response and writes it under the given key; null input is ignored.
     */
    public void insertDBWeatherData(PlaceDataResult weatherData, String placeKey) {
        if (weatherData != null) {
            int curState = weatherData.getWeatherStateCode();
            // A state code of zero or less is replaced by the last stored code for the key and
            // written back into the response.
            if (curState <= 0) {
                curState = database.getWeatherStateCode(placeKey);
                weatherData.setWeatherStateCode(curState);
            }
            float curTemp;
            float minTemp;
            float maxTemp;
            curTemp = weatherData.getCurTemp();
            minTemp = weatherData.getMinTemp();
            maxTemp = weatherData.getMaxTemp();
            // Same clamping and feels-like filling as in requestDetailWeatherData, applied to
            // every stored response.
            if (curTemp > -100) {
                if (minTemp > -100 && curTemp < minTemp) {
                    minTemp = curTemp;
                    weatherData.setMinTemp(minTemp);
                }
                if (maxTemp > -100 && curTemp > maxTemp) {
                    maxTemp = curTemp;
                    weatherData.setMaxTemp(maxTemp);
                }
            }
            float sensibleTemperature = weatherData.getSensibleTemperature();
            if (sensibleTemperature <= -100) {
                sensibleTemperature = weatherCalculator.getSensibleTemperature(weatherData.getCurTemp(), weatherData.getCurWindSpeed());
                weatherData.setSensibleTemperature(sensibleTemperature);
            }
            // Screen data is written in both modes, with the current grid values and time zone.
            database.insertScreenWeatherData(placeKey, weatherData, dfsX, dfsY, timeZone);
            if (isDetailMode) {
                // The cast succeeds only when a detail response was passed;
                // requestDetailWeatherData passes its DetailWeatherData as the PlaceDataResult
                // parameter.
                DetailWeatherData detailWeatherData = (DetailWeatherData) weatherData;
                database.insertDetailWeatherData(detailWeatherData, placeKey, dfsX, dfsY);
            }
        }
    }
}
