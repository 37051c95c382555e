/*
 * Creates a new TransportImpl on every call, each sharing one TransportContext and EventSender. A
 * transport is returned only for a payload encoding in the supported set. The overload without an
 * encoding defaults to "proto", so it throws unless that encoding is in the set.
 */
package app.transport;

import java.util.Set;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.TransportFactory;

import com.google.android.datatransport.runtime.TransportContext;

public final class DefaultTransportFactory implements TransportFactory {

    public final Set<Encoding> encodings;
    public final TransportContext transportContext;
    public final EventSender sender;

    public DefaultTransportFactory(
            Set<Encoding> encodings, TransportContext transportContext, EventSender sender) {
        this.encodings = encodings;
        this.transportContext = transportContext;
        this.sender = sender;
    }

    @Override
    public <T> Transport<T> getTransport(String name, Class<T> payloadType, Transformer<T, byte[]> transformer) {
        return getTransport(name, payloadType, Encoding.of("proto"), transformer);
    }

    @Override
    public <T> Transport<T> getTransport(
            String name, Class<T> payloadType, Encoding payloadEncoding,
            Transformer<T, byte[]> transformer) {
        // Membership is decided by Set.contains, so Encoding equality governs the match. An
        // unsupported encoding throws IllegalArgumentException, and the message lists the
        // supported set.
        if (encodings.contains(payloadEncoding)) {
            return new TransportImpl<>(transportContext, name, payloadEncoding, transformer, sender);
        }
        throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.", payloadEncoding, encodings));
    }
}
