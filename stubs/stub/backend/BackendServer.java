/*
 * Stand-in for the app's backend servers (not part of the app): a plain HTTP server on 127.0.0.1 and
 * a free port, with an in-memory store. Each part of the app adds the paths its code calls in its
 * own routes class (see routes()). start() hands the server's address to the app through the system
 * property BASE_URL_PROPERTY, which the code that builds a base URL reads.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** The system property that holds the base URL, "http://127.0.0.1:PORT/". */
    public static final String BASE_URL_PROPERTY = "guardcloud.base.url";

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static BackendServer running;

    public final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;

    /** What a handler gets: the method, path, query and form or JSON body of one request. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final byte[] body;
        public final String contentType;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            String type = headers.get("content-type");
            this.contentType = type == null ? "" : type;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body as a map (an empty map when the body is not a JSON object). */
        @SuppressWarnings("unchecked")
        public Map<String, Object> json() {
            String text = text().trim();
            if (!text.startsWith("{")) return new LinkedHashMap<>();
            return GSON.fromJson(text, LinkedHashMap.class);
        }

        /** Form fields (urlencoded body) and query parameters together, the body's winning. */
        public Map<String, String> params() {
            Map<String, String> all = new LinkedHashMap<>(query);
            if (contentType.startsWith("application/x-www-form-urlencoded")) all.putAll(parse(text()));
            return all;
        }

        public String param(String name) {
            String value = params().get(name);
            if (value == null) {
                Object fromJson = json().get(name);
                value = fromJson == null ? null : String.valueOf(fromJson);
            }
            return value;
        }
    }

    /** Answers one request: a String is sent as it is, anything else as JSON. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final String path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }

        boolean matches(String method, String path) {
            if (this.method != null && !this.method.equalsIgnoreCase(method)) return false;
            return this.path.endsWith("*") ? path.startsWith(this.path.substring(0, this.path.length() - 1)) : this.path.equals(path);
        }
    }

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        routes();
    }

    /** Each part's paths. */
    private void routes() {
        NewAppRoutes.register(this);
        OldAppRoutes.register(this);
        FpmRoutes.register(this);
        HybridRoutes.register(this);
    }

    /** Starts the stand-in once per process and points the app at it. */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            running.server.start();
        }
        System.setProperty(BASE_URL_PROPERTY, running.baseUrl());
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Adds a path; a path that ends in '*' takes every path under it that no exact path takes; a null method takes any. */
    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("//+", "/");
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        Request request = new Request(exchange.getRequestMethod(), path,
                parse(exchange.getRequestURI().getRawQuery()), headers, readAll(exchange.getRequestBody()));
        int status = 200;
        String body;
        String type = "application/json; charset=utf-8";
        Route route = null;
        for (Route r : routes) {
            if (r.matches(request.method, path) && (route == null || route.path.endsWith("*") && !r.path.endsWith("*"))) {
                route = r;
            }
        }
        if (route == null) {
            status = 404;
            body = "{\"message\":\"no such path: " + path + "\"}";
        } else {
            try {
                Object answer = route.handler.handle(request);
                body = answer instanceof String ? (String) answer : GSON.toJson(answer);
            } catch (Exception e) {
                status = 500;
                body = "{\"message\":" + GSON.toJson(String.valueOf(e)) + "}";
            }
        }
        if (body.startsWith("<!DOCTYPE html")) {
            type = "text/html; charset=utf-8";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
