/*
 * Subclasses get a toString that renders their fields as JSON through Gson, or the default Object
 * string if Gson throws.
 */
package com.lantatix.core.data;

import com.lantatix.core.util.Logger;
import com.google.gson.Gson;

public abstract class GSONData {

    public String toString() {
        try {
            Gson gson = new Gson();

            return gson.toJson(this);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        return super.toString();
    }

}
