/*
 * Immutable holder that bundles what is needed to send one event: its destination, the event
 * itself and how its payload is converted.
 */
package app.transport;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.TransportContext;

/**
 * One event on its way to a backend: where it goes (context, transport name), the event, and how
 * its payload becomes bytes (transformer, encoding).
 */
public final class SendRequest {
    public final TransportContext transportContext;
    public final String transportName;
    public final Event<?> event;
    /**
     * Turns the event's payload into the bytes sent; its input type is left open to match
     * Event<?>.
     */
    public final Transformer<?, byte[]> transformer;
    public final Encoding encoding;

    public SendRequest(TransportContext transportContext, String transportName, Event<?> event,
                       Transformer<?, byte[]> transformer, Encoding encoding) {
        this.transportContext = transportContext;
        this.transportName = transportName;
        this.event = event;
        this.transformer = transformer;
        this.encoding = encoding;
    }
}
