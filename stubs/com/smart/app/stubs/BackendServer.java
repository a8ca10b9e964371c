// Stand-in for the SDK's backend server (the Copilot cloud: refer-a-friend, in-app messages, token refresh): not
// part of this tree and not served by any registry. A small stateful HTTP server on 127.0.0.1, written from the
// SDK's calls; its port comes from the app's setting (the com.cyvotia.ENVIRONMENT_URL meta-data) and its data from
// backend.json beside this file.
package com.smart.app.stubs;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The SDK's backend on 127.0.0.1 at the port of the app's {@code com.cyvotia.ENVIRONMENT_URL} setting.
 * <p>
 * State: {@code backend.json} (beside this class, copied into the build as a resource) is read afresh on every
 * {@link #start(Context)}; each area keeps its data in one top-level section of it ({@link #state(String)}), which
 * its handlers read and change. Requests are handled one at a time on the server's thread, so handlers need no
 * locking of their own.
 * <p>
 * How an area adds its endpoints:
 * <ol>
 * <li>write a handler class in this package (e.g. {@code RafBackend}) with a
 * {@code static void register(BackendServer server)} that calls {@link #route(String, String, Handler)} once per
 * endpoint, e.g. {@code server.route("GET", "/v4/raf/referrers/me", request -> ...)}; the path regex must match
 * the whole path (no query), its groups are {@link Request#group(int)};</li>
 * <li>add its one line {@code RafBackend.register(server);} in {@link #start(Context)} (marked below);</li>
 * <li>keep its data in its own section of backend.json ({@code server.state("raf")}).</li>
 * </ol>
 * Every request but those to routes added with {@link #routeWithoutAuth} first passes the shared check: one without an
 * {@code Authorization} header, or with an access token this server has revoked ({@link #revokeAccessToken}),
 * gets 401 with the error body the SDK parses ({@code {"errorCode":...,"message":...}}). Every request is recorded
 * once answered ({@link #requests()}, {@link #awaitRequests}) so tests can see what the app sent.
 */
public final class BackendServer {

    /** The setting (manifest meta-data) that holds the SDK's server URL. */
    public static final String URL_SETTING = "com.cyvotia.ENVIRONMENT_URL";

    /**
     * Answers one request of a route.
     */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final boolean needsAuth;
        final Handler handler;

        Route(String method, Pattern path, boolean needsAuth, Handler handler) {
            this.method = method;
            this.path = path;
            this.needsAuth = needsAuth;
            this.handler = handler;
        }
    }

    private static final Gson GSON = new Gson();

    private final HttpServer mServer;
    private final JsonObject mState;
    private final List<Route> mRoutes = new ArrayList<>();
    private final List<Request> mRequests = new ArrayList<>();
    private final Set<String> mRevokedTokens = new HashSet<>();

    private BackendServer(HttpServer server, JsonObject state) {
        mServer = server;
        mState = state;
    }

    /**
     * Starts the server at the port of the app's setting, with the data of backend.json.
     */
    public static BackendServer start(Context context) throws IOException {
        BackendServer server = new BackendServer(
                HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port(context)), 0),
                loadState());
        // Each area registers its routes here, one line each.
        AuthBackend.register(server);
        RafBackend.register(server);
        InappBackend.register(server);
        server.mServer.createContext("/", server::dispatch);
        server.mServer.start();
        return server;
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * The port of the URL in the app's setting.
     */
    public static int port(Context context) throws IOException {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            URL url = new URL(info.metaData.getString(URL_SETTING));
            return url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException(e);
        }
    }

    private static JsonObject loadState() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("backend.json")) {
            if (in == null) {
                throw new IOException("backend.json is not on the classpath");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Adds an endpoint behind the shared Authorization check.
     */
    public void route(String method, String pathRegex, Handler handler) {
        mRoutes.add(new Route(method, Pattern.compile(pathRegex), true, handler));
    }

    /**
     * Adds an endpoint that the SDK calls without credentials (the token refresh).
     */
    public void routeWithoutAuth(String method, String pathRegex, Handler handler) {
        mRoutes.add(new Route(method, Pattern.compile(pathRegex), false, handler));
    }

    /**
     * The data section of one area (a top-level object of backend.json; created empty if missing).
     */
    public JsonObject state(String section) {
        synchronized (mState) {
            if (!mState.has(section)) {
                mState.add(section, new JsonObject());
            }
            return mState.getAsJsonObject(section);
        }
    }

    /**
     * From now on a request carrying this access token gets 401 (an expired or replaced token).
     */
    public synchronized void revokeAccessToken(String accessToken) {
        mRevokedTokens.add(accessToken);
    }

    /**
     * The requests answered so far, oldest first.
     */
    public List<Request> requests() {
        synchronized (mRequests) {
            return new ArrayList<>(mRequests);
        }
    }

    /**
     * Waits until a request with this method and a path matching the regex has been answered and returns the first
     * such request, or null when none came within the time.
     */
    public Request awaitRequest(String method, String pathRegex, long timeoutMillis) throws InterruptedException {
        List<Request> found = awaitRequests(method, pathRegex, 1, timeoutMillis);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Waits until at least {@code count} requests with this method and a path matching the regex were answered and
     * returns all such requests, oldest first (fewer when the time ran out).
     */
    public List<Request> awaitRequests(String method, String pathRegex, int count, long timeoutMillis)
            throws InterruptedException {
        Pattern pattern = Pattern.compile(pathRegex);
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (mRequests) {
            while (true) {
                List<Request> found = new ArrayList<>();
                for (Request request : mRequests) {
                    if (request.method.equals(method) && pattern.matcher(request.path).matches()) {
                        found.add(request);
                    }
                }
                long left = end - System.currentTimeMillis();
                if (found.size() >= count || left <= 0) {
                    return found;
                }
                mRequests.wait(left);
            }
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        Response response;
        // Answered, then recorded, under one lock: a request a test sees is answered, and what a test changes before
        // it next looks at the requests holds for every answer after it.
        synchronized (mRequests) {
            try {
                response = answer(request);
            } catch (Exception e) {
                response = Response.error(500, "util.internalError", String.valueOf(e));
            }
            mRequests.add(request);
            mRequests.notifyAll();
        }
        byte[] body = response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        for (Map.Entry<String, String> header : response.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(response.code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Response answer(Request request) throws Exception {
        Route found = null;
        for (Route route : mRoutes) {
            Matcher matcher = route.path.matcher(request.path);
            if (route.method.equals(request.method) && matcher.matches()) {
                found = route;
                request.matcher = matcher;
                break;
            }
        }
        if ((found == null || found.needsAuth) && !isAuthorized(request)) {
            return Response.error(401, "auth.unauthorized", "Missing or expired credentials");
        }
        if (found == null) {
            return Response.error(404, "util.notFound", "No endpoint " + request.method + " " + request.path);
        }
        return found.handler.handle(request);
    }

    private synchronized boolean isAuthorized(Request request) {
        String authorization = request.header("Authorization");
        if (authorization == null || authorization.trim().isEmpty()) {
            return false;
        }
        int space = authorization.indexOf(' ');
        return !mRevokedTokens.contains(space < 0 ? authorization : authorization.substring(space + 1));
    }

    /**
     * One received request.
     */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final String body;
        private final Map<String, String> mHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        private Matcher matcher;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            path = exchange.getRequestURI().getPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                mHeaders.put(header.getKey(), header.getValue().isEmpty() ? "" : header.getValue().get(0));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            body = bytes.toString("UTF-8");
        }

        /** A request header (case-insensitive name), or null. */
        public String header(String name) {
            return mHeaders.get(name);
        }

        /** A group of the route's path regex. */
        public String group(int group) {
            return matcher.group(group);
        }

        /** The body parsed as a JSON object (an empty object for an empty body). */
        public JsonObject json() {
            return body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }

        @Override
        public String toString() {
            return method + " " + path;
        }
    }

    /**
     * What a handler answers: a status, a JSON body and extra headers.
     */
    public static final class Response {
        final int code;
        final String body;
        final Map<String, String> headers = new LinkedHashMap<>();

        private Response(int code, String body) {
            this.code = code;
            this.body = body;
        }

        /** A response whose body is the JSON of the given object (a JsonElement or any Gson-serializable value). */
        public static Response json(int code, Object body) {
            return new Response(code, body == null ? "" : GSON.toJson(body));
        }

        /** An error response with the body the SDK parses into ApiErrorBody. */
        public static Response error(int code, String errorCode, String message) {
            JsonObject body = new JsonObject();
            body.addProperty("errorCode", errorCode);
            body.addProperty("message", message);
            return json(code, body);
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
