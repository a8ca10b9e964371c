/*
 * Supplies auth tokens built from an auth key. refreshToken asks the CopilotTokenProvider to fetch
 * a response for the stored key, parses it with AuthKeyPayload and keeps the resulting AuthToken
 * for getToken. The key must be set through setAuthKey before a refresh can succeed. Validity
 * depends only on that key being non-empty, not on a token having been fetched. clearToken drops
 * both the key and the token.
 */
package unnamed;

import android.text.TextUtils;

import com.cyvotia.authentication.interfaces.TokenProvider;
import com.cyvotia.core.facade.impl.manage.auth.CopilotTokenProvider;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;

public class AuthKeyTokenProvider implements TokenProvider {

    private CopilotTokenProvider copilotTokenProvider;
    /**
     * Null until the first successful refreshToken, and null again after clearToken.
     */
    private AuthToken token;
    private String authKey;

    public AuthKeyTokenProvider(CopilotTokenProvider copilotTokenProvider) {
        this.copilotTokenProvider = copilotTokenProvider;
    }

    @Override
    public AuthToken getToken() {
        return token;
    }

    @Override
    public AuthToken refreshToken() throws AuthenticationException, GeneralErrorException, IOException {
        // A null payload covers every bad-input case parseAuthKey handles, so one exception type
        // reports them all.
        AuthKeyPayload authPayload = AuthKeyPayload.parseAuthKey(copilotTokenProvider.fetchToken(authKey));
        if (authPayload == null) {
            throw new GeneralErrorException("Cannot generate token from response");
        }

        // Replaces any earlier token, so getToken returns this one from now on.
        token = new AuthToken(authPayload.getAccessToken(), null, 0, authPayload.getTokenType());

        return token;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    @Override
    public boolean isTokenValid() {
        // True as soon as a non-empty key is set, even before any token has been fetched.
        return !TextUtils.isEmpty(authKey);
    }

    void clearToken() {
        token = null;
        authKey = null;
    }

    static class AuthKeyPayload {
        @SerializedName("access_token")
        private String mAccessToken;

        @SerializedName("token_type")
        private String mTokenType;

        private AuthKeyPayload() {
        }

        /**
         * Never throws for bad input. It returns null for empty input, an empty decode, missing
         * fields, a decode IllegalArgumentException or a JsonSyntaxException.
         */
        static AuthKeyPayload parseAuthKey(String authKey) {
            if (!TextUtils.isEmpty(authKey)) {
                AuthKeyPayload authKeyPayload;
                try {
                    String decodedAuthKey = AuthKeyDecoder.decode(authKey);
                    if (!TextUtils.isEmpty(decodedAuthKey)) {
                        authKeyPayload = new Gson().fromJson(decodedAuthKey, AuthKeyPayload.class);
                        // Both fields must be non-empty; a JSON object with only access_token is
                        // rejected and null is returned.
                        if (!TextUtils.isEmpty(authKeyPayload.getAccessToken()) && !TextUtils.isEmpty(authKeyPayload.getTokenType())) {
                            return authKeyPayload;
                        }
                        Logger.debug("Essential keys are missing in auth_key");
                        return null;
                    } else {
                        Logger.debug("Decoded auth_key is empty");
                        return null;
                    }
                } catch (IllegalArgumentException e) {
                    Logger.debug("Unable to decode auth_key with error " + e.getMessage());
                    return null;
                } catch (JsonSyntaxException e) {
                    Logger.debug("Unable to parse json for auth_key with error " + e.getMessage());
                    return null;
                }
            }
            Logger.debug("auth_key is empty");
            return null;
        }

        String getAccessToken() {
            return mAccessToken;
        }

        String getTokenType() {
            return mTokenType;
        }
    }
}
