/*
 * A process-wide switch the client uses to turn the SDK on or off. getInstance creates the shared
 * instance lazily. The instance starts enabled and stays enabled until setEnabled(false) is
 * called.
 */
package jp.lorlevik.fluctsdk.internal;

/**
 * <p>
 *  クライアント側でSDKの有効化/無効化の切り替えためのクラスです。
 * </p>
 */
public class ToggleSettings {

    public static ToggleSettings instance;

    public boolean enabled;

    public ToggleSettings() {
        enabled = true;
    }

    public static ToggleSettings getInstance() {
        if (instance == null) {
            instance = new ToggleSettings();
        }
        return instance;
    }

    /**
     *  SDKが有効かどうかを返します。
     *
     * @return 有効であればtrue
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * SDKの有効/無効を設定します。
     *
     */
    public void setEnabled(boolean isEnabled) {
        enabled =  isEnabled;
    }
}
