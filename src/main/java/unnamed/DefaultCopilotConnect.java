/*
 * Provides the CopilotConnect for every manage type other than CopilotConnect, backed by no-op
 * APIs from the API factories. Its factory creates each no-op API once. Every getter returns a
 * fresh access object that wraps those same shared instances. getTransport returns the
 * TokenProviderHolder passed in.
 */
package unnamed;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.core.facade.impl.manage.CopilotConnect;
import com.cyvotia.core.facade.interfaces.AppAccess;
import com.cyvotia.core.facade.interfaces.AuthAccess;
import com.cyvotia.core.facade.interfaces.ThingAccess;
import com.cyvotia.core.facade.interfaces.UserAccess;
import com.cyvotia.system.interfaces.SystemConfigurationAPI;
import com.cyvotia.thing.interfaces.ThingsAPI;
import com.cyvotia.user.interfaces.UserAPI;

final class DefaultCopilotConnect extends CopilotConnect {

    DefaultCopilotConnect(TokenProviderHolder tokenProviderHolder) {
        super(new DefaultConnectAccessFactory(tokenProviderHolder));
    }

    static class DefaultConnectAccessFactory implements ConnectAccessFactory {

        private final AuthenticationAPI authenticationApi;
        private final SystemConfigurationAPI systemConfigurationApi;
        private final UserAPI userApi;
        private final ThingsAPI thingsApi;

        /**
         * Returned unchanged from getTransport; the factory uses it for nothing else.
         */
        private final TokenProviderHolder sessionState;

        DefaultConnectAccessFactory(TokenProviderHolder sessionState) {
            this.sessionState = sessionState;
            authenticationApi = AuthenticationFactory.createNoOpAuthenticationApi();
            systemConfigurationApi = SystemConfigurationFactory.createNoOpSystemConfigurationApi();
            userApi = UserApiFactory.createNoOpUserApi();
            thingsApi = ThingsApiFactory.createNoOpThingsApi();
        }

        @Override
        public AppAccess getAppAccess() {
            // A new AppAccessImpl on each call, holding the shared authentication and system
            // configuration APIs.
            return new AppAccessImpl(authenticationApi, systemConfigurationApi);
        }

        @Override
        public ThingAccess getThingAccess() {
            return new ThingAccessImpl(thingsApi);
        }

        @Override
        public AuthAccess getAuthAccess() {
            // The same authentication API instance also backs the app and user access objects.
            return new AuthAccessImpl(authenticationApi);
        }

        @Override
        public UserAccess getUserAccess() {
            // UserAccessImpl takes the authentication API as well as the user API.
            return new UserAccessImpl(userApi, authenticationApi);
        }

        @Override
        public TokenProviderHolder getTransport() {
            return sessionState;
        }
    }
}
