package com.cyvotia.core.storage;

/**
 * Persisted state of a YourOwn session. Setters persist by themselves; sync() writes pending
 * changes to disk at once.
 */
public interface CopilotSharedPrefs {

    /**
     * True when no session token from an earlier run is stored.
     */
    boolean isFirstLaunch();

    String getToken();

    /**
     * Stores the session token (the YourOwn user id); null removes it.
     */
    void setToken(String token);

    /**
     * Reads the flag written by setLoggedIn; true when it was never written.
     */
    boolean isLoggedIn();

    void setLoggedIn(boolean loggedIn);

    /**
     * Removes every stored value.
     */
    void clear();

    void sync();
}
