// Stand-in for the app's token service (the host app's backend that turns a signed-in user into an SDK auth
// key): not part of this tree and not served by any registry. It builds the auth key locally.
package com.smart.app.stubs;

import android.util.Base64;

import com.cyvotia.core.facade.impl.manage.auth.CopilotTokenProvider;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Turns the YourOwn user id into an auth key: Base64 of {"access_token":"local-&lt;userId&gt;","token_type":"Bearer"}.
 */
public class StubCopilotTokenProvider implements CopilotTokenProvider {

    /** The access token this stand-in issues for a user id. */
    public static String accessTokenFor(String userId) {
        return "local-" + userId;
    }

    @Override
    public String fetchToken(String authKey) throws IOException {
        if (authKey == null) {
            throw new IOException("No signed-in user to issue a token for");
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("access_token", accessTokenFor(authKey));
        payload.addProperty("token_type", "Bearer");
        return Base64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
