package com.cyvotia.authentication.interfaces;

/**
 * SessionLifeTime Listener interface which provides the callbacks for 
 * session expire and error
 *
 */
public interface SessionLifeTimeListener {
	
	
	public void onSessionExpired();
	
	
	/**
	 * Called with a message when the session reports an error.
	 */
	public void onSessionError(String message);

}
