/*
 * Callback that receives a Uri; its parameter is named intent.
 */
package app.listener;

import android.net.Uri;

public interface ContentsHubClickListener {

    public void onClick(Uri intent);
}
