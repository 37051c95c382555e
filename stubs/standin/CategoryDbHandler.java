/*
 * Stand-in for the server of the category content databases (S12, ScreenCategoryDBLoader):
 * GET categorydb/<name>.zip answers the database data/categorydb/<name>.db packed as a zip of one
 * entry; an unknown name gets 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class CategoryDbHandler implements HttpHandler {

    public static final String PATH = "/categorydb/";

    public final File dbDir;

    public CategoryDbHandler(File dbDir) {
        this.dbDir = dbDir;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length()).replaceFirst("\\.zip$", "");
        File db = new File(dbDir, name + ".db");
        if (name.contains("/") || !db.isFile()) {
            StandInServer.sendJson(exchange, 404, "{\"resultCode\":404}");
            return;
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            zip.putNextEntry(new ZipEntry(db.getName()));
            zip.write(Files.readAllBytes(db.toPath()));
            zip.closeEntry();
        }
        byte[] body = zipped.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
