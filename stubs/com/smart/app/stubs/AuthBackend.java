// Part of the stand-in for the SDK's backend server (see BackendServer): the token refresh endpoint of the
// Copilot cloud, written from AuthenticationServerHandler's call and the TokenResponse it reads.
package com.smart.app.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * {@code PUT /v4/auth/refresh} with {@code {"refreshToken":...}}: a known refresh token is used up and replaced by a
 * new access token and a new refresh token (the user's previous access token is revoked); an unknown one gets 401.
 * State (section "auth" of backend.json): {@code refreshTokens} (refresh token -> user id) and
 * {@code accessTokens} (user id -> current access token).
 */
final class AuthBackend {

    private static final int EXPIRES_IN_SECONDS = 3600;

    private AuthBackend() {
    }

    static void register(BackendServer server) {
        server.routeWithoutAuth("PUT", "/v4/auth/refresh", request -> refresh(server, request));
    }

    private static BackendServer.Response refresh(BackendServer server, BackendServer.Request request) {
        JsonObject auth = server.state("auth");
        JsonObject refreshTokens = object(auth, "refreshTokens");
        JsonObject accessTokens = object(auth, "accessTokens");
        JsonElement token = request.json().get("refreshToken");
        String refreshToken = token == null || token.isJsonNull() ? null : token.getAsString();
        if (refreshToken == null || !refreshTokens.has(refreshToken)) {
            return BackendServer.Response.error(401, "auth.invalidRefreshToken", "Unknown refresh token");
        }
        String userId = refreshTokens.remove(refreshToken).getAsString();
        if (accessTokens.has(userId)) {
            server.revokeAccessToken(accessTokens.get(userId).getAsString());
        }
        String newAccessToken = "at-" + UUID.randomUUID();
        String newRefreshToken = "rt-" + UUID.randomUUID();
        accessTokens.addProperty(userId, newAccessToken);
        refreshTokens.addProperty(newRefreshToken, userId);

        JsonObject body = new JsonObject();
        body.addProperty("tokenType", "Bearer");
        body.addProperty("accessToken", newAccessToken);
        body.addProperty("refreshToken", newRefreshToken);
        body.addProperty("expiresIn", EXPIRES_IN_SECONDS);
        return BackendServer.Response.json(200, body);
    }

    private static JsonObject object(JsonObject parent, String name) {
        if (!parent.has(name)) {
            parent.add(name, new JsonObject());
        }
        return parent.getAsJsonObject(name);
    }
}
