/*
 * Contract for a parser that turns one ad source's JSON entry into a parameter map and reports the
 * class name it handles.
 */
package jp.lorlevik.fluctsdk.internal.adparams;

import androidx.annotation.NonNull;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public interface AdParamsSource {
    @NonNull
    Map<String, String> toParams(@NonNull JSONObject json) throws JSONException;

    @NonNull
    String getClassName();
}
