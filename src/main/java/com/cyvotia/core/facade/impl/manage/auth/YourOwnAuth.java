package com.cyvotia.core.facade.impl.manage.auth;

/**
 * App-facing side of the YourOwn authentication.
 */
public interface YourOwnAuth {

    /**
     * Hands in the app's token source. Requests of every SDK client then carry the token it
     * supplies for the current user id.
     */
    void setTokenProvider(CopilotTokenProvider copilotTokenProvider);
}
