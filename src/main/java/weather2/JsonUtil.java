/*
 * Reads typed values from Gson JSON objects without throwing. Each getter first checks that the
 * object is a non-null object or array. It catches conversion errors, logs them, and falls back to
 * a default: false, -1, an empty string or null. Two helpers parse raw text into a JsonArray or
 * JsonObject with a new Gson.
 */
package weather2;

import com.lantatix.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class JsonUtil {

    public static final JsonUtil instance = new JsonUtil();

    public static JsonUtil getInstance() {
        return instance;
    }

    public boolean getAsBoolean(JsonObject json, String key) {
        boolean result = false;
        try {
            if (hasMemberName(json, key)) {
                result = json.get(key).getAsBoolean();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return result;
    }

    public double getAsDouble(JsonObject json, String key) {
        // -1 is returned both for a missing key and for a value that fails to convert, such as the
        // string "abc". The float, int and long getters share this default.
        double result = -1;
        try {
            if (hasMemberName(json, key)) {
                result = json.get(key).getAsDouble();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return result;
    }

    public float getAsFloat(JsonObject json, String key) {
        float result = -1;
        try {
            if (hasMemberName(json, key)) {
                result = json.get(key).getAsFloat();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return result;
    }

    public int getAsInt(JsonObject json, String key) {
        int result = -1;
        try {
            if (hasMemberName(json, key)) {
                result = json.get(key).getAsInt();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return result;
    }

    public JsonArray getAsJsonArray(JsonObject json, String key) {
        JsonArray array = null;
        try {
            // Checks only that the object is usable, not that the key exists. Gson gives null for
            // an absent key, and a member of another type throws, is logged, and leaves null.
            if (!isJsonEmpty(json)) {
                array = json.getAsJsonArray(key);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return array;
    }

    public JsonObject getAsJsonObject(JsonObject json, String key) {
        JsonObject object = null;
        try {
            if (!isJsonEmpty(json)) {
                object = json.getAsJsonObject(key);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return object;
    }

    public long getAsLong(JsonObject json, String key) {
        long result = -1;
        try {
            if (hasMemberName(json, key)) {
                result = json.get(key).getAsLong();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return result;
    }

    public String getAsString(JsonObject json, String key) {
        // An empty string, not null, is the fallback for missing or unconvertible values.
        String result = "";
        try {
            if (hasMemberName(json, key)) {
                result = json.get(key).getAsString();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return result;
    }

    public JsonArray getStringFromJsonArray(String json) {
        // Gson returns null for null or empty input and throws on malformed text; nothing is
        // caught here.
        return new Gson().fromJson(json, JsonArray.class);
    }

    public JsonObject getStringFromJsonObject(String json) {
        return new Gson().fromJson(json, JsonObject.class);
    }

    public boolean hasMemberName(JsonObject json, String key) {
        if (!isJsonEmpty(json)) {
            return json.has(key);
        }
        return false;
    }

    public boolean isJsonEmpty(JsonElement data) {
        // True for null, JSON null and primitives such as a number or string, so only objects and
        // arrays pass. An object with no members still counts as non-empty.
        return (data == null || data.isJsonNull() || !(data.isJsonObject() || data.isJsonArray()));
    }

}
