/*
 * Stand-in for the ad networks' own servers (S3): ads are not rebuilt, so every ad request,
 * whatever the network (/ads/<network>/..., or the root paths ROOT_PATHS), gets a well-formed answer without an ad ("no fill"):
 * a successful answer (resultCode 200) whose ad lists are empty, as the clients read an answer with no ads.
 * It counts the requests per network.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdHostHandler implements HttpHandler {

    public static final String PATH = "/ads/";
    public static final String[] ROOT_PATHS = {"/rtb/", "/cdb", "/whisper/"};

    public final Map<String, AtomicInteger> requests = new ConcurrentHashMap<String, AtomicInteger>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // Networks whose clients send absolute paths (AdMixer /rtb/..., Criteo /cdb, /whisper/...)
        // are named by their first path segment.
        String path = exchange.getRequestURI().getPath();
        String rest = path.startsWith(PATH) ? path.substring(PATH.length()) : path.substring(1);
        String network = rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest;
        requests.computeIfAbsent(network, k -> new AtomicInteger()).incrementAndGet();
        StandInServer.sendJson(exchange, 200, "{\"client\":[],\"ads\":[],\"data\":{\"cpcAds\":[]},\"resultCode\":200,\"resultMsg\":\"no fill\"}");
    }
}
