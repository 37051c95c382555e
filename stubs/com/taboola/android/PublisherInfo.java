/*
 * Stand-in for the Taboola SDK, which no registry serves: only the members the project calls. Ad
 * networks are not rebuilt: nothing loads; a load reports "no fill" after the call returns.
 */
package com.taboola.android;

public class PublisherInfo {
    public final String publisher;

    public PublisherInfo(String publisher) {
        this.publisher = publisher;
    }
}
