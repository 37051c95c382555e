/*
 * A Picasso callback whose methods do nothing, so a subclass overrides only the events it needs;
 * the no-argument onError is an extra method outside the Callback interface.
 */
package app.util;

import com.squareup.picasso.Callback;

public class ImageLoadCallback implements Callback {
    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(Exception e) {

    }

    public void onError() {
    }
}
