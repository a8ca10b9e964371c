// Stand-in for the chat widget's server (the live-chat vendor's backend): not served by any registry. It serves
// the widget page that the chat SDK's WebView loads (GET /widget) and takes the visitors' keep-alive pings
// (POST /ping {"visitorId": ...}), counting them per visitor. It listens on 127.0.0.1 at the port of the app's
// setting com.dranorex.hfcvsdk.SERVER_URL (manifest meta-data).
package com.smart.app.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pings are counted per visitor in a map guarded by this object's monitor: the /ping handler goes
 * through recordPing, which raises the count and wakes any thread blocked in awaitPings, so a test
 * can wait for the app's keep-alives instead of polling getPingCount. A ping that is not a POST,
 * or whose body holds no quoted visitorId, gets 400 and is not counted. stop may be called more
 * than once, since it clears the server after stopping it.
 */
public class ChatServerStub {

    private static final Pattern VISITOR_ID = Pattern.compile("\"visitorId\"\\s*:\\s*\"([^\"]*)\"");

    /**
     * The widget page: the functions the app evaluates (setVisitorInfo, setAndroidDeviceToken,
     * setSessionActiveStatus, refreshChatBox, connect, disconnect) and its reports to the app's
     * AndroidWidgetEventListener. "Start chat" waits for an agent, who answers two seconds later.
     */
    private static final String WIDGET_PAGE = "<!DOCTYPE html>\n"
            + "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n"
            + "<title>Chat</title></head><body>\n"
            + "<h3 id=\"greeting\">Chat with us</h3><p id=\"status\"></p>\n"
            + "<button id=\"start\">Start chat</button> <button id=\"end\">End chat</button> <button id=\"close\">Close</button>\n"
            + "<script>\n"
            + "(function () {\n"
            + "  var app = window.AndroidWidgetEventListener;\n"
            + "  var visitor = {}, deviceToken = null, sessionActive = false, connected = false;\n"
            + "  var visitorId = localStorage.getItem('visitorId');\n"
            + "  if (!visitorId) {\n"
            + "    visitorId = 'v-' + Date.now().toString(36) + Math.random().toString(36).slice(2, 6);\n"
            + "    localStorage.setItem('visitorId', visitorId);\n"
            + "  }\n"
            + "  var state = localStorage.getItem('visitorState') || 'idle';\n"
            + "  function show() {\n"
            + "    document.getElementById('greeting').textContent = 'Chat with us' + (visitor.name ? ', ' + visitor.name : '');\n"
            + "    document.getElementById('status').textContent = state + (connected ? ', connected' : '')\n"
            + "        + (sessionActive ? ', session active' : '') + (deviceToken ? ', notifications on' : '');\n"
            + "  }\n"
            + "  function report(newState) {\n"
            + "    state = newState;\n"
            + "    localStorage.setItem('visitorState', state);\n"
            + "    show();\n"
            + "    if (app) app.onWidgetEvent(JSON.stringify({visitorId: visitorId, visitorState: state,\n"
            + "        chatStarted: state === 'waiting_for_agent' || state === 'chatting'}));\n"
            + "  }\n"
            + "  window.setVisitorInfo = function (info) { visitor = info || {}; show(); };\n"
            + "  window.setAndroidDeviceToken = function (token) { deviceToken = token; show(); };\n"
            + "  window.setSessionActiveStatus = function (active) { sessionActive = !!active; show(); };\n"
            + "  window.refreshChatBox = function () { show(); return Promise.resolve(state); };\n"
            + "  window.connect = function () { connected = true; show(); };\n"
            + "  window.disconnect = function () { connected = false; show(); };\n"
            + "  document.getElementById('start').onclick = function () {\n"
            + "    report('waiting_for_agent');\n"
            + "    setTimeout(function () { if (state === 'waiting_for_agent') report('chatting'); }, 2000);\n"
            + "  };\n"
            + "  document.getElementById('end').onclick = function () { report('ended'); };\n"
            + "  document.getElementById('close').onclick = function () { if (app) app.onWidgetClose(); };\n"
            + "  window.addEventListener('load', function () { show(); if (app) app.onWidgetLoaded(); });\n"
            + "})();\n"
            + "</script></body></html>\n";

    private final Map<String, Integer> mPings = new HashMap<>();
    private HttpServer mServer;

    /**
     * Starts serving on 127.0.0.1 at the given port.
     */
    public synchronized void start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/widget", exchange -> {
            if (!"GET".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, "text/plain", "");
                return;
            }
            reply(exchange, 200, "text/html; charset=utf-8", WIDGET_PAGE);
        });
        mServer.createContext("/ping", exchange -> {
            Matcher m = VISITOR_ID.matcher(readBody(exchange));
            if (!"POST".equals(exchange.getRequestMethod()) || !m.find()) {
                reply(exchange, 400, "application/json", "{}");
                return;
            }
            int count = recordPing(m.group(1));
            reply(exchange, 200, "application/json", "{\"visitorId\":\"" + m.group(1) + "\",\"pings\":" + count + "}");
        });
        mServer.start();
    }

    public synchronized void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
    }

    /**
     * @return how many pings the visitor has sent so far
     */
    public synchronized int getPingCount(String visitorId) {
        Integer count = mPings.get(visitorId);
        return count == null ? 0 : count;
    }

    /**
     * Waits until the visitor has sent at least {@code count} pings.
     *
     * @return whether they arrived within the time
     */
    public synchronized boolean awaitPings(String visitorId, int count, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (getPingCount(visitorId) < count) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    private synchronized int recordPing(String visitorId) {
        int count = getPingCount(visitorId) + 1;
        mPings.put(visitorId, count);
        notifyAll();
        return count;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
