/*
 * Empty interface; instances are registered through AuthChangedListenersRegistery.addListener.
 */
package com.cyvotia.authentication.interfaces;

public interface OnAuthenticatedUserChanged {
}
