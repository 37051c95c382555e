/*
 * Schedules a repeating alarm whose PendingIntent starts the screen service by class name, so a
 * stopped service comes back within about one interval. One instance is kept per application
 * context.
 */
package restarter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

/**
 * Keeps the lock-screen service alive: an inexact repeating alarm starts it again should the
 * system have stopped it (starting a running service does nothing).
 */
public class ServiceRestarter {
    public static final String SERVICE_CLASS = "com.lantatix.fineadscreensdk.service.EnglishScreenService";
    public static final long INTERVAL_MILLIS = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
    private static ServiceRestarter instance;

    private final Context context;

    private ServiceRestarter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ServiceRestarter getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) instance = new ServiceRestarter(context);
        return instance;
    }

    public void registADServiceRestarter() {
        Intent intent = new Intent().setClassName(context, SERVICE_CLASS);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // From Android O on, background starts are limited, so the alarm starts it as a foreground
        // service, which must then call startForeground itself.
        PendingIntent restart = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getForegroundService(context, 0, intent, flags)
                : PendingIntent.getService(context, 0, intent, flags);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same request code and intent give the same PendingIntent, so calling this again
        // replaces the alarm instead of adding one; ELAPSED_REALTIME does not wake the device, so
        // a due alarm waits for the next wake, first about fifteen minutes after this call.
        alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + INTERVAL_MILLIS, INTERVAL_MILLIS, restart);
    }
}
