/*
 * Stand-in for the Unity Ads SDK, which no registry serves: only the members the project calls. Ad
 * networks are not rebuilt: nothing loads; a load reports "no fill" after the call returns.
 */
package com.unity3d.ads.metadata;

import android.content.Context;

public class PlayerMetaData {
    private String serverId;

    public PlayerMetaData(Context context) {
    }

    public void setServerId(String serverId) { this.serverId = serverId; }

    /**
     * commit sends nothing here; Unity's commit passes the values set on it to its SDK.
     */
    public void commit() { }
}
