/*
 * Stand-in for the tourism open API (DomesticTravelContentsLoader and its pager, at the address
 * the "tourism.server" property gives): areaBasedList answers the places of tourism.json of the
 * asked contentTypeId, newest change first, at most numOfRows; searchFestival the festivals
 * running at some time between eventStartDate and eventEndDate (their dates are kept as days from
 * today); detailCommon the overview of a contentId. A ServiceKey the data file does not list is
 * refused with result code 30, as the service does.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class TourismHandler implements HttpHandler {

    public static final String PATH = "/openapi/service/rest/KorService/";

    public final File dataFile;

    public TourismHandler(File dataFile) {
        this.dataFile = dataFile;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject data = StandInServer.readData(dataFile, exchange);
        String operation = exchange.getRequestURI().getPath().substring(PATH.length());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (!data.getAsJsonArray("serviceKeys").contains(new JsonPrimitive(query.getOrDefault("ServiceKey", "")))) {
            StandInServer.sendJson(exchange, 200, answer("30", "SERVICE KEY IS NOT REGISTERED ERROR.", null).toString());
            return;
        }
        String base = StandInServer.base(exchange);
        JsonElement items;
        switch (operation) {
            case "areaBasedList": {
                List<JsonObject> places = new ArrayList<JsonObject>();
                for (JsonElement element : data.getAsJsonArray("places")) {
                    JsonObject place = element.getAsJsonObject();
                    if (place.get("contenttypeid").getAsString().equals(query.get("contentTypeId"))) places.add(item(place, base));
                }
                items = newestFirst(places, query);
                break;
            }
            case "searchFestival": {
                List<JsonObject> festivals = new ArrayList<JsonObject>();
                for (JsonElement element : data.getAsJsonArray("festivals")) {
                    JsonObject festival = item(element.getAsJsonObject(), base);
                    String start = day(element.getAsJsonObject().get("startOffsetDays").getAsInt());
                    String end = day(element.getAsJsonObject().get("startOffsetDays").getAsInt() + element.getAsJsonObject().get("days").getAsInt() - 1);
                    if (end.compareTo(query.get("eventStartDate")) < 0 || start.compareTo(query.get("eventEndDate")) > 0) continue;
                    festival.addProperty("eventstartdate", Long.parseLong(start));
                    festival.addProperty("eventenddate", Long.parseLong(end));
                    festivals.add(festival);
                }
                items = newestFirst(festivals, query);
                break;
            }
            case "detailCommon": {
                JsonObject found = null;
                for (String list : new String[]{"places", "festivals"}) {
                    for (JsonElement element : data.getAsJsonArray(list)) {
                        if (element.getAsJsonObject().get("contentid").getAsString().equals(query.get("contentId"))) found = element.getAsJsonObject();
                    }
                }
                if (found == null) {
                    StandInServer.sendJson(exchange, 200, answer("0000", "OK", new JsonArray()).toString());
                    return;
                }
                JsonObject detail = new JsonObject();
                detail.add("contentid", found.get("contentid"));
                detail.add("title", found.get("title"));
                detail.add("overview", found.get("overview"));
                items = detail;
                break;
            }
            default:
                StandInServer.sendJson(exchange, 404, "{}");
                return;
        }
        StandInServer.sendJson(exchange, 200, answer("0000", "OK", items).toString());
    }

    /** The item as the service lists it, its picture on this server. */
    private static JsonObject item(JsonObject entry, String base) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"contentid", "contenttypeid", "title", "addr1", "modifiedtime"}) {
            if (entry.has(field)) item.add(field, entry.get(field));
        }
        item.addProperty("firstimage", base + "/img/" + entry.get("image").getAsString() + ".png");
        return item;
    }

    private static JsonArray newestFirst(List<JsonObject> items, Map<String, String> query) {
        items.sort((a, b) -> Long.compare(b.get("modifiedtime").getAsLong(), a.get("modifiedtime").getAsLong()));
        // The arrange and pageNo parameters are never read: items always come newest modification
        // first from the first row, whereas the tourism service sorts by the asked arrange code
        // and pages through results by pageNo.
        int rows = Integer.parseInt(query.getOrDefault("numOfRows", "10"));
        JsonArray answer = new JsonArray();
        for (int i = 0; i < items.size() && i < rows; i++) answer.add(items.get(i));
        return answer;
    }

    private static JsonObject answer(String code, String message, JsonElement items) {
        JsonObject header = new JsonObject();
        header.addProperty("resultCode", code);
        header.addProperty("resultMsg", message);
        JsonObject response = new JsonObject();
        response.add("header", header);
        if (items != null) {
            JsonObject wrapped = new JsonObject();
            wrapped.add("item", items);
            JsonObject body = new JsonObject();
            body.add("items", wrapped);
            // totalCount here counts only the items sent, after the numOfRows cut, unlike the
            // tourism service, whose totalCount counts every match so that a caller can page
            // through them.
            body.addProperty("totalCount", items.isJsonArray() ? items.getAsJsonArray().size() : 1);
            response.add("body", body);
        }
        JsonObject answer = new JsonObject();
        answer.add("response", response);
        return answer;
    }

    private static String day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<String, String>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }
}
