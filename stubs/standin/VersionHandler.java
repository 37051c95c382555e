/*
 * Stand-in for the version server (S9): GET /appversion/service/recent.php?appId=&marketId=
 * answers the recent version kept for that app and market in versions.json
 * ({appId: {marketId or "*": {versionCode, versionName, shortUrl}}}); an unknown app gets 404.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class VersionHandler implements HttpHandler {

    public static final String PATH = "/appversion/service/";

    public final File dataFile;

    public VersionHandler(File dataFile) {
        this.dataFile = dataFile;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject versions = StandInServer.readData(dataFile, exchange);
        String appId = query.getOrDefault("appId", "");
        String marketId = query.getOrDefault("marketId", "");
        if (!exchange.getRequestURI().getPath().endsWith("/recent.php") || !versions.has(appId)) {
            StandInServer.sendJson(exchange, 404, "{}");
            return;
        }
        JsonObject markets = versions.getAsJsonObject(appId);
        JsonObject recent = markets.has(marketId) ? markets.getAsJsonObject(marketId) : markets.getAsJsonObject("*");
        if (recent == null) StandInServer.sendJson(exchange, 404, "{}");
        else StandInServer.sendJson(exchange, 200, recent.toString());
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> result = new HashMap<String, String>();
        if (rawQuery == null) return result;
        for (String pair : rawQuery.split("&")) {
            int at = pair.indexOf('=');
            if (at <= 0) continue;
            result.put(URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
        }
        return result;
    }
}
