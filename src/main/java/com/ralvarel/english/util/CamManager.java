package com.ralvarel.english.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lantatix.util.LogUtil;

import java.util.List;

/**
 * Camera API 를 가지고 제어하는 소스
 *
 */
public class CamManager {
    /**
     * Process-wide flash controller. It uses the torch API on API 23+ and otherwise holds a Camera
     * with its flash mode set.
     */
    public static final String TAG = "CamManager";
    private Camera mCamera = null;
    private Context mContext;
    private PowerManager.WakeLock mWakeLock;
    private boolean mPreviewRunning;

    private CameraManager.TorchCallback torchCallback;

    private boolean isFlahsLightOn;

    private static String CUSTOM_FLASH_MODE_TURN_ON;

    private OnFlashModeChangeListener mOnFlashModeChangeListener = null;
    private static CamManager sigletone = null;

    private CamManager(Context context) {
        mContext = context;
    }

    /**
     * Stores the application context, so an Activity passed in is not kept alive by this
     * singleton.
     */
    public static CamManager getInstance(Context context) {
        if(sigletone == null)
            sigletone = new CamManager(context.getApplicationContext());

        return sigletone;
    }
    /**
     * The camera may be released only when no preview runs and the flash is off. Releasing it
     * while lit would turn the light off.
     */
    private boolean canCameraClosed() {
        // 플래시가 켜져 있지않고
        // 프리뷰가 동작중이 아닐경우 Camera 를 close 한다.
        return (!mPreviewRunning && !isFlashOn());
    }

