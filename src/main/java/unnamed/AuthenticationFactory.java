/*
 * Static factory that builds either the real authentication API, from the configured server URL
 * and application id, or a no-op API whose getters return null.
 */
package unnamed;

import android.content.Context;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.core.configuration.CopilotConfigurationProvider;
import com.cyvotia.core.facade.interfaces.ReportAccess;

public class AuthenticationFactory {

    /**
     * Building the real API also sets its token provider into the given holder, which other
     * components may already share.
     */
    public static AuthenticationAPI createAuthenticationApi(CopilotConfigurationProvider configurationProvider, Context context, TokenProviderHolder tokenProviderHolder, ReportAccess reportAccess) {
        // Only the application context is handed on, so no Activity is kept alive.
        return new AuthenticationApiImpl(configurationProvider.getServerUrl(),
                configurationProvider.getApplicationId(),
                context.getApplicationContext(), tokenProviderHolder, reportAccess);
    }

    public static AuthenticationAPI createNoOpAuthenticationApi() {
        return new NoOpAuthenticationApi();
    }
}
