/*
 * A Factory that builds a TransportRuntime from five providers: a clock, an uptime clock, an event
 * store, an UploadConfig and an uploader. On each call, get() pulls one value from every provider
 * and passes them to newInstance. Each call therefore constructs a new runtime, though the parts
 * inside it are shared whenever the providers return shared values. create and the constructor
 * take the event store before the config, unlike the field declaration order. newInstance takes
 * plain values and passes them straight to the TransportRuntime constructor in the same order.
 */
package app.transport;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import javax.inject.Provider;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.time.Clock;
import app.upload.UploadConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;

import com.google.android.datatransport.runtime.TransportRuntime;

public final class EventSenderFactory implements Factory<TransportRuntime> {

    public final Provider<Clock> clockProvider;
    public final Provider<Clock> uptimeClockProvider;
    public final Provider<UploadConfig> configProvider;
    public final Provider<EventStore> eventStoreProvider;
    public final Provider<Uploader> uploaderProvider;

    public EventSenderFactory(
            Provider<Clock> clockProvider,
            Provider<Clock> uptimeClockProvider,
            Provider<EventStore> eventStoreProvider,
            Provider<UploadConfig> configProvider,
            Provider<Uploader> uploaderProvider) {
        this.clockProvider = clockProvider;
        this.uptimeClockProvider = uptimeClockProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.configProvider = configProvider;
        this.uploaderProvider = uploaderProvider;
    }

    /**
     * Static entry point that only forwards to the constructor, keeping the same argument order.
     */
    public static EventSenderFactory create(
            Provider<Clock> clockProvider,
            Provider<Clock> uptimeClockProvider,
            Provider<EventStore> eventStoreProvider,
            Provider<UploadConfig> configProvider,
            Provider<Uploader> uploaderProvider) {
        return new EventSenderFactory(
                clockProvider,
                uptimeClockProvider,
                eventStoreProvider,
                configProvider,
                uploaderProvider);
    }

    public static TransportRuntime newInstance(
            Clock clockProvider,
            Clock uptimeClockProvider,
            EventStore eventStoreProvider,
            UploadConfig configProvider,
            Uploader uploaderProvider) {
        return new TransportRuntime(
                clockProvider,
                uptimeClockProvider,
                eventStoreProvider,
                configProvider,
                uploaderProvider);
    }

    @Override
    public TransportRuntime get() {
        // Each provider is asked exactly once per get() call, in the order clock, uptime clock,
        // event store, config, uploader.
        return newInstance(
                clockProvider.get(),
                uptimeClockProvider.get(),
                eventStoreProvider.get(),
                configProvider.get(),
                uploaderProvider.get());
    }
}
