/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * A small HTTP server on 127.0.0.1 (JDK HttpServer + Gson) written from the app's Retrofit interfaces and beans.
 * One router by method + path: exact segments, "{name}" segments, and a trailing "**" for prefixes; the most
 * specific route wins. Endpoints are registered by the *Endpoints classes; each area adds its own class and one
 * line in the constructor. Requests run one at a time under the Store's lock, so what one request changes is
 * what the next one sees.
 *
 * From a test:
 *   StubServer server = new StubServer().start(0);   // ephemeral port
 *   String base = server.baseUrl();                   // "http://127.0.0.1:PORT/"
 *   ... server.store() ...                            // seed / inspect state
 *   server.stop();
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;

    public StubServer() {
        this(new Store());
    }

    public StubServer(Store store) {
        this.store = store;
        HostEndpoints.register(this);
        StartEndpoints.register(this);
        UserEndpoints.register(this);
        FollowEndpoints.register(this);
        MyEndpoints.register(this);
        FileEndpoints.register(this);
        DataGatherEndpoints.register(this);
        TopicEndpoints.register(this);
        MessageEndpoints.register(this);
        PlayerEndpoints.register(this);
        MoneyEndpoints.register(this);
        FeedbackEndpoints.register(this);
        SearchEndpoints.register(this);
        TaskEndpoints.register(this);
        ShareEndpoints.register(this);
        ReleaseEndpoints.register(this);
        PostEndpoints.register(this);
        VideoEndpoints.register(this);
        AccountEndpoints.register(this);
        RecommendUserEndpoints.register(this);
        ProfileEndpoints.register(this);
        VipEndpoints.register(this);
        WalletEndpoints.register(this);
        FanGroupEndpoints.register(this);
        FeedEndpoints.register(this);
        WebEndpoints.register(this);
        TagEndpoints.register(this);
    }

    /** Starts listening on 127.0.0.1:port (0 = a free port) and points the store's host lists at this server. */
    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store.attach(baseUrl);
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }

    /** Every request served so far, as "METHOD path" with the normalised path (e.g. "GET management-admin"). */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** An endpoint anyone may call (no token needed). */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, false, handler));
    }

    /** An endpoint that needs the jwt-token of a known user (visitor or registered); otherwise code -11. */
    public void userRoute(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, true, handler));
    }

    /**
     * The one place request bodies are decoded. The app's CryptoInterceptor passes every non-empty body through
     * AesUtils.encrypt (with a blank key); plain JSON is accepted as it is.
     */
    String decodeBody(String raw) {
        return raw;
    }

    /** "/major-api//user/v1/token/" -> "major-api/user/v1/token". */
    static String normalize(String path) {
        String p = path == null ? "" : path.trim();
        p = p.replaceAll("/+", "/");
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.trim();
    }

    private void handle(HttpExchange exchange) throws IOException {
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        Reply reply;
        try {
            String method = head ? "GET" : exchange.getRequestMethod().toUpperCase();
            String path = normalize(exchange.getRequestURI().getPath());
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Map<String, List<String>> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v));
            byte[] raw = exchange.getRequestBody().readAllBytes();
            synchronized (store) {
                store.web.channelHeaders.add(headers.containsKey("channel") ? headers.get("channel").get(0) : null);
                Route route = null;
                Map<String, String> params = null;
                for (Route r : routes) {
                    Map<String, String> m = r.match(method, path);
                    if (m != null && (route == null || r.rank > route.rank)) {
                        route = r;
                        params = m;
                    }
                }
                if (route == null) {
                    reply = Reply.httpError(404, "no such endpoint: " + method + " " + path);
                } else {
                    String text = "";
                    JsonElement body = JsonNull.INSTANCE;
                    if (raw.length > 0) {
                        String utf8 = new String(raw, StandardCharsets.UTF_8);
                        try {
                            text = decodeBody(utf8);
                        } catch (RuntimeException e) {
                            text = utf8;
                        }
                        try {
                            body = JsonParser.parseString(text);
                        } catch (RuntimeException e) {
                            body = JsonNull.INSTANCE;
                        }
                    }
                    List<String> tokenHeader = headers.get("jwt-token");
                    String token = tokenHeader == null || tokenHeader.isEmpty() ? null : tokenHeader.get(0);
                    User user = store.userForToken(token);
                    Request request = new Request(method, path, params, query, headers, text, body, raw, token, user, store);
                    if (route.needsUser && user == null) {
                        reply = Reply.error(Reply.TOKEN_INVALID, "token invalid, please sign in again");
                    } else {
                        reply = route.handler.handle(request);
                    }
                }
                // Recorded once handled, so a test that sees the call also sees what it changed in the store.
                calls.add(method + " " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.httpError(500, "server error: " + e);
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        if (head) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
            exchange.sendResponseHeaders(reply.status, -1);
        } else {
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.putIfAbsent(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final boolean prefix;
        final boolean needsUser;
        final Handler handler;
        /** Higher wins: exact paths over "{name}" paths over "**" prefixes, longer prefixes first. */
        final int rank;

        Route(String method, String pattern, boolean needsUser, Handler handler) {
            this.method = method.toUpperCase();
            String p = normalize(pattern);
            this.prefix = p.equals("**") || p.endsWith("/**");
            if (prefix) {
                p = p.equals("**") ? "" : p.substring(0, p.length() - 3);
            }
            this.segments = p.isEmpty() ? new String[0] : p.split("/");
            this.needsUser = needsUser;
            this.handler = handler;
            int literal = 0;
            for (String s : segments) {
                if (!s.startsWith("{")) {
                    literal++;
                }
            }
            this.rank = prefix ? literal : 1000 + literal * 10 + (literal == segments.length ? 5 : 0);
        }

        /** Path parameters when method and path match (with "**" bound to the rest of the path), else null. */
        Map<String, String> match(String method, String path) {
            if (!this.method.equals(method)) {
                return null;
            }
            String[] parts = path.isEmpty() ? new String[0] : path.split("/");
            if (prefix ? parts.length <= segments.length : parts.length != segments.length) {
                return null;
            }
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    params.put(s.substring(1, s.length() - 1), parts[i]);
                } else if (!s.equals(parts[i])) {
                    return null;
                }
            }
            if (prefix) {
                params.put("**", String.join("/", java.util.Arrays.copyOfRange(parts, segments.length, parts.length)));
            }
            return params;
        }
    }

    /** Starts the server (port from the first argument, default a free one), prints its base URL and keeps running. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer server = new StubServer().start(port);
        System.out.println(server.baseUrl());
        new CountDownLatch(1).await();
    }
}
