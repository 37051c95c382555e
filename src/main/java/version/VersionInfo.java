/*
 * Parses one JSON answer from the version server into three public fields, all set in the
 * constructor.
 */
package version;

import org.json.JSONObject;

/**
 * The recent version the version server knows for an app and market:
 * {"versionCode": int, "versionName": "...", "shortUrl": "..."} (the share link).
 */
public class VersionInfo {
    public int mVersionCode;
    public String mVersionName;
    public String mShortURL;

    public VersionInfo(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        // Required: getInt throws when versionCode is absent or not numeric, which fails the
        // constructor; a missing versionName becomes "" and a missing shortUrl null.
        mVersionCode = object.getInt("versionCode");
        mVersionName = object.optString("versionName");
        mShortURL = object.optString("shortUrl", null);
    }
}
