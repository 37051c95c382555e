/*
 * Builds a SecurityReporter on the first call from the given context, app id, uid and Wi-Fi
 * provider, then caches it. While it is cached, later calls return it and ignore their arguments.
 */
package risk.sdk;

import android.content.Context;

/**
 * Lazily creates and caches a single {@link SecurityReporter}.
 */
public class RiskSdkHolder {
   public static SecurityReporter instance;

   public static SecurityReporter getOrCreate(Context context, String appId, int appUid, WifiInfoProvider provider) {
      if (instance == null) {
         synchronized (RiskSdkHolder.class) {
            if (instance == null) {
               instance = com.pgl.sys.ces.b_2.a(context, appId, appUid, provider);
            }
         }
      }

      return instance;
   }
}
