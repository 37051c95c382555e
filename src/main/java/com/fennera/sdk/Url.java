/*
 * The HTTPS scheme prefix, kept as one constant for building addresses.
 */
package com.fennera.sdk;

public class Url {
    public static final String DOMAIN_PROTOCOL = "https://";
}
