/*
 * Stand-in for the factory of a third-party device-risk SDK, which no registry serves: only the
 * member the project calls. The SDK's servers are not rebuilt: the reporter it returns keeps what
 * it is given and reports nothing.
 */
package com.pgl.sys.ces;

import android.content.Context;

import java.util.HashMap;

import risk.sdk.SecurityReporter;
import risk.sdk.WifiInfoProvider;

public final class b_2 {
    private b_2() {
    }

    public static SecurityReporter a(Context context, String appId, int appUid, WifiInfoProvider provider) {
        return new SecurityReporter() {
            private final HashMap<String, Object> info = new HashMap<String, Object>();

            @Override
            public void reportNow(String type) {
            }

            @Override
            public void setCustomInfo(HashMap<String, Object> map) {
                if (map != null) info.putAll(map);
            }

            @Override
            public void setParams(String key, String value) {
                info.put(key, value);
            }

            @Override
            public String pullSg() {
                return "";
            }

            @Override
            public String pullVer(String type) {
                return "";
            }
        };
    }
}
