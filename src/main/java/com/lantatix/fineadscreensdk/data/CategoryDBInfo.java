/*
 * Describes a category's downloadable resource: its version, download URL and header info, filled
 * from a JSON string or by setters. A version equal to "required", ignoring case, marks the
 * resource as needing a download, and that is also the starting value.
 */
package com.lantatix.fineadscreensdk.data;

import android.text.TextUtils;

import com.lantatix.util.LogUtil;

import org.json.JSONObject;

public class CategoryDBInfo extends GSONData {
    public static final String REQUIRED = "required";
    private String headerInfo;
    private String category_id;
    /**
     * Starts as REQUIRED, so an object built without data, or from JSON lacking resourceVersion,
     * reports isRequiredDownloadDB() as true.
     */
    private String resourceVersion = "required";
    private String resourceDownloadUrl;

    public CategoryDBInfo(String category_id) {
        this.category_id = category_id;
    }

    public CategoryDBInfo(String category_id, String strData) {
        try{
            this.category_id = category_id;

            if(!TextUtils.isEmpty(strData)){
                // Keys are read in order and getString throws on a missing key, so JSON holding
                // only resourceVersion keeps that version but leaves the URL and header null; the
                // error is only logged.
                JSONObject json = new JSONObject(strData);
                resourceVersion = json.getString("resourceVersion");
                resourceDownloadUrl = json.getString("resourceDownloadUrl");
                headerInfo = json.getString("headerInfo");
            }
        }catch(Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    public String getCategoryID(){
        return category_id;
    }

    public String getDBDownloadUrl() {
        return resourceDownloadUrl;
    }

    public String getDBVersion(){
        return resourceVersion;
    }

    public String getHeaderInfo() {
        return headerInfo;
    }

    public boolean isRequiredDownloadDB(){
        return REQUIRED.equalsIgnoreCase(resourceVersion);
    }

    public void setDBDownloadUrl(String dbDownloadUrl) {
        this.resourceDownloadUrl = dbDownloadUrl;
    }

    public void setDBVersion(String dbVersion){
        this.resourceVersion = dbVersion;
    }

    public void setHeaderInfo(String headerInfo) {
        this.headerInfo = headerInfo;
    }
}
