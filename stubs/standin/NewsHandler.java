/*
 * Stand-in for the news server (S4, CHubNetworkClient) under /news/, answering from the
 * categories and articles of hub.json: POST category/get (the categories), POST contents/tab/get
 * {category} (the panels of one category's page: a wide card, two middle cards, line rows, the
 * videos, then the ad slots; "home" or none takes every category) and POST contents/get
 * {sectionCode lineNews|weatherNews, category[], count} (the newest articles of those categories).
 * Request bodies are plain JSON whatever their Content-Encoding header says.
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
import java.util.List;

public final class NewsHandler implements HttpHandler {

    public static final String PATH = "/news/";

    public final File dataDir;

    public NewsHandler(File dataDir) {
        this.dataDir = dataDir;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PATH.length());
        JsonObject hub = HubHandler.data(dataDir, exchange);
        JsonObject request = HubHandler.body(exchange);
        JsonObject data = new JsonObject();
        if (path.equals("category/get")) {
            data.add("categories", hub.getAsJsonArray("categories"));
        } else if (path.equals("contents/tab/get")) {
            List<String> categories = new ArrayList<String>();
            String category = HubHandler.string(request, "category");
            if (!category.isEmpty() && !"home".equals(category)) categories.add(category);
            List<JsonObject> articles = articles(hub, categories, exchange);
            List<JsonObject> videos = new ArrayList<JsonObject>();
            for (JsonObject article : articles) if (article.get("isVideo").getAsBoolean()) videos.add(article);
            articles.removeAll(videos);
            JsonArray newsItems = new JsonArray();
            newsItems.add(panelItem("NEWS_THUMBNAIL_WIDE", articles.subList(0, Math.min(1, articles.size()))));
            newsItems.add(panelItem("NEWS_MIDDLE_THUMBNAIL", articles.subList(Math.min(1, articles.size()), Math.min(3, articles.size()))));
            newsItems.add(panelItem("NEWS_LINE", articles.subList(Math.min(3, articles.size()), articles.size())));
            if (!videos.isEmpty()) newsItems.add(panelItem("NEWS_VIDEO", videos));
            JsonArray adItems = new JsonArray();
            JsonObject banner = new JsonObject();
            banner.addProperty("type", "AD_BANNER");
            banner.addProperty("placement", "banner_news");
            adItems.add(banner);
            JsonObject apps = new JsonObject();
            apps.addProperty("type", "AD_APP");
            adItems.add(apps);
            JsonArray panels = new JsonArray();
            panels.add(panel("NEWS", newsItems));
            panels.add(panel("AD", adItems));
            data.addProperty("maxAgeSec", 300);
            data.add("panels", panels);
        } else if (path.equals("contents/get")) {
            List<String> categories = new ArrayList<String>();
            if (request.has("category")) for (JsonElement id : request.getAsJsonArray("category")) categories.add(id.getAsString());
            int count = request.has("count") ? request.get("count").getAsInt() : 20;
            JsonArray contents = new JsonArray();
            for (JsonObject article : articles(hub, categories, exchange)) {
                if (contents.size() < count) contents.add(article);
            }
            data.addProperty("maxAgeSec", 300);
            data.addProperty("rollingCycleMillis", 5000);
            data.add("contents", contents);
        } else {
            StandInServer.sendJson(exchange, 404, "{\"resultCode\":404}");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", 200);
        answer.add("data", data);
        StandInServer.sendJson(exchange, 200, answer.toString());
    }

    /** The articles of the given categories (every one when none is given), as the feeds send them. */
    private static List<JsonObject> articles(JsonObject hub, List<String> categories, HttpExchange exchange) {
        List<JsonObject> result = new ArrayList<JsonObject>();
        for (JsonElement stored : hub.getAsJsonArray("articles")) {
            JsonObject article = stored.getAsJsonObject();
            if (categories.isEmpty() || categories.contains(article.get("category").getAsString())) {
                result.add(HubHandler.article(article, exchange));
            }
        }
        return result;
    }

    private static JsonObject panelItem(String type, List<JsonObject> articles) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        JsonArray contents = new JsonArray();
        for (JsonObject article : articles) contents.add(article);
        item.add("contents", contents);
        return item;
    }

    private static JsonObject panel(String type, JsonArray items) {
        JsonObject panel = new JsonObject();
        panel.addProperty("type", type);
        panel.add("items", items);
        return panel;
    }
}
