/*
 * Forwards the user id and events to Firebase Analytics. Each event's string map is copied into a
 * Bundle. enable and disable do nothing, and processParameters passes the same map through.
 */
package com.smart.app;

import android.content.Context;
import android.os.Bundle;

import com.cyvotia.analytics.EventLogProvider;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class FirebaseAnalyticsEventLogProvider implements EventLogProvider {
    private static final String tag = FirebaseAnalyticsEventLogProvider.class.getSimpleName();

    private final Context appContext;
    public FirebaseAnalyticsEventLogProvider(Context context) {
        // Keeps the application context, so the provider never holds on to an activity.
        appContext = context.getApplicationContext();
    }

    @Override
    public String getName() {
        return tag;
    }

    @Override
    public void setUserId(String userId) {
        FirebaseAnalytics.getInstance(appContext).setUserId(userId);
    }

    @Override
    public void logEvent(String eventName, Map<String, String> payload) {
        Bundle bundle = toBundle(payload);
        FirebaseAnalytics.getInstance(appContext).logEvent(eventName, bundle);
    }

    private Bundle toBundle(Map<String, String> payload) {
        Bundle bundle = new Bundle();

        // payload must not be null, since entrySet would throw. Each entry becomes a string extra
        // under the same key.
        for (Map.Entry<String, String> e : payload.entrySet()) {
            bundle.putString(e.getKey(), e.getValue());
        }

        return bundle;
    }

    @Override
    public void enable() {
        // EMPTY, noop
    }

    @Override
    public void disable() {
        // EMPTY, noop
    }

    /**
     * this provider doesn't need to process parameters
     */
    @Override
    public Map<String, String> processParameters(Map<String, String> parameters) {
        return parameters;
    }
}
