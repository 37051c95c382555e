/*
 * Stand-in for the Cauly ad SDK (com.fsn.cauly), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing loads; a request reports "no fill" after
 * the call returns.
 */
package com.fsn.cauly;

import java.util.HashMap;
import java.util.Map;

/** The settings of one Cauly request. */
public class CaulyAdInfo {
    public enum Effect { None, LeftSlide, RightSlide, TopSlide, BottomSlide, Circle, FadeIn }

    public final String appCode;
    public final Map<String, Object> values = new HashMap<String, Object>();

    CaulyAdInfo(String appCode) {
        this.appCode = appCode;
    }
}
