/*
 * A mutable holder that a loader fills through setters and the pager reads through getters. It has
 * no logic of its own.
 */
package com.lantatix.fineadscreensdk.screen.loader.album;

import android.net.Uri;

/** One page of the album card pager: a photo (type 0) with its date and place, or an ad slot (type 1). */
public class AlbumContentsData {
    /**
     * 0 marks a photo page and 1 an ad slot.
     */
    private int type;
    private Uri imageUri;
    private String id;
    private String date;
    /**
     * The coordinates are primitives that default to 0.0, so a photo whose location was never set
     * reads as 0, 0.
     */
    private double latitude;
    private double longitude;
    private String address;
    /**
     * Defaults to 0 until set.
     */
    private float orientation;

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public Uri getImageUri() { return imageUri; }

    public void setImageUri(Uri imageUri) { this.imageUri = imageUri; }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getDate() { return date; }

    public void setDate(String date) { this.date = date; }

    public double getLatitude() { return latitude; }

    public void setLatitude(double latitude) { this.latitude = latitude; }

    public double getLongitude() { return longitude; }

    public void setLongitude(double longitude) { this.longitude = longitude; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    public float getOrientation() { return orientation; }

    public void setOrientation(float orientation) { this.orientation = orientation; }
}
