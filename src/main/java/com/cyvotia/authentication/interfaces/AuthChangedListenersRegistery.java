/*
 * Single-method registration point for OnAuthenticatedUserChanged listeners; no removal is
 * declared.
 */
package com.cyvotia.authentication.interfaces;

public interface AuthChangedListenersRegistery {

	public void addListener(OnAuthenticatedUserChanged changeListener);

}
