/*
 * Stand-in for the Cauly ad SDK (com.fsn.cauly), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing loads; a request reports "no fill" after
 * the call returns.
 */
package com.fsn.cauly;

public class CaulyNativeAdInfoBuilder {
    private final CaulyAdInfo info;

    public CaulyNativeAdInfoBuilder(String appCode) {
        info = new CaulyAdInfo(appCode);
    }

    public CaulyNativeAdInfoBuilder layoutID(int id) { info.values.put("layout", id); return this; }

    public CaulyNativeAdInfoBuilder titleID(int id) { info.values.put("title", id); return this; }

    public CaulyNativeAdInfoBuilder textID(int id) { info.values.put("text", id); return this; }

    public CaulyNativeAdInfoBuilder iconImageID(int id) { info.values.put("icon", id); return this; }

    public CaulyNativeAdInfoBuilder mainImageID(int id) { info.values.put("main", id); return this; }

    public CaulyAdInfo build() { return info; }
}
