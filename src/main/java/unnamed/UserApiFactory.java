/*
 * Builds UserAPI objects: a live one over a UserServerHandler made from the provider's server URL
 * and the token provider holder, kept together with the given authentication API, or a no-op one
 * that overrides nothing.
 */
package unnamed;

import android.content.Context;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.core.configuration.CopilotConfigurationProvider;
import com.cyvotia.user.communication.networkLayer.rest.UserServerHandler;
import com.cyvotia.user.interfaces.UserAPI;

public class UserApiFactory {

    public static UserAPI createUserApi(CopilotConfigurationProvider configurationProvider, Context context, AuthenticationAPI authenticationApi, TokenProviderHolder tokenProviderHolder) {
        // The URL is read from the provider once; the holder and the authentication API are passed
        // through as given.
        return new UserApiImpl(new UserServerHandler(configurationProvider.getServerUrl(), tokenProviderHolder),
                authenticationApi);
    }

    public static UserAPI createNoOpUserApi() {
        // Overrides nothing, so it does only what the interface defines.
        return new UserAPI() {
        };
    }

    /**
     * Live API over the user server handler, kept together with the authentication API.
     */
    private static class UserApiImpl implements UserAPI {

        private final UserServerHandler serverHandler;
        /**
         * Kept alongside the handler.
         */
        private final AuthenticationAPI authenticationApi;

        UserApiImpl(UserServerHandler serverHandler, AuthenticationAPI authenticationApi) {
            this.serverHandler = serverHandler;
            this.authenticationApi = authenticationApi;
        }
    }
}