    private void checkOnMode() {
        if (mCamera == null) return;

        try {
            // The mode is static, so the mode found on the first opened camera is reused
            // afterwards. Torch is preferred. If torch isn't listed or the query throws (including
            // a null mode list), FLASH_MODE_ON is used.
            if (CUSTOM_FLASH_MODE_TURN_ON == null) {
                List<String> availableFlashModes = mCamera.getParameters().getSupportedFlashModes();
                for (String mode : availableFlashModes) {
                    if (Camera.Parameters.FLASH_MODE_TORCH.equals(mode)) {
                        CUSTOM_FLASH_MODE_TURN_ON = Camera.Parameters.FLASH_MODE_TORCH;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        if (CUSTOM_FLASH_MODE_TURN_ON == null) {
            CUSTOM_FLASH_MODE_TURN_ON = Camera.Parameters.FLASH_MODE_ON;
        }
    }

    private void close() {
        close(false);
    }

    private boolean isFlashLightOn() {
        return isFlahsLightOn;
    }

    private boolean open() {
        // close(true) releases any previous camera but keeps the wake lock for the reopen.
        close(true);
        try {
            mCamera = Camera.open();
        } catch (Exception e) {
            mCamera = null;
            LogUtil.printStackTrace(e);
        }
        checkOnMode();

        if (mCamera == null)
            return false;

        try {
            mCamera.startPreview();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        // The wake lock is acquired once and kept across reopens. Only close(false) releases it.
        if (mWakeLock == null) {
            try {
                PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, this.getClass().getName());
                mWakeLock.acquire();
            } catch (Exception e) {
                mWakeLock = null;
                LogUtil.printStackTrace(e);
            }
        }

        return true;
    }

    /**
     * Turn on Torch For Android API 23 Over
     *
     * @param on on or off flag
     * @return boolean success to turn on flashlight
     */
    @TargetApi(23) private boolean turnOnFlashLight(boolean on) {
        // Returning false here makes turnFlash use the legacy Camera path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        try {
            CameraManager cameraManager =
                    (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
            // Only the first camera id is used. An empty list throws, is caught, and turnFlash
            // falls back.
            String cameraId = cameraManager.getCameraIdList()[0];

            // The callback is registered once. A null handler delivers it on the calling thread's
            // looper.
            if (torchCallback == null) {
                torchCallback = new CameraManager.TorchCallback() {

                    @Override public void onTorchModeChanged(@NonNull String cameraId, boolean enabled) {
                        super.onTorchModeChanged(cameraId, enabled);

                        // On API 23+ the flag follows the system's torch state. The notification
                        // is refreshed only on a real change, while the listener hears every
                        // callback.
                        if (isFlahsLightOn != enabled) {
                            isFlahsLightOn = enabled;
                            try {
                                TNotificationManager.updateNotification(mContext);
                            } catch (Exception e) {
                                LogUtil.printStackTrace(e);
                            }
                        }

                        if (mOnFlashModeChangeListener != null) {
                            mOnFlashModeChangeListener.onFlashModeChange(isFlashLightOn());
                        }
                    }

                    @Override public void onTorchModeUnavailable(@NonNull String cameraId) {
                        super.onTorchModeUnavailable(cameraId);
                    }
                };
                cameraManager.registerTorchCallback(torchCallback, null);
            }

            cameraManager.setTorchMode(cameraId, on);
            return true;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }

    public boolean isFlashOn() {
        // Must match the API check in turnOnFlashLight, or the state is read from the wrong
        // source.
        if (isSupportFlashLight()) {
            return isFlashLightOn();
        }

        if (mCamera == null)
            return false;

        try {
            Camera.Parameters parameters = mCamera.getParameters();
            String mode = parameters.getFlashMode();

            if (TextUtils.equals(Camera.Parameters.FLASH_MODE_ON, mode) || TextUtils.equals(
                    Camera.Parameters.FLASH_MODE_TORCH, mode)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }

    /*
    Check Is Support Flash Light
     */
    public boolean isSupportFlashLight() {
        return (Build.VERSION.SDK_INT >= 23);
    }

    public void setOnFlashModeChangeListener(OnFlashModeChangeListener listener) {
        mOnFlashModeChangeListener = listener;
    }

    //프리뷰 종료하고 Camera close
    public void stopPreview() {
        // close() calls stopPreview() again. Clearing mPreviewRunning below makes that nested call
        // return here.
        if (!mPreviewRunning) {
            //프리뷰 stop 인경우 return
            return;
        }

        mPreviewRunning = false;
        // Read before close(), since closing releases the camera the state comes from.
        boolean isFlashOn = isFlashOn();

        // 프리뷰가 동작중이 아니라면 camera stop
        close();

        // 플래시 ON 상태라면 다시ON
        if (isFlashOn) {
            turnFlash(isFlashOn);
        }

        // 플래시가 켜져있지 않고, 카메라가 동작중이 아니라면 종료
        if (canCameraClosed()) {
            close();
        }
    }

    /**
     * ON/OFF 상태에 따라서 반대상태로 변경한다.
     */
    public void toggleFlashLight() {

        // 현재상태의 반대로 변경하여 세팅함
        turnFlash(!isFlashOn());
    }

    /**
     * 플래시등 ON/OFF 한다.
     *
     * @param on on/off flag
     */
    public void turnFlash(boolean on) {
        // Android API 23 if over not use camera object
        if (turnOnFlashLight(on)) {
            // On API 23+ the notification and listener below are skipped; the torch callback
            // reports the change instead.
            return;
        }

        if (mCamera == null) {
            //Camera 객체 null 이고 flash 동작명령이 off 인경우 그냥 return;
            if (!on) return;

            //Camera 객체가 null 이면 新생성
            open();
        }

        //camera null 이면 return
        if (mCamera == null) return;

        // Makes sure a flash mode was chosen even if the camera came from somewhere other than
        // open().
        checkOnMode();

        try {
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters != null) {
                if (on) {
                    parameters.setFlashMode(CUSTOM_FLASH_MODE_TURN_ON);
                } else {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }

                // Used For Android API 23 And Over;
                isFlahsLightOn = on;

                // 플래시라이트 적용
                mCamera.setParameters(parameters);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        //코드위치 플래시 동작 적용 이후
        // 플래시 OFF 상태이고 프리뷰가 동작했고 있지 않다면 Camera close
        if (canCameraClosed()) {
            close();
        }

        try {
            if (on) {
                // 카메라 noti 표시 로직 적용
                TNotificationManager.showNotificationFlash(mContext);
            } else {
                // 카메라 노티 삭제
                TNotificationManager.doNotifyCancel(mContext, 947347);
            }

            // 변경됨이 없는 경우 명령실행 안되는경우에도 노티 갱신
            TNotificationManager.updateNotification(mContext);

            //플래시 onChange 이벤트
            if (mOnFlashModeChangeListener != null) {
                mOnFlashModeChangeListener.onFlashModeChange(on);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Camera close
     *
     * @param keepHandler true 이면 WakeLock 을 유지
     */
    private void close(boolean keepHandler) {
        //Camera close
        stopPreview();

        if (mCamera != null) {
            //preview Stop
            try {
                mCamera.stopPreview(); // 프리뷰 종료
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

            try {
                mCamera.release(); //카메라릴리즈(close)
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
        // Cleared even if release() threw, so the next call reopens.
        mCamera = null; //카메라 close 되면 내부 인스턴스 삭제

        // WakeLock 유지가 아닌 경우
        if (!keepHandler) { //close의 default
            //WakeLock 객체 정리
            if (mWakeLock != null) {
                try {
                    mWakeLock.release();
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
                mWakeLock = null;
            }
        }
    }

    /**
     * 플래시 모드 변경 리스너
     */
    public interface OnFlashModeChangeListener {
        void onFlashModeChange(boolean flashOn);
    }
}
