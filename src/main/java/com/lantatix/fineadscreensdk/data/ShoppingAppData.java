/*
 * Holds an app package name; toString renders it as JSON.
 */
package com.lantatix.fineadscreensdk.data;

public class ShoppingAppData extends GSONData {
    public String packageName;
}
