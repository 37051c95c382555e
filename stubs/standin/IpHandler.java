/*
 * Stand-in for the public-IP lookup (ipify, S3): GET /?format=json answers the caller's address as
 * this server sees it, {"ip":"..."}. Other paths not served elsewhere get 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

public final class IpHandler implements HttpHandler {

    public static final String PATH = "/";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!PATH.equals(exchange.getRequestURI().getPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        // The query string is ignored, so every request for / gets JSON, unlike ipify, which
        // answers plain text unless format=json is asked for.
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        StandInServer.sendJson(exchange, 200, "{\"ip\":\"" + ip + "\"}");
    }
}
