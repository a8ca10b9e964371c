package com.cyvotia.authentication.interfaces;

/**
 * SessionLifeTime Listener interface which provides the callbacks for 
 * session expire and start
 *
 */
public interface SessionLifeTimeListener {
	
	
	public void onSessionExpired();
	
	
	/**
	 * Called when a session starts, with its user id (null when the session has none).
	 */
	public void onSessionStarted(String userId);

}
