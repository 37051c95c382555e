/*
 * Gets one latitude and longitude fix for a listener, trying the cached location first. It falls
 * back to a location settings check followed by live updates. getLocation(false) checks
 * availability and reads the last known location. getLocation(true), an unavailable provider or a
 * first 0,0 fix start the settings check; on success it requests updates, reports the first result
 * and stops. Each failed settings check raises retryCount, which lowers the request priority for
 * the next attempt.
 */
package weather2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.lantatix.util.LogUtil;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.Priority;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

import weather.listener.LocationCallback2;

public class WeatherLocationService {
    private static final String TAG = "WeatherLibrary";

    public final Context context;
    public final SettingsClient settingsClient;
    /**
     * The same instance is passed to requestLocationUpdates and removeLocationUpdates, which lets
     * the removal match the request.
     */
    public final LocationCallback locationCallback;

    public FusedLocationProviderClient fusedClient;
    public LocationRequest locationRequest;

    /**
     * Counts failed settings checks. createLocationRequest maps it to a priority, and
     * handleLastLocation retries a 0,0 fix only while it is 0.
     */
    public int retryCount;

    public LocationCallback2 listener;

    public WeatherLocationService(Context context) {
        this.context = context;
        this.fusedClient = LocationServices.getFusedLocationProviderClient(context);
        this.settingsClient = LocationServices.getSettingsClient(context);
        this.retryCount = 0;
        this.locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(@NonNull LocationResult result) {
                // Updates stop after the first delivered result, whether or not a listener is set,
                // so each request yields one fix.
                LogUtil.e(TAG, "WeatherlibLocationService > onLocationResult > LocationResult");
                if (listener != null) {
                    Location location = result.getLastLocation();
                    // Exactly 0,0 in both coordinates is treated as an unknown position and
                    // reported as failure.
                    if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                        /** GPS 값이 0 일 때 ( 정확히 확인이 안되는 값 ) */
                        listener.onFailure();
                    } else {
                        /** GPS 값 획득 */
                        listener.onSuccess(location.getLatitude(), location.getLongitude());
                    }
                }
                /** 위치 정보 업데이트 중단 */
                stopLocationUpdates();
            }
        };
    }

    /**
     * 위치 관련 설정(StatusCode) 확인
     */
    private void handleLocationSettings(Task<LocationSettingsResponse> task) {
        /** 0  -> success
         *  6 -> RESOLUTION_REQUIRED
         *  8502 -> SETTINGS_CHANGE_UNAVAILABLE
         */
        LogUtil.e(TAG, "WeatherlibLocationService > checkLocationSettings > addOnCompleteListener");
        // Stays 0 when the task carries no exception, so an unsuccessful task without one falls to
        // the default branch.
        int statusCode = 0;
        Exception taskException = task.getException();
        if (taskException != null) {
            statusCode = ((ApiException) taskException).getStatusCode();
            LogUtil.e(TAG, "WeatherlibLocationService > checkLocationSettings > addOnCompleteListener > statusCode : " + statusCode);
        }

        try {
            // Updates are requested on the main looper, so onLocationResult runs on the main
            // thread.
            if (task.isSuccessful()) {
                /** 위치 요청 ( requestLocationUpdates ) 및 응답 콜백 */
                fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
            } else {
                // Raised before the switch, so the first failure already makes it 1 and the retry
                // uses balanced power priority.
                retryCount++;

                switch (statusCode) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // With MAX_RETRY_COUNT at 2, the first two RESOLUTION_REQUIRED failures
                        // retry at balanced, then low power priority. The third (retryCount 3)
                        // reports failure.
                        if (retryCount > MAX_RETRY_COUNT) {
                            /**
                             * 현재 위치 설정상태가 RESOLUTION_REQUIRED 상황
                             * 재시도 횟수 초과 시 실패 콜백
                             */
                            if (listener != null) {
                                listener.onFailure();
                            }
                        } else {
                            /** 재시도 하기 전 위치정보 업데이트 중단 */
                            stopLocationUpdates();
                            /** 재수집 요청 */
                            startLocationUpdates();
                        }
                        // Status codes other than the two handled ones report failure through the
                        // default branch.
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        /**
                         * 현재 디바이스 위치 설정상태가 SETTINGS_CHANGE_UNAVAILABLE 상황
                         * 실패 콜백
                         */
                        if (listener != null) {
                            listener.onFailure();
                        }
                        break;
                    default:
                        if (listener != null) {
                            listener.onFailure();
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // Exceptions from the update request or the listener are only logged here; the
            // listener is not told.
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 최종 위치 확인 ( Task 객체를 통한 결과값 확인 )
     */
    private void handleLastLocation(Task<Location> task) {
        LogUtil.e(TAG, "WeatherlibLocationService > getLocation > getLastLocation > OnComplete");
        try {
            // The listener is called without a null check; checkLocationAvailability starts this
            // chain only when one is set.
            if (task.isSuccessful()) {
                /** GPS 값이 0,0 인 경우 재확인을 진행한다. */
                Location result = task.getResult();

                // A cached 0,0 location gets one retry through live updates, and only if no
                // settings check has failed yet. Otherwise it is reported as failure.
                if (result.getLatitude() == 0 && result.getLongitude() == 0) {
                    if (retryCount == 0) {
                        /** 위치 정보 다시 확인 */
                        startLocationUpdates();
                    } else {
                        /** GPS 값 최종 확인 실패 */
                        listener.onFailure();
                    }
                } else {
                    /** 위치 정보 수집 성공 */
                    listener.onSuccess(result.getLatitude(), result.getLongitude());
                }
            } else {
                /** Location 값 확인 실패 */
                listener.onFailure();
            }
        } catch (Exception e) {
            // Also catches a null cached location, whose coordinate read throws and so ends in
            // onFailure.
            LogUtil.printStackTrace(e);
            /** Location 값 확인 실패 */
            listener.onFailure();
        }
    }

    /**
     * 현재 위치 정보 ( GPS ) 사용가능 상태 체크
     */
    private void handleLocationAvailability(Task<LocationAvailability> task) {
        LogUtil.e(TAG, "WeatherlibLocationService > getLocationAvailability > OnComplete");
        try {
            if (task.isSuccessful()) {
                LocationAvailability result = task.getResult();

                /** 현재 위치 정보 획득 및 정상 여부 */
                if (result.isLocationAvailable()) {
                    // A location is available, so the cached last location is read instead of
                    // starting fresh updates.
                    fusedClient.getLastLocation().addOnCompleteListener(task2 -> handleLastLocation(task2));
                } else {
                    // No location is available, so a full settings check and live update request
                    // follow.
                    startLocationUpdates();
                }
            } else {
                /** 위치 정보 수집 실패 */
                listener.onFailure();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            /** 위치 정보 수집 실패 */
            listener.onFailure();
        }
    }

    /** 위치 정보 수집 가능 시도 횟수 */
    private static final int MAX_RETRY_COUNT = 2;

    /**
     * LocationRequest 생성
     * <p>
     * 위치 업데이트 재시도 횟수에 따라 우선순위(Priority)를 달리 설정한다.
     */
    @SuppressLint("RestrictedApi")
    public final void createLocationRequest() {
        locationRequest = LocationRequest.create();
        // Interval 120000 ms, fastest 1000 ms, max wait 5000 ms. Because updates are removed after
        // the first result, only one delivery reaches the listener.
        locationRequest.setInterval(120 * 1000 /** 2분 */);
        locationRequest.setFastestInterval(1000 /** 1초 */);
        locationRequest.setMaxWaitTime( 5 /** 최대 갱신 시간 */ * 1000);


        /** 위치 업데이트 재시도 횟수에 따라 위치 설정 값 설정 */
        switch (retryCount) {
            // retryCount picks the priority: 0 high accuracy, 1 balanced, 2 low power, 3 passive.
            // Larger counts keep whatever priority create() set.
            case 0:
                locationRequest.setPriority(Priority.PRIORITY_HIGH_ACCURACY);
                break;
            case 1:
                locationRequest.setPriority(Priority.PRIORITY_BALANCED_POWER_ACCURACY);
                break;
            case 2:
                locationRequest.setPriority(Priority.PRIORITY_LOW_POWER);
                break;
            case 3:
                locationRequest.setPriority(Priority.PRIORITY_PASSIVE);
                break;
            default:
                break;
        }
    }

    @SuppressLint("MissingPermission")
    public final void checkLocationAvailability() {
        LogUtil.e(TAG, "WeatherlibLocationService > getLastLocation");

        // Without a listener the lookup is skipped, since every result path reports through it.
        if (listener != null) {
            fusedClient.getLocationAvailability().addOnCompleteListener(task -> handleLocationAvailability(task));
        }
    }

    @SuppressLint("MissingPermission")
    public void getLocation(boolean isUpdate) {
        LogUtil.e(TAG, "WeatherlibLocationService > getLocation > isUpdate : " + isUpdate);
        try {
            // Recreates the client if the field was cleared; the field is not final.
            if (fusedClient == null) {
                fusedClient = LocationServices.getFusedLocationProviderClient(context);
            }
            if (isUpdate) {
                startLocationUpdates();
            } else {
                checkLocationAvailability();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 위치 정보 수집
     */
    @SuppressLint("MissingPermission")
    public final void startLocationUpdates() {
        LogUtil.e(TAG, "WeatherlibLocationService > getLocation > startLocationUpdates");
        if (this.context instanceof Activity && !((Activity) this.context).isFinishing()) {
            // Runs only for an Activity that is not finishing; otherwise nothing happens. The
            // request is rebuilt each time, so its priority follows the current retryCount.
            Activity activity = ((Activity) context);
            /** Location 설정 생성 */
            createLocationRequest();
            /** Location 설정 빌드 */
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).setAlwaysShow(true);
            LocationSettingsRequest locationSettingsRequest = builder.build();
            /** 현재 위치 설정값 확인 */
            settingsClient.checkLocationSettings(locationSettingsRequest).addOnCompleteListener(task -> handleLocationSettings(task));
        }
    }

    /**
     * 위치 정보 업데이트 리스너 설정
     */
    public void setOnLocationListener(LocationCallback2 listener) {
        // Replaces any earlier listener; it must be set before getLocation for results to arrive.
        this.listener = listener;
    }

    /**
     * 위치 정보 업데이트 중단
     */
    public void stopLocationUpdates() {
        LogUtil.e(TAG, "WeatherlibLocationService > stopLocationUpdates");
        // Called after every delivered result and before every settings retry, so repeated calls
        // are expected.
        if (fusedClient != null && locationCallback != null) {
            fusedClient.removeLocationUpdates(locationCallback);
        }
    }
}
