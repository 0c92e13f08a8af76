package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the product's backend servers, which can't be had: one small HTTP server on
 * 127.0.0.1 (a free port) answering each call the app makes with the JSON its code reads.
 * Each area adds its routes in its own file in this package, registered from {@link #registerRouteFiles()}.
 * The app reaches it through the HTTP client's base-URL override (net's setting).
 */
public final class StubServer {

    /** Answers one call: the path, the query parameters and the request body give the response body (JSON). */
    public interface Route {
        String answer(String path, Map<String, String> query, String body);
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final ThreadLocal<HttpExchange> EXCHANGE = new ThreadLocal<>();
    private static final ThreadLocal<byte[]> RAW_BODY = new ThreadLocal<>();
    private static final ThreadLocal<Integer> STATUS = new ThreadLocal<>();
    private static final ThreadLocal<byte[]> BYTES_ANSWER = new ThreadLocal<>();
    private static HttpServer server;
    private static String baseUrl;

    private StubServer() {
    }

    /** The one list of route files: each area's file registers its routes here. */
    private static void registerRouteFiles() {
        ShellRoutes.register();
        PayRoutes.register();
        NetRoutes.register();
        FoundationRoutes.register();
        HybridRoutes.register();
        ImRoutes.register();
        UploadRoutes.register();
    }

    /** Starts the server once on 127.0.0.1 and returns its base URL, e.g. http://127.0.0.1:41234 */
    public static synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.createContext("/", StubServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            registerRouteFiles();
            s.start();
            server = s;
            baseUrl = "http://127.0.0.1:" + s.getAddress().getPort();
            return baseUrl;
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** The base URL, or null before {@link #start()}. */
    public static synchronized String baseUrl() {
        return baseUrl;
    }

    /** Adds (or replaces) the route for a path prefix; the longest matching prefix answers. */
    public static void route(String pathPrefix, Route route) {
        ROUTES.put(pathPrefix, route);
    }

    /** For the answering route: the reply's HTTP status (200 unless set). */
    public static void status(int code) {
        STATUS.set(code);
    }

    /** For the answering route: answer these bytes of that content type instead of the returned text. */
    public static void bytesAnswer(byte[] bytes, String contentType) {
        BYTES_ANSWER.set(bytes);
        STATUS.set(200);
        EXCHANGE.get().getResponseHeaders().set("Content-Type", contentType);
    }

    /** For the answering route: a header of the request, or null. */
    public static String header(String name) {
        HttpExchange exchange = EXCHANGE.get();
        return exchange == null ? null : exchange.getRequestHeaders().getFirst(name);
    }

    /** For the answering route: the request body's bytes as received (binary uploads). */
    public static byte[] rawBody() {
        return RAW_BODY.get();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        EXCHANGE.set(exchange);
        RAW_BODY.set(raw);
        STATUS.remove();
        BYTES_ANSWER.remove();
        Route best = null;
        int bestLength = -1;
        for (Map.Entry<String, Route> e : ROUTES.entrySet()) {
            if (path.startsWith(e.getKey()) && e.getKey().length() > bestLength) {
                best = e.getValue();
                bestLength = e.getKey().length();
            }
        }
        int status = 200;
        String answer;
        if (best == null) {
            status = 404;
            answer = "{\"error\":\"no stub route for " + path.replace("\"", "") + "\"}";
        } else {
            try {
                answer = best.answer(path, query, body);
                if (STATUS.get() != null) {
                    status = STATUS.get();
                }
            } catch (RuntimeException e) {
                status = 500;
                answer = "{\"error\":\"" + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}";
            } finally {
                EXCHANGE.remove();
                RAW_BODY.remove();
                STATUS.remove();
            }
            if (answer == null) {
                status = 404;
                answer = "{}";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        if (BYTES_ANSWER.get() != null) {
            bytes = BYTES_ANSWER.get();
            BYTES_ANSWER.remove();
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
