/*
 * Reads VAST Extension nodes as a DOM NodeList and builds AdVerification objects from
 * AdVerifications extensions. parseExtensions walks every extension and keeps those that
 * parseExtension accepts. parseExtension descends into each AdVerifications child and passes its
 * nodes to parseVerification. parseVerification collects script resources, parameter strings and
 * tracking events, and records NOT_SUPPORTED for non-OMID scripts. Nodes with unexpected names,
 * including whitespace text nodes, are skipped by name checks rather than rejected. An instance
 * just holds the extension list and parses it anew on each getVerifications call.
 */
package jp.lorlevik.fluctsdk.internal.omsdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jp.lorlevik.fluctsdk.shared.omsdk.AdVerificationErrorReason;
import jp.lorlevik.fluctsdk.shared.vast.VastAd;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parse VAST document to create {@link AdVerification}.
 */
public class VastVerificationParser {
    /**
     * A script counts as OMID only when its apiFramework equals this value exactly; the comparison
     * is case-sensitive.
     */
    public enum VerificationVendor {
        OMID("omid");

        public final String value;

        VerificationVendor(@NonNull String value) {
            this.value = value;
        }
    }

    @NonNull
    public static List<AdVerification> parseExtensions(@Nullable NodeList extensions) {
        List<AdVerification> result = new ArrayList<>();

        // A null list yields an empty result, and extensions of other types contribute nothing.
        if (extensions != null) {
            for (int i = 0; i < extensions.getLength(); i++) {
                List<AdVerification> adVerifications = parseExtension(extensions.item(i));
                if (adVerifications != null) {
                    result.addAll(adVerifications);
                }
            }
        }

        return result;
    }

    /**
     * Parses &lt;Extension/&gt; and creates a list of {@link AdVerification}.
     *
     * If &lt;Extension/&gt; represents an AdVerification extension ({@code type} is "AdVerifications"),
     * this method returns a non-null value, or returns {@code null}.
     *
     * @param extension represents &lt;Extension/&gt; node.
     * @return list of AdVerification objects or {@code null} for non-AdVerification extensions.
     */
    @Nullable
    public static List<AdVerification> parseExtension(@NonNull Node extension) {
        // The name check comes first, so text or comment nodes are rejected before getAttributes,
        // which returns null for them, is dereferenced.
        if (!"Extension".equals(extension.getNodeName())) {
            return null;
        }

        Node typeValue = extension.getAttributes().getNamedItem("type");
        if (typeValue == null || !"AdVerifications".equals(typeValue.getNodeValue())) {
            return null;
        }

        List<AdVerification> verifications = new ArrayList<>();

        NodeList extensionChildren = extension.getChildNodes();
        for (int i = 0; i < extensionChildren.getLength(); i++) {
            Node extensionChild = extensionChildren.item(i);
            // Several AdVerifications children in one extension are merged into a single list.
            if (!"AdVerifications".equals(extensionChild.getNodeName())) {
                continue;
            }

            NodeList verificationNodes = extensionChild.getChildNodes();
            for (int j = 0; j < verificationNodes.getLength(); j++) {
                AdVerification verification = parseVerification(verificationNodes.item(j));
                if (verification != null) {
                    verifications.add(verification);
                }
            }
        }

        return verifications;
    }

