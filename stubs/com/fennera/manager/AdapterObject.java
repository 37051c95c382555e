/*
 * Stand-in for the Fennera ad SDK's mediation adapter (not served by any registry). Partner
 * networks are not rebuilt: an adapter never has an ad.
 */
package com.fennera.manager;

public class AdapterObject {
    public final String name;
    public final String unitId;

    public AdapterObject(String name, String unitId) {
        this.name = name;
        this.unitId = unitId;
    }

    public String getName() {
        return name;
    }

    public String getUnitId() {
        return unitId;
    }

    public boolean isAdLoad() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
