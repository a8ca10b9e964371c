package com.cyvotia.authentication.interfaces;

/**
 * SessionLifeTime interface which provides access to the
 *  SessionLifeTimeProvider and the AuthChangedListenersRegistery
 */
public interface SessionLifeTime {
	
	
	/**
	 * Both accessors give the hooks used to start or observe sessions.
	 */
	public SessionLifeTimeProvider getSessionLifeTimeProvider();
    public AuthChangedListenersRegistery getAuthChangedListenersRegistery();
	
}
