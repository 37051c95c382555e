/*
 * Parses the common part of a native ad response JSON: the vendor and type strings, two impression
 * specs and a pkv triple of strings. Subclasses call this constructor, then parse their own
 * "asset" object and expose it through getAsset. A missing required key or an unsupported trigger
 * type throws JSONException, so a response object exists only when all of these fields parsed.
 * Impression holds a delay, a visible-pixel ratio and a list of tracker URLs.
 */
package jp.lorlevik.fluctsdk.internal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NativeAdResponse {

    public static class Impression {
        public enum TriggerType {
            /**
             * The only trigger; its value "0" equals both its ordinal and the integer that
             * parseImpression reads.
             */
            VIEWABLE_DETERMINE("0");

            public final String value;

            TriggerType(String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }
        }

        public final int delayMillis;
        public final float pixelRatio;
        public final List<String> trackers;

        /**
         * The trigger type is accepted but not kept, and the trackers list is stored as given.
         */
        public Impression(TriggerType triggerType, int delayMillis, float pixelRatio, List<String> trackers) {
            this.delayMillis = delayMillis;
            this.pixelRatio = pixelRatio;
            this.trackers = trackers;
        }

        public List<String> getTrackers() {
            return trackers;
        }

        public int getDelayMillis() {
            return delayMillis;
        }

        public float getPixelRatio() {
            return pixelRatio;
        }
    }

    public abstract NativeAsset getAsset();

    public final String type;
    public final String vendorName;

    public final String pkvParam;
    public final String pkvKey;
    public final String pkvValue;

    public final Impression lorlevikImpression;
    public final Impression vendorImpression;

    public NativeAdResponse(JSONObject responseJson) throws JSONException {
        vendorName = responseJson.getString("vendorName");
        type = responseJson.getString("type");
        // The value of priority is discarded, but the call still requires the key: a missing or
        // non-integer value throws.
        responseJson.getInt("priority");

        // Both impressions sit under "imp", each shaped like
        // {"triggerType":0,"viewableDelayMillis":1000,"viewablePixelRatio":"0.5","imptrackers":[...]}.
        lorlevikImpression = parseImpression(
                responseJson
                        .getJSONObject("imp")
                        .getJSONObject("lorlevikImp")
        );
        vendorImpression = parseImpression(
                responseJson
                        .getJSONObject("imp")
                        .getJSONObject("vendorImp")
        );

        // "pkv" must be an object whose "p", "k" and "v" keys are all present.
        pkvParam = responseJson.getJSONObject("pkv").getString("p");
        pkvKey = responseJson.getJSONObject("pkv").getString("k");
        pkvValue = responseJson.getJSONObject("pkv").getString("v");
    }

    public final List<String> parseTrackers(JSONArray trackersJsonArray) throws JSONException {
        List<String> trackers = new ArrayList<>();
        // Reads every element in order with getString; an empty array gives an empty list.
        for (int i = 0, len = trackersJsonArray.length(); i < len; ++i) {
            String tracker = trackersJsonArray.getString(i);
            trackers.add(tracker);
        }
        return trackers;
    }
    public final Impression parseImpression(JSONObject impJson) throws JSONException {
        int triggerType = impJson.getInt("triggerType");
        // The integer is compared as a string with "0". Any other trigger throws, so only 0
        // reaches the values() lookup below and selects the single constant.
        if (!Impression.TriggerType.VIEWABLE_DETERMINE.getValue().equals(String.valueOf(triggerType))) {
            throw new JSONException("unsupported trigger type " + triggerType);
        }
        Impression.TriggerType trigger = Impression.TriggerType.values()[triggerType];
        int delayMillis = impJson.getInt("viewableDelayMillis");
        // The ratio arrives as a string such as "0.5"; a non-numeric string throws
        // NumberFormatException, not JSONException.
        float pixelRatio = Float.parseFloat(impJson.getString("viewablePixelRatio"));
        List<String> trackers = parseTrackers(impJson.getJSONArray("imptrackers"));
        return new Impression(
                trigger,
                delayMillis,
                pixelRatio,
                trackers
        );
    }

    public Impression getVendorImpression() {
        return this.vendorImpression;
    }

    public Impression getLorlevikImpression() {
        return this.lorlevikImpression;
    }

    public String getType() {
        return type;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getPkvParam() {
        return pkvParam;
    }

    public String getPkvKey() {
        return pkvKey;
    }

    public String getPkvValue() {
        return pkvValue;
    }

}
