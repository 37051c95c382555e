/*
 * Stand-in for the Taboola SDK, which no registry serves: only the members the project calls. Ad
 * networks are not rebuilt: nothing loads; a load reports "no fill" after the call returns.
 */
package com.taboola.android;

public final class Taboola {
    private static PublisherInfo publisherInfo;

    private Taboola() {
    }

    public static void init(PublisherInfo info) { publisherInfo = info; }
}
