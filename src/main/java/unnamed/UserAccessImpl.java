/*
 * Implements UserAccess by holding a user API and an authentication API; the connect factories
 * pass their shared authentication API as the second argument.
 */
package unnamed;

import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.core.facade.interfaces.UserAccess;
import com.cyvotia.user.interfaces.UserAPI;

public class UserAccessImpl implements UserAccess {

    private final UserAPI userApi;
    private final AuthenticationAPI authenticationApi;

    public UserAccessImpl(UserAPI userApi, AuthenticationAPI authenticationApi) {
        this.userApi = userApi;
        this.authenticationApi = authenticationApi;
    }
}
