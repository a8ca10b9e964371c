// Stand-in for Firebase Analytics' FirebaseAnalytics: not served by any registry (Firebase is not on
// Maven Central); only the members the app calls, and it sends nothing anywhere: each event is
// written to the log together with the user id last set.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private String userId;

    private FirebaseAnalytics() {
    }

    /**
     * One instance per process; the context is not needed by the stand-in.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Attaches the id to the events logged after it; null clears it.
     */
    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public synchronized void logEvent(String name, Bundle params) {
        Log.i(TAG, "event " + name + " user=" + userId + " params=" + params);
    }
}
