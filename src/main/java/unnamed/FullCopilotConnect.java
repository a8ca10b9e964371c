/*
 * Builds the CopilotConnect used in CopilotConnect manage mode. It wires real authentication,
 * system configuration, user and things APIs from the configuration, the context, the shared
 * TokenProviderHolder and the ReportAccess. The factory creates each API once in its constructor
 * and registers the session listener with the authentication API's session lifetime provider.
 * Every getter returns a new access object wrapping the shared APIs, and getTransport returns the
 * holder passed in.
 */
package unnamed;

import android.content.Context;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.authentication.interfaces.SessionLifeTimeListener;
import com.cyvotia.core.configuration.CopilotConfigurationProvider;
import com.cyvotia.core.facade.impl.manage.CopilotConnect;
import com.cyvotia.core.facade.interfaces.AppAccess;
import com.cyvotia.core.facade.interfaces.AuthAccess;
import com.cyvotia.core.facade.interfaces.ReportAccess;
import com.cyvotia.core.facade.interfaces.ThingAccess;
import com.cyvotia.core.facade.interfaces.UserAccess;
import com.cyvotia.system.interfaces.SystemConfigurationAPI;
import com.cyvotia.thing.interfaces.ThingsAPI;
import com.cyvotia.user.interfaces.UserAPI;

final class FullCopilotConnect extends CopilotConnect {

    FullCopilotConnect(Context context,
                       CopilotConfigurationProvider copilotConfigurationProvider,
                       TokenProviderHolder tokenProviderHolder,
                       ReportAccess reportAccess,
                       SessionLifeTimeListener sessionLifeTimeListener) {
        // The factory takes reportAccess before tokenProviderHolder, the reverse of this
        // constructor's order.
        super(new FullConnectAccessFactory(context, copilotConfigurationProvider, reportAccess, tokenProviderHolder, sessionLifeTimeListener));
    }

    static class FullConnectAccessFactory implements ConnectAccessFactory {

        private final AuthenticationAPI authenticationApi;
        private final SystemConfigurationAPI systemConfigurationApi;
        private final UserAPI userApi;
        private final ThingsAPI thingsApi;

        private final TokenProviderHolder sessionState;

        FullConnectAccessFactory(Context context, CopilotConfigurationProvider copilotConfigurationProvider, ReportAccess reportAccess, TokenProviderHolder sessionState, SessionLifeTimeListener sessionLifeTimeListener) {
            this.sessionState = sessionState;
            // Created first because the user API is built from it and the listener is registered
            // on it below.
            authenticationApi = AuthenticationFactory.createAuthenticationApi(copilotConfigurationProvider,
                    context,
                    sessionState,
                    reportAccess);
            systemConfigurationApi = SystemConfigurationFactory.createSystemConfigurationApi(copilotConfigurationProvider, context);
            // The user API also receives the authentication API and the shared
            // TokenProviderHolder.
            userApi = UserApiFactory.createUserApi(copilotConfigurationProvider, context, authenticationApi, sessionState);
            thingsApi = ThingsApiFactory.createThingsApi(copilotConfigurationProvider, sessionState);

            // From here the session lifetime provider can notify sessionLifeTimeListener;
            // ManageController has already called its onSessionExpired once before this runs.
            authenticationApi.getSessionLifeTimeProvider().addListener(sessionLifeTimeListener);
        }

        @Override
        public AppAccess getAppAccess() {
            return new AppAccessImpl(authenticationApi, systemConfigurationApi);
        }

        @Override
        public ThingAccess getThingAccess() {
            return new ThingAccessImpl(thingsApi);
        }

        @Override
        public AuthAccess getAuthAccess() {
            return new AuthAccessImpl(authenticationApi);
        }

        @Override
        public UserAccess getUserAccess() {
            return new UserAccessImpl(userApi, authenticationApi);
        }

        /**
         * Returns the same holder the APIs were built with.
         */
        @Override
        public TokenProviderHolder getTransport() {
            return sessionState;
        }
    }
}
