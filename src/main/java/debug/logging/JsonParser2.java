/*
 * Parser implementation whose type parameter is the org.json JSONObject.
 */
package debug.logging;

import org.json.JSONObject;

public class JsonParser2 implements Parser<JSONObject> {
}
