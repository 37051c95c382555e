/*
 * Stand-in for the lock-screen SDK's config server (S1, ConfigManager): POST screen/config/get
 * {appKey, packageName, configVersion, ...} answers the config kept for that app key in
 * screen-config.json ("{base}" made this server's address), and POST screen/appInfo/get answers
 * the app info kept there with the request's own fields added; POST screen/playstoreInfo/get
 * answers the store listing kept under "storeApps" for the request's targetPackageName (404 when
 * none). An unknown key or a package that is not the key's gets resultCode 404.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public final class ScreenConfigHandler implements HttpHandler {

    public static final String PATH = "/screen/";

    public final File dataFile;

    public ScreenConfigHandler(File dataFile) {
        this.dataFile = dataFile;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject apps = StandInServer.readData(dataFile, exchange);
        JsonObject request = HubHandler.body(exchange);
        String appKey = HubHandler.string(request, "appKey");
        JsonObject answer = new JsonObject();
        JsonObject app = apps.has(appKey) ? apps.getAsJsonObject(appKey) : null;
        if (app == null || !HubHandler.string(app, "packageName").equals(HubHandler.string(request, "packageName"))) {
            answer.addProperty("resultCode", 404);
            answer.addProperty("resultMsg", "unknown app");
        } else if (exchange.getRequestURI().getPath().equals(PATH + "config/get")) {
            answer.addProperty("resultCode", 200);
            answer.add("data", app.getAsJsonObject("config"));
        } else if (exchange.getRequestURI().getPath().equals(PATH + "playstoreInfo/get")) {
            String target = HubHandler.string(request, "targetPackageName");
            JsonObject store = app.getAsJsonObject("storeApps");
            if (store == null || !store.has(target)) {
                answer.addProperty("resultCode", 404);
            } else {
                JsonObject data = store.getAsJsonObject(target).deepCopy();
                data.addProperty("packageName", target);
                answer.addProperty("resultCode", 200);
                answer.add("data", data);
            }
        } else if (exchange.getRequestURI().getPath().equals(PATH + "appInfo/get")) {
            JsonObject data = app.getAsJsonObject("appInfo").deepCopy();
            for (Map.Entry<String, com.google.gson.JsonElement> field : request.entrySet()) data.add(field.getKey(), field.getValue());
            answer.addProperty("resultCode", 200);
            answer.add("data", data);
        } else {
            answer.addProperty("resultCode", 404);
        }
        StandInServer.sendJson(exchange, 200, answer.toString());
    }
}
