/*
 * Immutable holder for one parsed ad source: the network class name, priority, an optional
 * impression URL, the three pkv strings, a parameter map and the ad type. AdSourceFactory.create
 * builds instances. Every field is public and final, and each getter just returns its field.
 */
package jp.lorlevik.fluctsdk.internal.adparams;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * 広告取得時に必要になるデータを保持するクラス。
 */
public class AdSource {

    public final String className;
    public final Map<String, String> params;
    /**
     * Null for VAST sources, because AdSourceFactory.parse reads imp_url only for ADNW.
     */
    @Nullable
    public final String impressionUrl;
    public final String pkvK;
    public final String pkvP;
    public final int priority;
    public final AdSourceType type;
    public final String pkvV;

    /**
     * loadOrder は保持されない。
     */
    public AdSource(String className,
             int priority,
             int loadOrder,
             @Nullable String impressionUrl,
             String pv,
             String pk,
             String ptv,
             Map<String, String> params,
             AdSourceType type) {
        this.className = className;
        this.priority = priority;
        this.impressionUrl = impressionUrl;
        // The parameter names differ from the fields: pv goes to pkvP, pk to pkvK and ptv to pkvV,
        // matching the p, k and v entries of the pkv object.
        this.pkvP = pv;
        this.pkvK = pk;
        this.pkvV = ptv;
        // The map is stored as passed and not copied, so later changes made through another
        // reference show up in params.
        this.params = params;
        this.type = type;
    }

    public String getClassName() {
        return className;
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Nullable
    public String getImpressionUrl() {
        return impressionUrl;
    }

    public String getPkvK() {
        return pkvK;
    }

    public String getPkvP() {
        return pkvP;
    }

    public int getPriority() {
        return priority;
    }

    public AdSourceType getType() {
        return type;
    }

    public String getPkvV() {
        return pkvV;
    }

    /** 広告種別の種別。 */
    public enum AdSourceType {
        /** アドネットワーク広告の種別。 */
        ADNW("ADNW"),
        /** VAST広告の種別。 */
        VAST("VAST");

        AdSourceType(String value) {
        }
    }
}
