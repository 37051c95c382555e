/*
 * Holds a search URL and a default URL; toString renders both as JSON.
 */
package com.lantatix.fineadscreensdk.data;

public class AppSearchUrl extends GSONData {

    public String searchUrl;
    public String defaultUrl;
}
