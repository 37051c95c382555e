/*
 * Stand-in for the ad-configuration server (S2): POST get with {appKey, configVersion, lcode,
 * ccode, ...} answers the configuration kept for that app key in ad-config.json, with the
 * request's country code; an unknown key gets resultCode 404. It counts the requests it answered.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdConfigHandler implements HttpHandler {

    public static final String PATH = "/sdk/ad/configuration/";

    public final File dataFile;
    public final AtomicInteger requests = new AtomicInteger();

    public AdConfigHandler(File dataFile) {
        this.dataFile = dataFile;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        int status = 200;
        try {
            if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().endsWith("/get")) {
                status = 404;
                answer.addProperty("resultCode", 404);
            } else {
                requests.incrementAndGet();
                JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                String appKey = request.has("appKey") ? request.get("appKey").getAsString() : "";
                JsonObject configs = StandInServer.readData(dataFile, exchange);
                if (!configs.has(appKey)) {
                    answer.addProperty("resultCode", 404);
                    answer.addProperty("resultMsg", "unknown app key");
                } else {
                    JsonObject data = configs.getAsJsonObject(appKey).deepCopy();
                    if (request.has("ccode")) data.addProperty("ccode", request.get("ccode").getAsString());
                    answer.addProperty("resultCode", 200);
                    answer.add("data", data);
                }
            }
        } catch (Exception e) {
            status = 400;
            answer.addProperty("resultCode", 400);
            answer.addProperty("resultMsg", String.valueOf(e.getMessage()));
        }
        StandInServer.sendJson(exchange, status, answer.toString());
    }
}
