/*
 * Owns the session token state: the current access token in memory and the refresh token kept
 * encrypted in TokenPreferences. The constructor publishes its anonymous TokenProvider into the
 * shared TokenProviderHolder, so components holding that holder see the provider only once this
 * object is built. A refresh reads and decrypts the stored refresh token and asks the auth server
 * for new tokens. It then saves them through saveToken and starts a session. Any
 * AuthenticationException during a refresh clears both the memory token and the stored token.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.cyvotia.authentication.communication.networkLayer.rest.AuthenticatedApiServerHandler;
import com.cyvotia.authentication.communication.networkLayer.rest.AuthenticationServerHandler;
import com.cyvotia.authentication.interfaces.AuthChangedListenersRegistery;
import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.authentication.interfaces.SessionLifeTimeProvider;
import com.cyvotia.authentication.interfaces.TokenProvider;
import com.cyvotia.core.facade.interfaces.ReportAccess;

import java.io.IOException;

class AuthenticationApiImpl implements AuthenticationAPI {

    private final String applicationId;
    private final Context context;
    private final Encryptor secureStorage;
    private final SessionLifeTimeProvider sessionLifeTimeProvider;
    private final ReportAccess reportAccess;
    private final AuthChangedListenersRegistery authChangedListeners;
    private final AuthenticationServerHandler authServerHandler;
    private final AuthenticatedApiServerHandler authenticatedApiHandler;
    /**
     * Written only by saveToken and clearToken; null until the first successful refresh.
     */
    private AuthToken currentToken;

    private final TokenProvider tokenProvider = new TokenProvider() {

        @Override
        public AuthToken getToken() {
            // Returns the in-memory token as is, with no expiry check; it is null before any
            // refresh or after clearToken.
            return currentToken;
        }

        @Override
        public AuthToken refreshToken() throws AuthenticationException, GeneralErrorException, IOException {

            // Each step that finds nothing throws AuthenticationException, so the first catch
            // below wipes the token state.
            try {
                String encryptedToken = TokenPreferences.getInstance(context).getEncryptedRefreshToken();
                if(TextUtils.isEmpty(encryptedToken)){
                    throw new AuthenticationException("Unable to retrieve encrypted token. Make sure you are not executing authenticated API without being logged in");
                }
                String refreshToken = secureStorage.decrypt(encryptedToken);
                if(TextUtils.isEmpty(refreshToken)){
                    throw new AuthenticationException("Unable to retrieve encrypted token.");
                }
                // This network call may throw IOException, which is rethrown unchanged, so a
                // connection failure keeps the stored refresh token.
                TokenResponse token = authServerHandler.refreshToken(new RefreshTokenRequest(refreshToken));
                AuthToken outToken = saveToken(token);
                if(outToken == null){
                    throw new AuthenticationException("Unable to save token");
                }
                // Session listeners are told only after the new tokens have been saved.
                sessionLifeTimeProvider.startSession();
                return outToken;
            } catch (AuthenticationException e) {
                Logger.info("Session expired, cleaning internal token");
                clearToken();
                throw e;
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new GeneralErrorException("General error when refreshing token. Message = " + e.getMessage());
            }
        }

        @Override
        public boolean isTokenValid() {
            // True whenever an encrypted refresh token is stored, whether or not the server still
            // accepts it.
            return !TextUtils.isEmpty(TokenPreferences.getInstance(context).getEncryptedRefreshToken());
        }
    };

    AuthenticationApiImpl(String serverUrl, String applicationId, Context context,
                          TokenProviderHolder tokenProviderHolder,
                          ReportAccess reportAccess) {
        this.applicationId = applicationId;
        this.context = context;
        this.secureStorage = new Encryptor(context.getApplicationContext());
        // Publishing here makes this provider visible to every component that shares the holder,
        // including those created before this object.
        tokenProviderHolder.setTokenProvider(tokenProvider);
        this.reportAccess = reportAccess;
        this.authServerHandler = new AuthenticationServerHandler(serverUrl);
        this.authenticatedApiHandler = new AuthenticatedApiServerHandler(serverUrl, tokenProviderHolder);
        this.sessionLifeTimeProvider = new SessionLifeTimeProviderImpl();
        this.authChangedListeners = new AuthChangedListenerRegistry();
    }

    @Override
    public SessionLifeTimeProvider getSessionLifeTimeProvider() {
        return sessionLifeTimeProvider;
    }

    @Override
    public AuthChangedListenersRegistery getAuthChangedListenersRegistery() {
        return authChangedListeners;
    }

    /**
     * Returns null for a null response; otherwise it replaces the memory token and overwrites the
     * stored refresh token with the newly encrypted one.
     */
    private AuthToken saveToken(TokenResponse loginResponseData) {
        if(loginResponseData == null){
            return null;
        }
        currentToken = AuthToken.fromResponse(loginResponseData);
        String encryptedRefreshToken = secureStorage.encrypt(loginResponseData.getRefreshToken());
        TokenPreferences.getInstance(context).setEncryptedRefreshToken(encryptedRefreshToken);
        return currentToken;
    }

    private void clearToken(){
        currentToken = null;
        // Clears the memory token and the stored refresh token together.
        TokenPreferences.getInstance(context).setEncryptedRefreshToken(null);
    }
}
