/*
 * Gives subclasses a toString that serializes their fields to JSON with a new Gson instance,
 * falling back to Object's default text if serialization fails.
 */
package com.lantatix.common.data;

import com.lantatix.core.util.Logger;
import com.google.gson.Gson;

public abstract class GSONData {
    @Override
    public String toString() {
        String result = "";

        try {
            result = (new Gson()).toJson(this);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            result = super.toString();
        }

        return result;
    }

}
