/*
 * Parses a dictionary's version, download URL and header info from a JSON string once, at
 * construction, and exposes them read-only.
 */
package com.lantatix.fineadscreensdk.data;

import com.lantatix.util.LogUtil;

import org.json.JSONObject;

public class DictionaryInfo extends GSONData {

    private String dictionaryVersion;
    private String headerInfo;
    private String dictionaryDownloadUrl;

    public DictionaryInfo(String strData){
        try{
            // Any parse error is logged, not thrown; keys are read in order, so a missing
            // dictionaryDownloadUrl leaves it and headerInfo null while the version stays set.
            JSONObject json = new JSONObject(strData);
            dictionaryVersion = json.getString("dictionaryVersion");
            dictionaryDownloadUrl = json.getString("dictionaryDownloadUrl");
            headerInfo = json.getString("headerInfo");
        }catch(Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    public String getDictionaryDownloadUrl() {
        return dictionaryDownloadUrl;
    }

    public String getDictionaryVersion(){
        return dictionaryVersion;
    }

    public String getHeaderInfo() {
        return headerInfo;
    }

}
