/*
 * Stand-in for the ad networks' own servers (S3): ads are not rebuilt, so every ad request,
 * whatever the network (/ads/<network>/...), gets a well-formed answer without an ad ("no fill").
 * It counts the requests per network.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdHostHandler implements HttpHandler {

    public static final String PATH = "/ads/";

    public final Map<String, AtomicInteger> requests = new ConcurrentHashMap<String, AtomicInteger>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String rest = exchange.getRequestURI().getPath().substring(PATH.length());
        String network = rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest;
        requests.computeIfAbsent(network, k -> new AtomicInteger()).incrementAndGet();
        byte[] body = ("{\"client\":[],\"ads\":[],\"resultCode\":204,\"resultMsg\":\"no fill\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
