/*
 * Stand-in for the score server (S8) that app.remote.ClientManager posts to: one form field
 * "param", the URL-encoded Base64 of the request JSON {"req": ...}; the reply is the URL-encoded
 * Base64 of {"req", "result_code", "data"}. Players, weekly scores, favourites, comments, visit
 * counts, achievements and winner addresses are kept in memory, seeded from score.json (players,
 * the current event, past weeks' rankings), and each of the 18 request kinds answers from them.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ScoreHandler implements HttpHandler {

    public static final String PATH = "/score/";

    private final Map<String, JsonObject> players = new LinkedHashMap<>();
    private final Map<String, Long> weeklyScores = new LinkedHashMap<>();
    private final Map<String, JsonArray> favorites = new LinkedHashMap<>();
    private final Map<String, JsonArray> comments = new LinkedHashMap<>();
    private final Map<String, JsonObject> achievements = new LinkedHashMap<>();
    private final List<JsonObject> winners = new ArrayList<>();
    private JsonObject event;
    private JsonArray pastWeeks;

    public ScoreHandler(File dataFile) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        event = seed.getAsJsonObject("event");
        pastWeeks = seed.getAsJsonArray("past_weeks");
        for (JsonElement player : seed.getAsJsonArray("players")) {
            JsonObject p = player.getAsJsonObject();
            weeklyScores.put(p.get("player_id").getAsString(), p.remove("weekly_score").getAsLong());
            players.put(p.get("player_id").getAsString(), p);
        }
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject request = readRequest(exchange);
        String req = request.has("req") ? request.get("req").getAsString() : "";
        JsonObject reply = new JsonObject();
        reply.addProperty("req", req);
        String result = "RESULT_OK";
        JsonElement data = null;
        String playerId = text(request, "player_id");
        String fromId = text(request, "from_player_id");
        switch (req) {
            case "REQ_GET_EVENT":
                data = event;
                break;
            case "REQ_SET_PLAYER_INFO": {
                JsonObject player = JsonParser.parseString(text(request, "player")).getAsJsonObject();
                players.put(player.get("player_id").getAsString(), player);
                data = player;
                break;
            }
            case "REQ_GET_PLAYER_INFO":
                data = players.get(playerId);
                break;
            case "REQ_DEL_PLAYER_INFO":
                if (players.remove(playerId) == null) result = "ERROR_NO_DATA";
                weeklyScores.remove(playerId);
                break;
            case "REQ_SET_FAVORITE":
            case "REQ_DEL_FAVORITE":
            case "REQ_GET_FAVORITE_LIST": {
                JsonArray list = favorites.computeIfAbsent(playerId, id -> new JsonArray());
                if (!req.equals("REQ_GET_FAVORITE_LIST")) removeFrom(list, fromId);
                if (req.equals("REQ_SET_FAVORITE") && players.containsKey(fromId)) {
                    JsonObject favorite = new JsonObject();
                    favorite.add("from_player", players.get(fromId));
                    favorite.addProperty("register_date", System.currentTimeMillis());
                    list.add(favorite);
                }
                data = list;
                break;
            }
            case "REQ_SET_COMMENT":
            case "REQ_GET_COMMENT_LIST": {
                JsonArray list = comments.computeIfAbsent(playerId, id -> new JsonArray());
                if (req.equals("REQ_SET_COMMENT") && players.containsKey(fromId)) {
                    JsonObject comment = new JsonObject();
                    comment.add("from_player", players.get(fromId));
                    comment.addProperty("comment", text(request, "comment"));
                    comment.addProperty("register_date", request.get("date").getAsLong());
                    list.add(comment);
                }
                data = list;
                break;
            }
            case "REQ_SET_VISIT_COUNT":
            case "REQ_GET_VISIT_COUNT": {
                JsonObject player = players.get(playerId);
                if (player == null) {
                    result = "ERROR_NO_DATA";
                    break;
                }
                long visits = player.has("visit_count") ? player.get("visit_count").getAsLong() : 0;
                if (req.equals("REQ_SET_VISIT_COUNT") && !playerId.equals(fromId)) player.addProperty("visit_count", ++visits);
                data = new JsonPrimitive(visits);
                break;
            }
            case "REQ_SET_ACHIEVEMENT": {
                JsonObject list = JsonParser.parseString(text(request, "achievement")).getAsJsonObject();
                String id = list.getAsJsonObject("player").get("player_id").getAsString();
                list.remove("comment");
                list.remove("favorite");
                achievements.put(id, list);
                data = achievementList(id);
                break;
            }
            case "REQ_GET_ACHIEVEMENT":
                data = achievementList(playerId);
                break;
            case "REQ_ADD_ACHIEVEMENT": {
                JsonObject unlocked = JsonParser.parseString(text(request, "achievement")).getAsJsonObject();
                JsonObject list = achievements.computeIfAbsent(playerId, id -> new JsonObject());
                String listName = list.has("achievement_ranking") && removeAchievement(list.getAsJsonArray("achievement_ranking"), unlocked)
                        ? "achievement_ranking" : "achievement_trophy";
                if (!list.has(listName)) list.add(listName, new JsonArray());
                removeAchievement(list.getAsJsonArray(listName), unlocked);
                list.getAsJsonArray(listName).add(unlocked);
                data = achievementList(playerId);
                break;
            }
            case "REQ_SET_WEEKLY_SCORE": {
                JsonObject player = JsonParser.parseString(text(request, "player")).getAsJsonObject();
                String id = player.get("player_id").getAsString();
                players.put(id, player);
                weeklyScores.put(id, request.get("weekly_score").getAsLong());
                for (JsonElement rank : currentWeek().getAsJsonArray("rank")) {
                    if (id.equals(rank.getAsJsonObject().getAsJsonObject("player").get("player_id").getAsString())) data = rank;
                }
                break;
            }
            case "REQ_GET_CURRENT_WEEKLY_RANK_INFO": {
                JsonArray current = new JsonArray();
                current.add(currentWeek());
                data = current;
                break;
            }
            case "REQ_GET_WEEKLY_RANK_INFO": {
                JsonObject list = new JsonObject();
                list.add("mLastWeeklyRankInfoList", pastWeeks);
                list.add("mCurrentWeeklyRankInfo", currentWeek());
                data = list;
                break;
            }
            case "REQ_SET_WEEKLY_WINNER_INFO":
                winners.add(JsonParser.parseString(text(request, "winner_info")).getAsJsonObject());
                break;
            default:
                result = "ERROR_INVALID_PARAM";
        }
        if (data == null && result.equals("RESULT_OK") && !req.equals("REQ_SET_WEEKLY_WINNER_INFO")) result = "ERROR_NO_DATA";
        reply.addProperty("result_code", result);
        if (data != null) reply.add("data", data);
        byte[] body = URLEncoder.encode(Base64.getEncoder().encodeToString(reply.toString().getBytes(StandardCharsets.UTF_8)), "UTF-8")
                .getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The form field "param", decoded down to the request JSON (the client URL-encodes it twice). */
    private static JsonObject readRequest(HttpExchange exchange) throws IOException {
        String form;
        try (InputStream in = exchange.getRequestBody()) {
            form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String pair : form.split("&")) {
            if (!pair.startsWith("param=")) continue;
            String value = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
            if (value.contains("%")) value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            return JsonParser.parseString(new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        return new JsonObject();
    }

    private static String text(JsonObject request, String key) {
        return request.has(key) ? request.get(key).getAsString() : "";
    }

    private static void removeFrom(JsonArray list, String fromId) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (fromId.equals(list.get(i).getAsJsonObject().getAsJsonObject("from_player").get("player_id").getAsString())) list.remove(i);
        }
    }

    private static boolean removeAchievement(JsonArray list, JsonObject achievement) {
        for (int i = 0; i < list.size(); i++) {
            if (achievement.get("achievementID").equals(list.get(i).getAsJsonObject().get("achievementID"))) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    /** A player's page: the player, their stored achievements, comments and favourites; null for an unknown player. */
    private JsonObject achievementList(String playerId) {
        if (!players.containsKey(playerId)) return null;
        JsonObject list = achievements.containsKey(playerId) ? achievements.get(playerId).deepCopy() : new JsonObject();
        list.add("player", players.get(playerId));
        list.add("comment", comments.getOrDefault(playerId, new JsonArray()));
        list.add("favorite", favorites.getOrDefault(playerId, new JsonArray()));
        return list;
    }

    /** This week's ranking: every player with a weekly score, highest first, with the current event. */
    private JsonObject currentWeek() {
        List<Map.Entry<String, Long>> ranked = new ArrayList<>(weeklyScores.entrySet());
        ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JsonArray ranks = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject rank = new JsonObject();
            rank.add("player", players.get(ranked.get(i).getKey()));
            rank.addProperty("rank", i + 1);
            rank.addProperty("score", ranked.get(i).getValue());
            ranks.add(rank);
        }
        JsonObject week = new JsonObject();
        week.addProperty("no", pastWeeks.size() + 1);
        week.add("rank", ranks);
        week.add("event", event);
        return week;
    }
}
