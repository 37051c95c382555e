/*
 * Parses a remote update command from a JSON string shaped as {command:{type, data:{...}}} and
 * decides whether the running app or its config should be updated. The constructor fills every
 * field once, and parse errors are logged rather than thrown, so callers always get an object with
 * unset fields left null or false. needToAppUpdate and needToConfigUpdate then compare the
 * caller's current version with the parsed targets, and the getters expose the texts for a
 * notification or popup.
 */
package com.lantatix.notice.data;

import android.text.TextUtils;

import com.lantatix.core.data.GSONData;
import com.lantatix.core.util.CommonUtil;
import com.lantatix.core.util.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class UpdateData extends GSONData {

    public final static  String COMMAND_TYPE_UPDATE_APP = "UPDATE_APP";
    public final static  String COMMAND_TYPE_UPDATE_CONFIG = "UPDATE_CONFIG";

    private String commandType;
    private String minAppVersion;
    private String maxAppVersion;
    private String latestAppVersion;
    private String latestConfigVersion;
    private String updateURL;

    private String noti_title;
    private String noti_desc;

    private String popup_title;
    private String popup_desc;

    private boolean isEnabled = false;
    private boolean isForceUpdate = false;


    /**
     * Empty input leaves isEnabled false, so both need* checks return false. A missing command or
     * data object stops parsing at that point; fields read before it keep their values.
     */
    public UpdateData(String configValue) {
        try{
            Logger.e("ForceUpdateData mConfigValue : "+configValue);
            if(TextUtils.isEmpty(configValue)) return;

            Gson gson = new Gson();
            com.google.gson.JsonObject jsonObject = gson.fromJson(configValue, com.google.gson.JsonObject.class);

            com.google.gson.JsonObject commandObject = jsonObject.getAsJsonObject("command");
            this.commandType = getStringValue(commandObject, "type");
            com.google.gson.JsonObject dataObject = commandObject.getAsJsonObject("data");
            minAppVersion = getStringValue(dataObject, "minAppVersion");
            maxAppVersion = getStringValue(dataObject, "maxAppVersion");
            latestAppVersion = getStringValue(dataObject, "latestAppVersion");
            updateURL = getStringValue(dataObject, "updateURL");
            isEnabled = getBooleanValue(dataObject, "isEnabled");
            isForceUpdate = getBooleanValue(dataObject, "isForceUpdate");
            latestConfigVersion = getStringValue(dataObject, "latestConfigVersion");

            // The noti and popup blocks are optional; when absent, their title and desc stay null.
            if(dataObject.has("noti")){
                com.google.gson.JsonObject notiDataObject = dataObject.getAsJsonObject("noti");
                noti_title = getStringValue(notiDataObject, "title");
                noti_desc = getStringValue(notiDataObject, "desc");
            }
            if(dataObject.has("popup")){
                com.google.gson.JsonObject notiDataObject = dataObject.getAsJsonObject("popup");
                popup_title = getStringValue(notiDataObject, "title");
                popup_desc = getStringValue(notiDataObject, "desc");
            }



        }catch(Exception e){
            Logger.printStackTrace(e);
        }

    }


    /**
     * Returns false when the key is absent or JSON null; a value Gson cannot read as a boolean is
     * logged and also yields false.
     */
    private boolean getBooleanValue(com.google.gson.JsonObject object, String key)
    {
        boolean val = false;
        try {
            if(object.has(key)){
                JsonElement jsonElement = object.get(key);
                if(!jsonElement.isJsonNull()){
                    val = object.get(key).getAsBoolean();
                }

            }
        }catch(Exception e){
            Logger.printStackTrace(e);
        }
        return val;
    }

    /**
     * Numeric and boolean primitives come back in text form; a missing key, a JSON null, or an
     * object or array value yields null.
     */
    private String getStringValue(com.google.gson.JsonObject object, String key)
    {
        String val = null;
        try {
            if(object.has(key)){
                JsonElement jsonElement = object.get(key);
                if(!jsonElement.isJsonNull()){
                    val = object.get(key).getAsString();
                }

            }

        }catch(Exception e){
            Logger.printStackTrace(e);
        }
        return val;
    }

    /**
     * Requires the command to be enabled with a non-empty type, whatever that type is. The current
     * version must then be behind latestAppVersion and inside the min/max range; any exception
     * yields false.
     */
    public boolean needToAppUpdate(String currentVersion)
    {
        boolean needToUpdate = false;
        try{
            if(!isEnabled()){
                Logger.e("needToUpdate : command is not enabled !!! ::: return false");
                return false;
            }

            if(TextUtils.isEmpty(commandType)){
                Logger.e("needToUpdate : invalid config!!! ::: return false");
                return false;
            }

            int versionCompareResult = CommonUtil.compareVersion(currentVersion, latestAppVersion);
            // Results 1 and 2 from compareVersion are both taken to mean the current version is
            // not behind the latest, so no update is offered.
            if(versionCompareResult == 1 || versionCompareResult == 2){
                Logger.e("needToUpdate : current version is latest");
                return false;
            }


            // With the latest-version check passed, the answer is whether currentVersion lies
            // within minAppVersion to maxAppVersion as CommonUtil judges it.
            needToUpdate = CommonUtil.isContainVersion(currentVersion, minAppVersion, maxAppVersion);

            if(needToUpdate){
                Logger.e("needToUpdate : current version is on Target");
            }else{
                Logger.e("needToUpdate : current version is not on Target");
            }

        }catch(Exception e){
            Logger.printStackTrace(e);
        }
        return needToUpdate;
    }

    /**
     * Config versions are whole numbers compared numerically: current "3" against latest "5"
     * returns true, and "5" against "5" returns false. A null or non-numeric version on either
     * side throws inside the try and returns false.
     */
    public boolean needToConfigUpdate(String currentConfigVersion)
    {
        boolean needToUpdate = false;
        try{
            if(!isEnabled()){
                Logger.e("needToUpdate : command is not enabled !!! ::: return false");
                return false;
            }

            // Only an UPDATE_CONFIG command, in any letter case, qualifies.
            if(TextUtils.isEmpty(commandType) || !COMMAND_TYPE_UPDATE_CONFIG.equalsIgnoreCase(commandType)){
                Logger.e("needToConfigUpdate : invalid config!!! ::: return false");
                return false;
            }


            long currentVersion = Long.valueOf(currentConfigVersion);
            long remoteVersion = Long.valueOf(latestConfigVersion);
            if(currentVersion >= remoteVersion){
                return false;
            }

            needToUpdate =  true;

        }catch(Exception e){
            Logger.printStackTrace(e);
        }
        return needToUpdate;
    }

    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public String getCommandType() {
        return commandType;
    }

    public String getNotiDesc() {
        return noti_desc;
    }

    public String getNotiTitle() {
        return noti_title;
    }

    public String getPopupDesc() {
        return popup_desc;
    }

    public String getPopupTitle() {
        return popup_title;
    }

    public String getLatestAppVersion() {
        return latestAppVersion;
    }
    public String getUpdateURL() {
        return updateURL;
    }

}
