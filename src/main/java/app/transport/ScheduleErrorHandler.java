/*
 * A single shared, stateless callback. INSTANCE and getInstance return the same object, and
 * onSchedule passes its exception argument unchanged to TransportImpl.a.
 */
package app.transport;

import com.google.android.datatransport.TransportScheduleCallback;


public final class ScheduleErrorHandler implements TransportScheduleCallback {

    public static final ScheduleErrorHandler INSTANCE = new ScheduleErrorHandler();

    public static TransportScheduleCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onSchedule(Exception exception) {
        TransportImpl.a(exception);
    }
}
