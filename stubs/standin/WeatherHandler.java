/*
 * Stand-in for the weather server (S6, RetrofitClient) and the VWorld place service it falls back
 * on (PlaceServiceHolder), answering from the places, observations, monthly normals and dust
 * stations of weather.json: weather/forecast and forecast/detail (the nearest place's observation
 * with its indices and allergies; the detail adds ten days of mid-term forecast from the place's
 * monthly normals), weather/map (each city of the nationwide map at its nearest place's
 * observation: now, day high, night low), weather/place/text (places whose names hold the
 * keyword), weather/fineDust/station (stations within the radius, nearest first) and
 * station/country (all), weather/local/past (the asked month's calendar from the place's normals),
 * and /req/search?query= and /req/address?point= in VWorld's shape. Weather answers carry
 * resultCode "0000".
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class WeatherHandler implements HttpHandler {

    public static final String[] PATHS = {"/weather/", "/req/"};

    public final File dataFile;

    public WeatherHandler(File dataFile) {
        this.dataFile = dataFile;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject data = StandInServer.readData(dataFile, exchange);
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = VersionHandler.query(exchange.getRequestURI().getRawQuery());
        JsonObject request = path.startsWith("/weather/") ? HubHandler.body(exchange) : new JsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", "0000");
        answer.addProperty("resultMsg", "OK");
        JsonArray places = data.getAsJsonArray("places");
        switch (path) {
            case "/weather/forecast":
            case "/weather/forecast/detail": {
                JsonObject place = nearest(places, number(request, "lat"), number(request, "lng"));
                for (Map.Entry<String, JsonElement> field : place.getAsJsonObject("observation").entrySet()) {
                    answer.add(field.getKey(), field.getValue());
                }
                if (path.endsWith("/detail")) answer.add("midTermForecasts", midTerm(place, LocalDate.now()));
                break;
            }
            case "/weather/map": {
                JsonArray locations = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("cities")) {
                    JsonObject city = element.getAsJsonObject().deepCopy();
                    JsonObject observation = nearest(places, number(city, "lat"), number(city, "lng")).getAsJsonObject("observation");
                    int code = (int) number(observation, "weatherStateCode");
                    city.add("present", sky(code, number(observation, "curTemp")));
                    city.add("day", sky(code, number(observation, "maxTemp")));
                    city.add("night", sky(code, number(observation, "minTemp")));
                    locations.add(city);
                }
                JsonObject result = new JsonObject();
                result.add("locations", locations);
                answer.add("data", result);
                break;
            }
            case "/weather/place/text": {
                String keyword = HubHandler.string(request, "keyword").toLowerCase();
                JsonArray found = new JsonArray();
                for (JsonElement element : places) {
                    JsonObject place = element.getAsJsonObject();
                    if (!keyword.isEmpty() && HubHandler.string(place, "fullName").toLowerCase().contains(keyword)) {
                        JsonObject item = new JsonObject();
                        for (String key : new String[]{"placeId", "fullName", "shortName", "latitude", "longitude"}) item.add(key, place.get(key));
                        found.add(item);
                    }
                }
                JsonObject result = new JsonObject();
                result.add("places", found);
                answer.add("data", result);
                break;
            }
            case "/weather/fineDust/station":
            case "/weather/fineDust/station/country": {
                boolean country = path.endsWith("/country");
                double lat = number(request, "lat"), lng = number(request, "lng"), radius = number(request, "radius");
                List<JsonObject> stations = new ArrayList<JsonObject>();
                for (JsonElement element : data.getAsJsonArray("stations")) {
                    JsonObject station = element.getAsJsonObject().deepCopy();
                    double distance = km(lat, lng, number(station, "lat"), number(station, "lng"));
                    station.addProperty("distance", distance);
                    if (country || distance <= radius) stations.add(station);
                }
                stations.sort(Comparator.comparingDouble(station -> number(station, "distance")));
                JsonArray list = new JsonArray();
                for (JsonObject station : stations) list.add(station);
                answer.add("stations", list);
                break;
            }
            case "/weather/local/past":
                answer.add("data", pastMonth(nearest(places, number(request, "lat"), number(request, "lng")),
                        (int) number(request, "year"), (int) number(request, "month")));
                break;
            case "/req/search":
            case "/req/address":
                answer = vworld(path, places, query);
                break;
            default:
                StandInServer.sendJson(exchange, 404, "{\"resultCode\":\"9999\"}");
                return;
        }
        StandInServer.sendJson(exchange, 200, answer.toString());
    }

    /** Ten days from tomorrow at the place's normals for each day's month; wet months get rain in the afternoon. */
    static JsonObject midTerm(JsonObject place, LocalDate today) {
        JsonArray normals = place.getAsJsonArray("monthly");
        JsonArray forecasts = new JsonArray();
        for (int i = 1; i <= 10; i++) {
            LocalDate day = today.plusDays(i);
            JsonObject normal = normals.get(day.getMonthValue() - 1).getAsJsonObject();
            boolean wet = wet(normal);
            JsonObject forecast = new JsonObject();
            forecast.addProperty("fcstDate", String.format("%04d%02d%02d", day.getYear(), day.getMonthValue(), day.getDayOfMonth()));
            forecast.addProperty("weatherIconAm", 1);
            forecast.addProperty("weatherIconPm", wet ? 5 : 3);
            forecast.addProperty("precipitationProbabilityAm", wet ? 30 : 10);
            forecast.addProperty("precipitationProbabilityPm", wet ? 60 : 20);
            forecast.addProperty("minTemperature", number(normal, "minTemperature"));
            forecast.addProperty("maxTemperature", number(normal, "maxTemperature"));
            forecasts.add(forecast);
        }
        JsonObject result = new JsonObject();
        result.addProperty("baseTime", String.format("%04d%02d%02d0600", today.getYear(), today.getMonthValue(), today.getDayOfMonth()));
        result.add("forecasts", forecasts);
        return result;
    }

    /** A month whose normal precipitation passes 100 mm counts as wet. */
    static boolean wet(JsonObject normal) {
        return number(normal, "precipitation") > 100;
    }

    /** A nationwide-map slot: the sky code as icon, cloud cover and precipitation type split from it. */
    static JsonObject sky(int code, double temperature) {
        JsonObject slot = new JsonObject();
        slot.addProperty("sky", Math.min(code, 4));
        slot.addProperty("pty", code == 5 ? 1 : code == 6 ? 3 : code == 7 ? 2 : 0);
        slot.addProperty("weatherIcon", code);
        slot.addProperty("temperature", temperature);
        return slot;
    }

    /** The month's calendar weeks (Sunday first, days around it marked), each day at the place's normals for its month. */
    static JsonObject pastMonth(JsonObject place, int year, int month) {
        JsonArray normals = place.getAsJsonArray("monthly");
        LocalDate first = LocalDate.of(year, month, 1);
        LocalDate day = first.minusDays(first.getDayOfWeek().getValue() % 7);
        LocalDate end = first.plusMonths(1);
        JsonArray days = new JsonArray();
        while (day.isBefore(end) || day.getDayOfWeek().getValue() % 7 != 0) {
            JsonObject normal = normals.get(day.getMonthValue() - 1).getAsJsonObject();
            JsonObject weather = new JsonObject();
            weather.addProperty("weatherIcon", wet(normal) ? 7 : 1);
            weather.addProperty("maxTemperature", number(normal, "maxTemperature"));
            weather.addProperty("minTemperature", number(normal, "minTemperature"));
            weather.addProperty("precipitation", Math.round(number(normal, "precipitation") / day.lengthOfMonth() * 10) / 10.0);
            JsonObject item = new JsonObject();
            item.addProperty("dayOfWeek", day.getDayOfWeek().getValue() % 7 + 1);
            item.addProperty("month", day.getMonthValue());
            item.addProperty("date", day.getDayOfMonth());
            item.addProperty("thisMonth", day.getMonthValue() == month);
            item.add("pastWeather", weather);
            days.add(item);
            day = day.plusDays(1);
        }
        JsonArray years = new JsonArray();
        for (int y = year - 5; y <= year; y++) years.add(y);
        JsonArray months = new JsonArray();
        for (int m = 1; m <= 12; m++) months.add(m);
        JsonObject result = new JsonObject();
        result.addProperty("selectedYear", year);
        result.addProperty("selectedMonth", month);
        result.add("pastYearList", years);
        result.add("pastMonthList", months);
        result.add("pastWeatherCalList", days);
        return result;
    }

    /** VWorld's search (places whose names hold the query) and reverse address (the nearest place). */
    static JsonObject vworld(String path, JsonArray places, Map<String, String> query) {
        JsonObject response = new JsonObject();
        response.addProperty("status", "OK");
        // No key parameter is checked for either VWorld request here, unlike the VWorld service,
        // which refuses requests without a registered key; this search also returns every matching
        // place at once, whatever page or size is asked.
        if (path.endsWith("/search")) {
            String text = query.getOrDefault("query", "").toLowerCase();
            JsonArray items = new JsonArray();
            for (JsonElement element : places) {
                JsonObject place = element.getAsJsonObject();
                if (text.isEmpty() || !HubHandler.string(place, "fullName").toLowerCase().contains(text)) continue;
                JsonObject point = new JsonObject();
                point.addProperty("x", String.valueOf(number(place, "longitude")));
                point.addProperty("y", String.valueOf(number(place, "latitude")));
                JsonObject address = new JsonObject();
                address.addProperty("parcel", HubHandler.string(place, "fullName") + " 1-1");
                JsonObject item = new JsonObject();
                item.addProperty("id", HubHandler.string(place, "placeId"));
                item.add("point", point);
                item.add("address", address);
                items.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("items", items);
            response.add("result", result);
            if (items.size() == 0) response.addProperty("status", "NOT_FOUND");
        } else {
            String[] point = query.getOrDefault("point", "0,0").split(",");
            JsonObject place = nearest(places, Double.parseDouble(point[1]), Double.parseDouble(point[0]));
            JsonObject structure = new JsonObject();
            structure.addProperty("level1", HubHandler.string(place, "level1"));
            structure.addProperty("level2", HubHandler.string(place, "level2"));
            JsonObject item = new JsonObject();
            item.add("structure", structure);
            JsonArray result = new JsonArray();
            result.add(item);
            response.add("result", result);
        }
        JsonObject answer = new JsonObject();
        answer.add("response", response);
        return answer;
    }

    static JsonObject nearest(JsonArray places, double lat, double lng) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement element : places) {
            JsonObject place = element.getAsJsonObject();
            double distance = km(lat, lng, number(place, "latitude"), number(place, "longitude"));
            if (distance < bestKm) {
                bestKm = distance;
                best = place;
            }
        }
        return best;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double number(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsDouble() : 0;
    }
}
