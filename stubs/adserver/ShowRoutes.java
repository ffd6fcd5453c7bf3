package adserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in ad server routes for shown ads (stubs/): tracking hits, the event log, the ads' images,
 * a landing page and a stand-in APK.
 */
final class ShowRoutes {

    static void register(AdServer server) {
        // GET /track?e=<event>&…: prints the hit with the SDK's macros filled in.
        server.routes.put("/track", exchange -> {
            server.record("/track", exchange.http.getRequestURI().getRawQuery());
            exchange.reply(200, "text/plain", new byte[0]);
        });
        // GET /log?reqId=…&type=…&eventType=…: the SDK's event log.
        server.routes.put("/log", exchange -> {
            server.record("/log", "reqId=" + exchange.query.get("reqId") + " type=" + exchange.query.get("type")
                    + " eventType=" + exchange.query.get("eventType"));
            exchange.reply(200, "text/plain", new byte[0]);
        });
        // GET /img/<name>.png: the plain PNGs in stubs/server/img.
        server.routes.put("/img", exchange -> {
            Path file = Paths.get("stubs/server/img").resolve(fileName(exchange));
            server.record("/img", file.getFileName().toString());
            if (Files.isRegularFile(file)) {
                exchange.reply(200, "image/png", Files.readAllBytes(file));
            } else {
                exchange.reply(404, "text/plain", new byte[0]);
            }
        });
        server.routes.put("/landing", exchange -> {
            server.record("/landing", "ad=" + exchange.query.get("ad"));
            exchange.reply(200, "text/html; charset=utf-8", ("<html><head><title>Ad " + exchange.query.get("ad")
                    + "</title></head><body><h1>Landing page of ad " + exchange.query.get("ad") + "</h1></body></html>")
                    .getBytes(StandardCharsets.UTF_8));
        });
        // GET /apk/<name>.apk: 64 KB served as an APK (no real package), slowly, so its progress shows.
        server.routes.put("/apk", exchange -> {
            server.record("/apk", fileName(exchange));
            exchange.http.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.http.sendResponseHeaders(200, 64 * 1024);
            for (int i = 0; i < 8; i++) {
                Thread.sleep(150);
                exchange.http.getResponseBody().write(new byte[8 * 1024]);
            }
            exchange.http.close();
        });
    }

    static String fileName(AdServer.Exchange exchange) {
        String path = exchange.http.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
