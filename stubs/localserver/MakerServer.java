// Stand-in for the maker's servers (game login / order server, push, collect, crash upload, patch download), which
// can't be reached here: one small HTTP server on this machine. Each route answers from the request it gets and
// records it; sdk.xml's domain settings point the SDK at it (http://127.0.0.1:PORT).
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MakerServer {
    public static final int DEFAULT_PORT = 18080;

    /** A request as a route sees it: path, query and form fields, raw body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }
    }

    /** What a route answers. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Route {
        /** Answers the request, or returns null when it is not this route's. */
        Reply answer(Request request) throws IOException;
    }

    private static final List<Route> ROUTES = new ArrayList<>();
    public static final List<Request> RECEIVED = new ArrayList<>();
    private static HttpServer server;

    private MakerServer() {}

    public static synchronized void route(Route route) {
        ROUTES.add(route);
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", MakerServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), String.join(",", v)));
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            request.body = out.toByteArray();
        }
        String type = request.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(request.body, StandardCharsets.UTF_8), request.params);
        }
        Reply reply = null;
        synchronized (MakerServer.class) {
            RECEIVED.add(request);
            for (Route route : ROUTES) {
                reply = route.answer(request);
                if (reply != null) break;
            }
        }
        if (reply == null) reply = new Reply(404, "text/plain", ("no route for " + request.path).getBytes());
        System.out.println("[server] " + request.method + " " + request.path + " -> " + reply.status);
        exchange.getResponseHeaders().add("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
