/*
 * Stand-in for the fluct ("lorlevik") ad SDK's public API, which no registry serves: only the
 * members the project calls.
 */
package jp.lorlevik.fluctsdk.shared.vast.models;

/** A VAST media file: where the video is and what it is. */
public class VastMediaFile {
    public String url;
    public String type;
    public int width;
    public int height;
}
