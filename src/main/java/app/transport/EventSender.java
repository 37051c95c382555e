package app.transport;

import com.google.android.datatransport.TransportScheduleCallback;


/**
 * DefaultTransportFactory hands the same sender to every transport it creates.
 */
public interface EventSender {

    /** Sends the request; the callback is told the outcome of scheduling it. */
    void send(final SendRequest event, final TransportScheduleCallback finalErrorHandler);

}
