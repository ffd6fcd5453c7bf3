package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import codec.CryptoCodec;

/**
 * Stand-in for the ad server (stubs/): the real ad service is not rebuilt. It listens on 127.0.0.1,
 * decrypts and prints what it receives, and encrypts its answers with the project's own codec.
 * Each route is one entry of {@link #routes}, keyed by its path; a route is added with one line in
 * the constructor and one method. Run: {@code java adserver.AdServer <port>}.
 */
public class AdServer {
    /** The ads it serves, by slot id; "{base}" in it stands for this server's base URL. */
    public static final String INVENTORY = "stubs/server/ad_inventory.json";

    /** One route: answers an exchange. */
    public interface Route {
        void answer(Exchange exchange) throws Exception;
    }

    /** What a route sees of a request, and how it answers. */
    public static final class Exchange {
        public final HttpExchange http;
        public final Map<String, String> query = new HashMap<>();
        public final byte[] body;

        Exchange(HttpExchange http) throws Exception {
            this.http = http;
            String raw = http.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            InputStream in = http.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            body = out.toByteArray();
        }

        public void reply(int code, String contentType, byte[] data) throws Exception {
            http.getResponseHeaders().set("Content-Type", contentType);
            http.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
            http.getResponseBody().write(data);
            http.close();
        }

        /** Answers 200 with the text encrypted by the project's codec. */
        public void replyEncrypted(String text) throws Exception {
            reply(200, "text/plain", CryptoCodec.encrypt(text).getBytes(StandardCharsets.UTF_8));
        }
    }

    public final Map<String, Route> routes = new HashMap<>();
    /** Each request's path and decrypted content, in arrival order. */
    public final List<String> received = new ArrayList<>();
    public final HttpServer server;

    public AdServer(int port) throws Exception {
        routes.put("/sdk/init", this::sdkInit);
        routes.put("/ad/request", this::adRequest);
        ShowRoutes.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", http -> {
            try {
                String path = http.getRequestURI().getPath().replaceAll("/+$", "");
                // a route answers its path and the paths below it (/img/logo1.png)
                Route route = routes.getOrDefault(path, routes.get(path.substring(0, Math.max(0, path.lastIndexOf('/')))));
                if (route == null) {
                    record(path, "(no route)");
                    http.sendResponseHeaders(404, -1);
                    http.close();
                } else {
                    route.answer(new Exchange(http));
                }
            } catch (Exception e) {
                e.printStackTrace();
                http.sendResponseHeaders(500, -1);
                http.close();
            }
        });
        server.start();
    }

    /** The base URL the SDK is pointed at (the jalvovia.server property). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void record(String path, String content) {
        received.add(path + " " + content);
        System.out.println("[ad server] " + path + " " + content);
    }

    /** GET /sdk/init/?a=encrypted common parameters: answers the SDK's settings. */
    void sdkInit(Exchange exchange) throws Exception {
        record("/sdk/init", CryptoCodec.decrypt(exchange.query.get("a")));
        exchange.replyEncrypted("{\"success\":true,\"code\":\"0\",\"desc\":\"\",\"data\":"
                + "{\"installChkDelay\":0,\"schemeList\":[\"weixin://\",\"alipays://\"]}}");
    }

    /**
     * POST /ad/request, body the encrypted bid request: answers up to imp.count ads of the slot
     * imp.tagid from the inventory file, or "no ad" with no body for a slot it lacks.
     */
    void adRequest(Exchange exchange) throws Exception {
        String text = CryptoCodec.decrypt(new String(exchange.body, StandardCharsets.UTF_8));
        record("/ad/request", text);
        JSONObject request = new JSONObject(text);
        JSONObject imp = request.getJSONObject("imp");
        String inventory = new String(Files.readAllBytes(Paths.get(INVENTORY)), StandardCharsets.UTF_8);
        JSONObject group = new JSONObject(inventory.replace("{base}", baseUrl())).optJSONObject(imp.optString("tagid"));
        if (group == null) {
            exchange.replyEncrypted("{\"code\":1,\"message\":\"no ad\"}");
            return;
        }
        JSONArray ads = group.getJSONArray("ads");
        while (ads.length() > imp.optInt("count", 1)) {
            ads.remove(ads.length() - 1);
        }
        JSONObject body = new JSONObject().put("id", request.optString("id")).put("groups", new JSONArray().put(group));
        exchange.replyEncrypted(new JSONObject().put("code", 0).put("message", "").put("body", body).toString());
    }

    public static void main(String[] args) throws Exception {
        AdServer server = new AdServer(Integer.parseInt(args[0]));
        System.out.println("[ad server] listening on " + server.baseUrl());
    }
}
