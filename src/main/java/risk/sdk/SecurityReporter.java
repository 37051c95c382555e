/*
 * Five reporter calls: report by type, set a map or key-value parameter, and pull strings.
 */
package risk.sdk;

import java.util.HashMap;

public interface SecurityReporter {
   void reportNow(String type);

   void setCustomInfo(HashMap<String, Object> map);

   void setParams(String key, String value);

   String pullSg();

   String pullVer(String type);
}
