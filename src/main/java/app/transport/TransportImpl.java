/*
 * Turns each event handed to this transport into one SendRequest and passes it to the EventSender,
 * together with the context, name, payload encoding and transformer fixed at construction. send is
 * schedule with a callback that drops the result, so a caller that needs to know whether
 * scheduling failed must call schedule itself.
 */
package app.transport;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.TransportContext;

/**
 * A named transport of one factory: every event it is given goes to the factory's sender as a
 * SendRequest.
 */
public final class TransportImpl<T> implements Transport<T> {
    /**
     * Every field is set once in the constructor and copied into each request, so all events of
     * one instance share them.
     */
    public final TransportContext transportContext;
    public final String name;
    public final Encoding payloadEncoding;
    public final Transformer<T, byte[]> transformer;
    public final EventSender sender;

    public TransportImpl(TransportContext transportContext, String name, Encoding payloadEncoding,
                         Transformer<T, byte[]> transformer, EventSender sender) {
        this.transportContext = transportContext;
        this.name = name;
        this.payloadEncoding = payloadEncoding;
        this.transformer = transformer;
        this.sender = sender;
    }

    /** The schedule result of send(Event), which nobody waits for: ignored. */
    public static void a(Exception exception) {
    }

    @Override
    public void send(Event<T> event) {
        schedule(event, TransportImpl::a);
    }

    @Override
    public void schedule(Event<T> event, TransportScheduleCallback callback) {
        sender.send(new SendRequest(transportContext, name, event, transformer, payloadEncoding), callback);
    }
}
