package com.cyvotia.core.facade.impl.manage;

import com.cyvotia.core.facade.impl.manage.auth.YourOwnAuth;

/**
 * Management mode in which the app supplies the user id itself.
 */
public abstract class YourOwn {

    /**
     * Set before any subclass constructor runs, so subclasses may use it there.
     */
    public final YourOwnAuth auth;

    protected YourOwn(YourOwnDependencyFactory dependencyFactory) {
        auth = dependencyFactory.getAuth();
    }

    /**
     * Starts a session for the user id; analytics tells whether events may be sent.
     */
    public abstract void storeCredentials(String userId, boolean analytics);

    /**
     * Ends the current session.
     */
    public abstract void endSession();

    public interface YourOwnDependencyFactory {
        YourOwnAuth getAuth();
    }
}
