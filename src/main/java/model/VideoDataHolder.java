/*
 * Turns one panel JSON object into a NEWS_VIDEO panel. It first tags itself as a NEWS panel, then
 * builds a fresh NewsItem for each element of the contents array. String fields are copied through
 * the null-tolerant text helper, and ints only when their key is present. A failing element is
 * dropped while the rest still load, and the new list replaces any earlier one.
 */
package model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * The video strip panel of the category feed (NEWS_VIDEO): the videos of its "contents".
 */
public class VideoDataHolder extends NewsItem {
    private ArrayList<NewsItem> videoArray = new ArrayList<NewsItem>();

    /** Reads the panel item {"type":"NEWS_VIDEO","contents":[...]}; a malformed video is skipped. */
    public void setVideoData(JsonObject panelItem) {
        setPanelType("NEWS");
        setContentsType("NEWS_VIDEO");
        // Each call starts a new list, so calling twice never merges videos. A panel without
        // contents ends with an empty list rather than the old one.
        videoArray = new ArrayList<NewsItem>();
        if (!panelItem.has("contents")) return;
        // getAsJsonArray throws when contents is not an array. That happens outside the
        // per-element try, so the exception leaves the method with the list still empty.
        for (JsonElement element : panelItem.getAsJsonArray("contents")) {
            try {
                JsonObject elem = element.getAsJsonObject();
                NewsItem video = new NewsItem();
                video.setContentsType("NEWS_VIDEO");
                video.setVideo(true);
                video.setNewsTitle(text(elem, "title"));
                video.setThumbnail(text(elem, "thumbnail"));
                video.setThumbnail144(text(elem, "thumbnail144"));
                video.setAuthor(text(elem, "author"));
                video.setContentsPubTime(text(elem, "contentsPubTime"));
                video.setNewsUrl(text(elem, "url"));
                video.setUrlSecondary(text(elem, "urlSecondary"));
                // getAsInt throws on a non-numeric value, and the catch below then drops the whole
                // video.
                if (elem.has("playTimeSec")) video.setPlayTimeSec(elem.get("playTimeSec").getAsInt());
                if (elem.has("layoutType")) video.setLayoutType(elem.get("layoutType").getAsInt());
                videoArray.add(video);
            } catch (RuntimeException e) {
                // skip this video
            }
        }
    }

    private static String text(JsonObject object, String key) {
        // An absent key and a JSON null both give null. A nested object makes getAsString throw,
        // which drops the video.
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    public ArrayList<NewsItem> getVideoArray() {
        return videoArray;
    }

    public void setVideoArray(ArrayList<NewsItem> videoArray) {
        // Replaces the list wholesale, and the panel keeps the reference it is given.
        this.videoArray = videoArray;
    }
}
