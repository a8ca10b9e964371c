// Stand-in for the app's sign-in service (an account backend with its own login screen): not part of this
// tree and not served by any registry. It keeps one signed-in user so the app can hand the id to the SDK.
package com.smart.app.stubs;

/**
 * The app's sign-in: signing in gives the signed-in user's id, signing out forgets it.
 */
public final class StubSignIn {

    /** The id of the one account this stand-in knows. */
    public static final String USER_ID = "user-1";

    private static String sUserId;

    private StubSignIn() {
    }

    /**
     * Signs the account in and returns its user id.
     */
    public static synchronized String signIn() {
        sUserId = USER_ID;
        return sUserId;
    }

    /**
     * The signed-in user's id, or null when nobody is signed in.
     */
    public static synchronized String getUserId() {
        return sUserId;
    }

    public static synchronized void signOut() {
        sUserId = null;
    }
}
