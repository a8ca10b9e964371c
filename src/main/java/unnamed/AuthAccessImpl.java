/*
 * Implements AuthAccess around the AuthenticationAPI passed in, which FullCopilotConnect and
 * DefaultCopilotConnect supply when they build access objects.
 */
package unnamed;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.core.facade.interfaces.AuthAccess;

public class AuthAccessImpl implements AuthAccess {

    private final AuthenticationAPI authenticationApi;

    public AuthAccessImpl(AuthenticationAPI authenticationApi) {
        this.authenticationApi = authenticationApi;
    }
}
