/*
 * Base for data classes whose toString serializes their fields to JSON with Gson.
 */
package com.lantatix.fineadscreensdk.data;

import com.lantatix.util.LogUtil;
import com.google.gson.Gson;

/**
 * GSON base class
 */
public abstract class GSONData {
    @Override
    public String toString() {
        try{
            Gson gson = new Gson();
            return gson.toJson(this);
        }catch(Exception e){
            // If Gson throws, toString falls back to the default Object text of class name and
            // hash.
            LogUtil.printStackTrace(e);
            return super.toString();
        }
    }
}
