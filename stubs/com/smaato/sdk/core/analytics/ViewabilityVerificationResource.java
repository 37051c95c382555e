/*
 * Stand-in for the Smaato SDK (com.smaato.sdk), which no registry serves: only the members the
 * project calls. Ad networks are not rebuilt: nothing here requests, plays or tracks an ad.
 */
package com.smaato.sdk.core.analytics;

public final class ViewabilityVerificationResource {
    public final String vendor;
    public final String url;
    public final String parameters;
    public final String partner;
    public final boolean noBrowser;

    public ViewabilityVerificationResource(String vendor, String url, String parameters, String partner, boolean noBrowser) {
        this.vendor = vendor;
        this.url = url;
        this.parameters = parameters;
        this.partner = partner;
        this.noBrowser = noBrowser;
    }
}
