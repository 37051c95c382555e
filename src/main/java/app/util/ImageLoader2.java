/*
 * Hands out one shared Picasso instance, built on the first call from the given context. On
 * devices below Lollipop, each call first asks Play services to install an updated security
 * provider.
 */
package app.util;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.security.ProviderInstaller;
import com.squareup.picasso.Picasso;

public class ImageLoader2 {
    public static Picasso picasso = null;

    public static Picasso getPicasso(Context context) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // 필요한 경우 보안 Provider 를 설치한다.
                    ProviderInstaller.installIfNeeded(context);
                } catch (Exception e) {
                    ErrorLogger.printStackTrace(e);
                }
            }
            // The null check runs outside the lock and the lock does not check again. A build
            // failure leaves the field null, and null is returned.
            if (picasso == null) {
                synchronized (Picasso.class) {
                    picasso = new Picasso.Builder(context).build();
                }
            }
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
        }

        return picasso;
    }
}
