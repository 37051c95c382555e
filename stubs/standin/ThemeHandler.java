/*
 * Stand-in for the photo-theme server (ThemePhotoClient's Volley POSTs and ThemeApiClient's
 * filteringKeyword/report), answering from the image catalog of theme.json: the main screen's
 * recommended stills, GIFs and banners, the keyword rank, recommended lists by category with
 * paging, the search fallback mix, a search over the images' keywords (a prohibited word answers
 * 410 with the word), and reports, which it keeps. Image addresses point at this server's
 * placeholder image (img/<name>.png or .gif).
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

public final class ThemeHandler implements HttpHandler {

    public static final String PATH = "/keyboard/";

    public final File dataFile;
    /** The image and keyword reports received, newest last. */
    public final List<JsonObject> reports = new ArrayList<JsonObject>();

    public ThemeHandler(File dataFile) {
        this.dataFile = dataFile;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject data = StandInServer.readData(dataFile, exchange);
        String path = exchange.getRequestURI().getPath().substring(PATH.length());
        JsonObject request = HubHandler.body(exchange);
        String base = StandInServer.base(exchange);
        JsonArray images = data.getAsJsonArray("images");
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", 200);
        answer.addProperty("resultMsg", "");
        switch (path) {
            case "photoThemeImage/main": {
                JsonObject recommended = new JsonObject();
                recommended.add("still", select(images, base, null, false, true));
                recommended.add("gif", select(images, base, null, true, false));
                JsonArray banners = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("banners")) {
                    JsonObject banner = element.getAsJsonObject().deepCopy();
                    banner.addProperty("imageUrl", base + "/img/" + banner.remove("image").getAsString() + ".png");
                    banners.add(banner);
                }
                JsonObject result = new JsonObject();
                result.add("recommendedImages", recommended);
                result.add("themeKeywordRank", data.getAsJsonArray("keywordRank"));
                result.add("banners", banners);
                answer.add("data", result);
                break;
            }
            case "themeKeyword/get":
                answer.add("themeKeywordRank", data.getAsJsonArray("keywordRank"));
                break;
            case "photoThemeImage/recommend/get": {
                boolean gif = "gif".equals(HubHandler.string(request, "imageCategory"));
                JsonArray all = select(images, base, null, gif, !gif);
                int start = request.has("start") ? request.get("start").getAsInt() : 0;
                int count = request.has("count") ? request.get("count").getAsInt() : all.size();
                JsonArray page = new JsonArray();
                for (int i = start; i < Math.min(all.size(), start + count); i++) page.add(all.get(i));
                JsonObject result = new JsonObject();
                result.add("images", page);
                result.addProperty("totalCount", all.size());
                answer.add("data", result);
                break;
            }
            case "photoThemeImage/recommend/mix":
                answer.add("recommendedImages", select(images, base, null, true, true));
                break;
            case "photoThemeImage/search/1.1": {
                String keyword = HubHandler.string(request, "keyword").trim().toLowerCase();
                answer.add("recommendedImages", select(images, base, null, true, true));
                for (JsonElement word : data.getAsJsonArray("prohibited")) {
                    if (keyword.contains(word.getAsString())) {
                        answer.addProperty("resultCode", 410);
                        answer.addProperty("filteringKeyword", word.getAsString());
                        answer.add("images", new JsonArray());
                        StandInServer.sendJson(exchange, 200, answer.toString());
                        return;
                    }
                }
                answer.add("images", select(images, base, keyword, flag(request, "includeGif"), flag(request, "includeStill")));
                break;
            }
            case "photoThemeImage/report":
            case "filteringKeyword/report":
                request.addProperty("path", path);
                synchronized (reports) {
                    reports.add(request);
                }
                break;
            default:
                StandInServer.sendJson(exchange, 404, "{\"resultCode\":404}");
                return;
        }
        StandInServer.sendJson(exchange, 200, answer.toString());
    }

    /** The catalog's images of the asked kinds, those holding the keyword when one is given, as the client reads them. */
    static JsonArray select(JsonArray images, String base, String keyword, boolean gifs, boolean stills) {
        JsonArray selected = new JsonArray();
        for (JsonElement element : images) {
            JsonObject image = element.getAsJsonObject();
            boolean gif = image.get("isGif").getAsBoolean();
            if (gif ? !gifs : !stills) continue;
            if (keyword != null && !keyword.isEmpty() && !image.getAsJsonArray("keywords").toString().toLowerCase().contains("\"" + keyword + "\"")) continue;
            String file = base + "/img/" + image.get("name").getAsString() + (gif ? ".gif" : ".png");
            JsonObject item = new JsonObject();
            item.addProperty("imageUrl", file);
            item.addProperty("thumbnailUrl", file);
            item.addProperty("isGif", gif);
            item.addProperty("providerId", image.get("providerId").getAsString());
            item.addProperty("type", gif ? "gif" : "still");
            selected.add(item);
        }
        return selected;
    }

    /** A boolean request field; absent counts as asked for. */
    static boolean flag(JsonObject request, String key) {
        return !request.has(key) || request.get(key).getAsBoolean();
    }
}
