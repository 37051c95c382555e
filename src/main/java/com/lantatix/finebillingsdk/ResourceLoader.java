/*
 * Resolves resource names to numeric ids of type array in the app's own package, through one
 * shared instance built from the application context. BillingManager uses idLoader to turn a
 * string-array name into the id it reads product ids from.
 */
package com.lantatix.finebillingsdk;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

public class ResourceLoader {

    public static Object lock = new Object();
    public static ResourceLoader instance;

    public IdLoader idLoader;
    public Context context;
    public Resources resources;

    public ResourceLoader(Context context) {
        this.context = context;

        this.resources = this.context.getResources();
        idLoader = new IdLoader("array", this.context.getPackageName(), this.resources);
    }

    public static ResourceLoader getInstance(Context context) {
        // Only the first call builds the loader; later context arguments are ignored.
        synchronized (lock) {
            if (instance == null) {
                instance = new ResourceLoader(context.getApplicationContext());
            }
            return instance;
        }
    }

    public static class IdLoader {
        public Resources resources;
        public final String type;
        public final String packageName;

        public IdLoader(String type, String packageName, Resources resources) {
            this.type = type;
            this.packageName = packageName;
            this.resources = resources;
        }

        /**
         * Returns the id of the resource with the given name,
         * or 0 if the name is empty.
         *
         * @param name resource name
         * @return resource id
         */
        public int getResourceId(String name) {
            if (TextUtils.isEmpty(name)) {
                return 0;
            }

            // Surrounding spaces are trimmed before lookup, so a padded name resolves like the
            // bare one. getIdentifier returns 0 when no resource matches.
            return resources.getIdentifier(name.trim(), type, packageName);
        }
    }
}
