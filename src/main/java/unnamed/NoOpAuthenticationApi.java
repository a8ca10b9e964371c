/*
 * An authentication API with nothing behind it: both getters return null, so callers must check
 * for null before registering listeners.
 */
package unnamed;

import com.cyvotia.authentication.interfaces.AuthChangedListenersRegistery;
import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.authentication.interfaces.SessionLifeTimeProvider;

class NoOpAuthenticationApi implements AuthenticationAPI {

    @Override
    public SessionLifeTimeProvider getSessionLifeTimeProvider() {
        return null;
    }

    @Override
    public AuthChangedListenersRegistery getAuthChangedListenersRegistery() {
        return null;
    }
}
