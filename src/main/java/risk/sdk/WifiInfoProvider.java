/*
 * Supplies a WifiInfo on request; RiskSdkHolder passes it in when creating the reporter.
 */
package risk.sdk;

import android.net.wifi.WifiInfo;

public interface WifiInfoProvider {
   WifiInfo getWifiInfo();
}
