/*
 * Stand-in for the servers the app calls, run on this machine (127.0.0.1, a free port) with the
 * JDK's HTTP server: one handler per server group, each under its own path prefix, answering from
 * the request and from the data files in its data folder (stubs/standin/data by default).
 * pointAppAtMe() sets the system property each group's client reads for its address.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class StandInServer {

    public final HttpServer server;
    public final File dataDir;
    public final AdConfigHandler adConfig;
    public final AdHostHandler adHost;
    public final HubHandler hub;
    public final ThemeHandler theme;

    /** Property each client (HTTP ad loaders, ipify lookup, version check, contents hub, news, screen config, weather and its map, VWorld, photo themes, tourism, scores) reads for its server, and the path here. */
    private static final String[][] SERVER_PROPERTIES = {
            {"admixer.server", ""}, {"criteo.server", ""}, {"ipify.server", ""}, {"version.server", "/"},
            {"contentshub.server", "/"}, {"chub.news.server", NewsHandler.PATH}, {"screen.config.server", "/"},
            {"weather.server", "/"}, {"weather.map.server", "/"}, {"vworld.server", "/req/"}, {"theme.server", ThemeHandler.PATH}, {"tourism.server", "/"},
            {"dable.server", AdHostHandler.PATH + "dable"},
            {"tpmn.server", AdHostHandler.PATH + "tpmn/appbanner.tpmn"},
            {"finewords.cpc.server", AdHostHandler.PATH + "finewords/"}, {"score.server", ScoreHandler.PATH}};

    private StandInServer(HttpServer server, File dataDir) throws IOException {
        this.server = server;
        this.dataDir = dataDir;
        this.adConfig = new AdConfigHandler(new File(dataDir, "ad-config.json"));
        this.adHost = new AdHostHandler();
        server.createContext(AdConfigHandler.PATH, adConfig);
        server.createContext(AdHostHandler.PATH, adHost);
        for (String path : AdHostHandler.ROOT_PATHS) server.createContext(path, adHost);
        server.createContext(IpHandler.PATH, new IpHandler());
        server.createContext(VersionHandler.PATH, new VersionHandler(new File(dataDir, "versions.json")));
        this.hub = new HubHandler(dataDir);
        for (String path : HubHandler.PATHS) server.createContext(path, hub);
        server.createContext(NewsHandler.PATH, new NewsHandler(dataDir));
        server.createContext(ScreenConfigHandler.PATH, new ScreenConfigHandler(new File(dataDir, "screen-config.json")));
        WeatherHandler weather = new WeatherHandler(new File(dataDir, "weather.json"));
        for (String path : WeatherHandler.PATHS) server.createContext(path, weather);
        this.theme = new ThemeHandler(new File(dataDir, "theme.json"));
        server.createContext(ThemeHandler.PATH, theme);
        server.createContext(HumorHandler.PATH, new HumorHandler(new File(dataDir, "humor.json")));
        server.createContext(TourismHandler.PATH, new TourismHandler(new File(dataDir, "tourism.json")));
        server.createContext(ScoreHandler.PATH, new ScoreHandler(new File(dataDir, "score.json")));
        server.createContext(CategoryDbHandler.PATH, new CategoryDbHandler(new File(dataDir, "categorydb")));
    }

    public static StandInServer start(File dataDir) throws IOException {
        return start(dataDir, 0);
    }

    /** On the given port of this machine (0: any free one), e.g. to come back where clients point. */
    public static StandInServer start(File dataDir, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StandInServer standIn = new StandInServer(http, dataDir);
        http.start();
        return standIn;
    }

    /** The data folder the project keeps, or the "standin.data" property. */
    public static File defaultDataDir() {
        return new File(System.getProperty("standin.data", "stubs/standin/data"));
    }

    /** This server's address as the caller reached it. */
    static String base(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    /** A data file's JSON object, its "{base}" made this server's address. */
    static JsonObject readData(File file, HttpExchange exchange) throws IOException {
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(json.replace("{base}", base(exchange))).getAsJsonObject();
    }

    /** Answers with a JSON body (UTF-8) and the given status. */
    static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points each server group's client at this server. */
    public void pointAppAtMe() {
        System.setProperty("finead.config.url", baseUrl() + AdConfigHandler.PATH);
        System.setProperty("fennera.server", baseUrl() + AdHostHandler.PATH + "fennera");
        for (String[] host : SERVER_PROPERTIES) System.setProperty(host[0], baseUrl() + host[1]);
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("finead.config.url");
        System.clearProperty("fennera.server");
        for (String[] host : SERVER_PROPERTIES) System.clearProperty(host[0]);
    }
}
