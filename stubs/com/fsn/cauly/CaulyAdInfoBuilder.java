/*
 * Stand-in for the Cauly ad SDK (com.fsn.cauly), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing loads; a request reports "no fill" after
 * the call returns.
 */
package com.fsn.cauly;

public class CaulyAdInfoBuilder {
    private final CaulyAdInfo info;

    public CaulyAdInfoBuilder(String appCode) {
        info = new CaulyAdInfo(appCode);
    }

    public CaulyAdInfoBuilder bannerHeight(String mode) { info.values.put("bannerHeight", mode); return this; }

    public CaulyAdInfoBuilder setBannerSize(int width, int height) { info.values.put("width", width); info.values.put("height", height); return this; }

    public CaulyAdInfoBuilder dynamicReloadInterval(boolean dynamic) { info.values.put("dynamicReload", dynamic); return this; }

    public CaulyAdInfoBuilder reloadInterval(int seconds) { info.values.put("reloadInterval", seconds); return this; }

    public CaulyAdInfoBuilder effect(String effect) { info.values.put("effect", effect); return this; }

    public CaulyAdInfoBuilder enableDefaultBannerAd(boolean enable) { info.values.put("defaultBanner", enable); return this; }

    public CaulyAdInfoBuilder enableLock(boolean enable) { info.values.put("lock", enable); return this; }

    public CaulyAdInfo build() { return info; }
}
