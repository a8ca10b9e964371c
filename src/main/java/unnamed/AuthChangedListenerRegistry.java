/*
 * Registers the listener that is told when the authenticated user changes, and holds at most one
 * at a time.
 */
package unnamed;

import com.cyvotia.authentication.interfaces.AuthChangedListenersRegistery;
import com.cyvotia.authentication.interfaces.OnAuthenticatedUserChanged;

public class AuthChangedListenerRegistry implements
        AuthChangedListenersRegistery {

    private OnAuthenticatedUserChanged listener = null;


    @Override
    public void addListener(OnAuthenticatedUserChanged listener) {
        // Each call replaces the previous listener instead of adding to a list, so passing null
        // clears it.
        this.listener = listener;
    }
}
