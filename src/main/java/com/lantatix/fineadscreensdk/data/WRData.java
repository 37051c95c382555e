/*
 * Result record: a handled flag, a message, a code and the requested URL.
 */
package com.lantatix.fineadscreensdk.data;

public class WRData extends GSONData {
    public boolean isHandle;
    public String resultMsg;
    public int resultCode;
    public String requestUrl;
}
