/*
 * Holds one parsed verification vendor entry (its vendor key, script resources, tracking events,
 * parameter strings and error reasons) and turns it into an OMID verification script resource.
 * Callers check hasErrorReasons first: when reasons exist, getErrorReason and getNotExecutedEvents
 * supply what to report. Otherwise createDefaultResource builds the resource through the OMID
 * library's static factories. createResource rejects any entry that does not have exactly one
 * script and at most one parameter string.
 */
package jp.lorlevik.fluctsdk.internal.omsdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.iab.omid.library.fluctjp.adsession.VerificationScriptResource;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jp.lorlevik.fluctsdk.shared.omsdk.AdVerificationErrorReason;

public class AdVerification {

    /**
     * Seam that lets createResource run with a substitute builder; createDefaultResource passes
     * one that forwards to the OMID library's static factory methods.
     */
    @VisibleForTesting
    public interface ResourceFactory {
        @NonNull
        VerificationScriptResource createResourceWithoutParameters(URL url);

        @NonNull
        VerificationScriptResource createResourceWithParameters(String vendorKey, URL url, String params);
    }

    public static class TrackingEvent {
        @NonNull
        public final String event;
        @NonNull
        public final String url;

        public TrackingEvent(@NonNull String event, @NonNull String url) {
            this.event = event;
            this.url = url;
        }
    }

    public static class JavaScriptResource {
        @NonNull
        public final String apiFramework;
        @NonNull
        public final URL url;

        // browserOptional is accepted but not stored.
        public JavaScriptResource(
                @NonNull String apiFramework,
                @Nullable Boolean browserOptional,
                @NonNull URL url
        ) {
            this.apiFramework = apiFramework;
            this.url = url;
        }
    }

    @NonNull
    public final String vendor;
    @NonNull
    public final List<JavaScriptResource> javaScriptResources;
    @NonNull
    public final List<TrackingEvent> trackingEvents;
    @NonNull
    public final List<String> verificationParameters;
    @NonNull
    public final List<AdVerificationErrorReason> errorReasons;

    public AdVerification(
            @NonNull String vendor,
            @NonNull List<JavaScriptResource> javaScriptResources,
            @NonNull List<TrackingEvent> trackingEvents,
            @NonNull List<String> verificationParameters,
            @NonNull List<AdVerificationErrorReason> errorReasons
    ) {
        this.vendor = vendor;
        this.javaScriptResources = javaScriptResources;
        this.trackingEvents = trackingEvents;
        this.verificationParameters = verificationParameters;
        this.errorReasons = errorReasons;
    }

    /**
     * True only for exactly one script, so an entry with zero or with two resources is false and
     * makes createResource throw.
     */
    public boolean hasSingleResource() {
        return javaScriptResources.size() == 1;
    }

    public boolean hasErrorReasons() {
        return errorReasons.size() > 0;
    }

    /**
     * Returns the URLs of tracking events named exactly "verificationNotExecuted", in document
     * order, possibly empty.
     */
    @NonNull
    public List<String> getNotExecutedEvents() {
        return getTrackingUrls("verificationNotExecuted");
    }

    @NonNull
    public VerificationScriptResource createDefaultResource() {
        return createResource(new ResourceFactory() {
            @NonNull
            @Override
            public VerificationScriptResource createResourceWithoutParameters(URL url) {
                return VerificationScriptResource.createVerificationScriptResourceWithoutParameters(url);
            }

            @NonNull
            @Override
            public VerificationScriptResource createResourceWithParameters(String vendorKey, URL url, String params) {
                return VerificationScriptResource.createVerificationScriptResourceWithParameters(vendorKey, url, params);
            }
        });
    }

    /**
     * Create a {@link VerificationScriptResource} instance from the single JavaScriptResource.
     * Among all script resources to be loaded, only one SHOULD be allowed.
     */
    @NonNull
    @VisibleForTesting
    public VerificationScriptResource createResource(@NonNull ResourceFactory factory) {
        // Checked before the parameters so that an entry with no usable script fails even when its
        // parameters are valid.
        if (!hasSingleResource()) {
            throw new IllegalArgumentException("<JavascriptResource/> must declare as a single item.");
        }

        // Trace: one script and no parameters gives the parameterless resource; one script and one
        // parameter string gives a resource keyed by vendor with that string; one script and two
        // parameter strings falls through the switch to the exception below.
        switch (verificationParameters.size()) {
            case 0:
                return factory.createResourceWithoutParameters(javaScriptResources.get(0).url);
            case 1:
                return factory.createResourceWithParameters(
                        vendor,
                        javaScriptResources.get(0).url,
                        verificationParameters.get(0)
                );
        }

        throw new IllegalArgumentException("<VerificationParameters/> must declare as a single-item or nothing.");
    }

    /**
     * Only the first reason is returned; with an empty list get(0) throws, so call this only after
     * hasErrorReasons is true.
     */
    @NonNull
    public AdVerificationErrorReason getErrorReason() {
        return this.errorReasons.get(0);
    }

    /**
     * Matching is exact and case-sensitive; duplicates and order from trackingEvents are kept, and
     * every call builds a new list.
     */
    @NonNull
    public final List<String> getTrackingUrls(@NonNull String event) {
        List<String> urls = new ArrayList<>();

        for (int i = 0; i < trackingEvents.size(); i++) {
            TrackingEvent ev = trackingEvents.get(i);
            if (event.equals(ev.event)) {
                urls.add(ev.url);
            }
        }

        return urls;
    }
}
