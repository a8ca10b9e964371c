package com.cyvotia.authentication.interfaces;

/**
 * SessionLifeTimeProvider interface which provides the hooks to start the session
 * and to listen to its lifetime
 */
public interface SessionLifeTimeProvider {


	public void startSession();

    /**
     * Listeners added here receive the expiry and start callbacks.
     */
    public void addListener(SessionLifeTimeListener listener);

}
