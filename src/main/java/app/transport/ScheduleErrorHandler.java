package app.transport;

import app.api.ScheduleCallback;

import com.google.android.datatransport.runtime.TransportImpl;

/**
 * Stateless singleton: getInstance always returns the same instance, which forwards every
 * scheduling exception to TransportImpl.a.
 */
public final class ScheduleErrorHandler implements ScheduleCallback {

    public static final ScheduleErrorHandler INSTANCE = new ScheduleErrorHandler();

    public static ScheduleCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onSchedule(Exception exception) {
        TransportImpl.a(exception);
    }
}