    @Nullable
    public static AdVerification parseVerification(@NonNull Node verification) {
        if (!"Verification".equals(verification.getNodeName())) {
            return null;
        }

        // Without a vendor attribute the whole Verification element is dropped, with no error
        // reason recorded.
        Node vendorValue = verification.getAttributes().getNamedItem("vendor");
        if (vendorValue == null) {
            return null;
        }

        List<AdVerification.JavaScriptResource> javaScriptResources = new ArrayList<>();
        List<AdVerification.TrackingEvent> trackingEvents = new ArrayList<>();
        List<String> verificationParameters = new ArrayList<>();
        List<AdVerificationErrorReason> errorReasons = new ArrayList<>();

        NodeList verificationChildNodes = verification.getChildNodes();

        for (int i = 0; i < verificationChildNodes.getLength(); i++) {
            Node verificationChild = verificationChildNodes.item(i);

            switch (verificationChild.getNodeName()) {
                case "JavaScriptResource":
                    AdVerification.JavaScriptResource javaScriptResource = parseJavaScriptResource(
                            verificationChild);
                    // A resource that failed to parse (no apiFramework or a bad URL) is dropped
                    // silently and adds no error reason.
                    if (javaScriptResource != null) {
                        if (VerificationVendor.OMID.value.equals(javaScriptResource.apiFramework)) {
                            javaScriptResources.add(javaScriptResource);
                        } else {
                            // A single non-OMID script marks the whole vendor with an error
                            // reason, so OmidSessionManager reports it as not executed even if the
                            // vendor also has an OMID script.
                            errorReasons.add(AdVerificationErrorReason.NOT_SUPPORTED);
                        }
                    }
                    break;
                case "VerificationParameters":
                    // Only the first child's value is taken, such as a text or CDATA node; an
                    // empty element adds nothing, and two non-empty elements yield two entries,
                    // which createResource rejects.
                    if (verificationChild.hasChildNodes()) {
                        verificationParameters.add(verificationChild.getFirstChild().getNodeValue());
                    }
                    break;
                case "TrackingEvents":
                    NodeList trackingEventNodes = verificationChild.getChildNodes();
                    for (int j = 0; j < trackingEventNodes.getLength(); j++) {
                        AdVerification.TrackingEvent trackingEvent = parseTrackingEvent(
                                trackingEventNodes.item(j)
                        );

                        if (trackingEvent != null) {
                            trackingEvents.add(trackingEvent);
                        }
                    }
                    break;
                default:
                    // Other nodes are ignored.
            }
        }

        return new AdVerification(
                vendorValue.getNodeValue(),
                javaScriptResources,
                trackingEvents,
                verificationParameters,
                errorReasons
        );
    }

    @Nullable
    public static AdVerification.TrackingEvent parseTrackingEvent(@NonNull Node trackingEvent) {
        if (!trackingEvent.getNodeName().equals("Tracking")) {
            return null;
        }

        // A Tracking node without an event attribute is dropped.
        Node eventType = trackingEvent.getAttributes().getNamedItem("event");
        if (eventType == null) {
            return null;
        }

        // A Tracking element with no content yields an empty-string URL rather than being dropped.
        Node contentNode = trackingEvent.getFirstChild();

        return new AdVerification.TrackingEvent(
                eventType.getNodeValue(),
                contentNode != null ? contentNode.getNodeValue() : ""
        );
    }

    @Nullable
    public static AdVerification.JavaScriptResource parseJavaScriptResource(@NonNull Node resource) {
        NamedNodeMap resourceAttributes = resource.getAttributes();
        Node apiFramework = resourceAttributes.getNamedItem("apiFramework");
        if (apiFramework == null) {
            return null;
        }

        // When present, Boolean.valueOf maps "true" in any letter case to true and any other value
        // to false; when absent the argument is null.
        Node browserOptional = resourceAttributes.getNamedItem("browserOptional");

        URL url;
        try {
            // A missing or malformed URL drops this resource only.
            url = new URL(resource.getTextContent().trim());
        } catch (MalformedURLException e) {
            return null;
        }

        return new AdVerification.JavaScriptResource(
                apiFramework.getNodeValue(),
                browserOptional != null ? Boolean.valueOf(browserOptional.getNodeValue()) : null,
                url
        );
    }

    @Nullable
    public final NodeList extensions;

    /**
     * Only the extension list is kept; parsing happens on each getVerifications call and returns
     * new objects every time.
     */
    public VastVerificationParser(@NonNull VastAd ad) {
        this(ad.extensions);
    }

    public VastVerificationParser(@Nullable NodeList extensions) {
        this.extensions = extensions;
    }

    @NonNull
    public List<AdVerification> getVerifications() {
        return parseExtensions(extensions);
    }
}
