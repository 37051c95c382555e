/*
 * Stand-in for the humor platforms' feeds (HumorContentsLoader, each platform at the address its
 * config names): humor/<platform> answers the platform's posts of humor.json in random order, in
 * the platform's own shape — "newposting*" as {result:"Y", list:[{title, tag, url, image}]},
 * "doodoo" as {result:0, data:[{title, subtitle, landing_url, img}]} — with links and images on
 * this server; an unknown platform gets 404.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HumorHandler implements HttpHandler {

    public static final String PATH = "/humor/";

    public final File dataFile;

    public HumorHandler(File dataFile) {
        this.dataFile = dataFile;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject data = StandInServer.readData(dataFile, exchange);
        String platform = exchange.getRequestURI().getPath().substring(PATH.length());
        String base = StandInServer.base(exchange);
        boolean newposting = platform.startsWith("newposting");
        JsonArray posts = data.getAsJsonArray(newposting ? "newposting" : platform);
        if (posts == null) {
            StandInServer.sendJson(exchange, 404, "{}");
            return;
        }
        List<JsonElement> shuffled = new ArrayList<JsonElement>();
        posts.forEach(shuffled::add);
        Collections.shuffle(shuffled);
        JsonArray items = new JsonArray();
        for (JsonElement element : shuffled) {
            JsonObject post = element.getAsJsonObject();
            String image = base + "/img/" + post.get("image").getAsString() + ".png";
            String link = base + "/humor/post/" + post.get("image").getAsString();
            JsonObject item = new JsonObject();
            item.add("title", post.get("title"));
            item.add(newposting ? "tag" : "subtitle", post.get(newposting ? "tag" : "subtitle"));
            item.addProperty(newposting ? "url" : "landing_url", link);
            item.addProperty(newposting ? "image" : "img", image);
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        if (newposting) {
            answer.addProperty("result", "Y");
            answer.add("list", items);
        } else {
            answer.addProperty("result", 0);
            answer.add("data", items);
        }
        StandInServer.sendJson(exchange, 200, answer.toString());
    }
}
