package com.cyvotia.core.facade.impl.manage.auth;

/**
 * SDK-internal side of the YourOwn authentication, driven by the session handling.
 */
public interface YourOwnAuthInternal {

    void setSessionToken(String userId);

    void clearSession();
}
