/*
 * Implements the AppAccess interface by holding an authentication API and a system configuration
 * API. Both are passed to the constructor and never reassigned, and the class declares no methods
 * of its own.
 */
package unnamed;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.core.facade.interfaces.AppAccess;
import com.cyvotia.system.interfaces.SystemConfigurationAPI;

public class AppAccessImpl implements AppAccess {

    private final AuthenticationAPI authenticationApi;
    private final SystemConfigurationAPI systemConfigurationApi;

    public AppAccessImpl(AuthenticationAPI authenticationApi,
                         SystemConfigurationAPI systemConfigurationApi) {
        this.authenticationApi = authenticationApi;
        this.systemConfigurationApi = systemConfigurationApi;
    }
}
