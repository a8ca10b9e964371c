// Part of the stand-in for the SDK's backend server (see BackendServer): the in-app messages endpoints of the
// Copilot cloud, written from the SDK's Service calls and the responses its mappers read.
package com.smart.app.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * {@code GET /v4/inapp/config/} answers the configuration (activated flag, polling interval in seconds, touch
 * policy, authorization type); {@code GET /v4/inapp/messages} the messages not yet displayed;
 * {@code POST /v4/inapp/messages/{id}/displayed} marks a message displayed, so it is not sent again (an unknown id
 * gets 404 util.entityNotFound).
 * State (section "inapp" of backend.json): {@code config}, {@code messages} (each with its {@code id}) and
 * {@code displayed} (the ids marked displayed).
 */
final class InappBackend {

    private InappBackend() {
    }

    static void register(BackendServer server) {
        server.route("GET", "/v4/inapp/config/?", request -> config(server));
        server.route("GET", "/v4/inapp/messages", request -> messages(server));
        server.route("POST", "/v4/inapp/messages/([^/]+)/displayed", request -> displayed(server, request.group(1)));
    }

    private static BackendServer.Response config(BackendServer server) {
        return BackendServer.Response.json(200, server.state("inapp").get("config"));
    }

    private static BackendServer.Response messages(BackendServer server) {
        JsonObject inapp = server.state("inapp");
        JsonArray displayed = array(inapp, "displayed");
        JsonArray messages = new JsonArray();
        for (JsonElement message : array(inapp, "messages")) {
            if (!displayed.contains(message.getAsJsonObject().get("id"))) {
                messages.add(message);
            }
        }
        JsonObject body = new JsonObject();
        body.add("messages", messages);
        return BackendServer.Response.json(200, body);
    }

    private static BackendServer.Response displayed(BackendServer server, String id) {
        JsonObject inapp = server.state("inapp");
        for (JsonElement message : array(inapp, "messages")) {
            JsonElement messageId = message.getAsJsonObject().get("id");
            if (messageId != null && id.equals(messageId.getAsString())) {
                if (!array(inapp, "displayed").contains(messageId)) {
                    array(inapp, "displayed").add(messageId);
                }
                return BackendServer.Response.json(200, null);
            }
        }
        return BackendServer.Response.error(404, "util.entityNotFound", "No in-app message " + id);
    }

    private static JsonArray array(JsonObject parent, String name) {
        if (!parent.has(name)) {
            parent.add(name, new JsonArray());
        }
        return parent.getAsJsonArray(name);
    }
}
