/*
 * Contract for sending analytics events to providers, with an on/off switch, a user id and an
 * optional listener.
 */
package com.cyvotia.analytics;

import com.cyvotia.inapp.EventsLogListener;

import unnamed.AnalyticsEvent;

public interface AnalyticsEventsDispatcher {
    void setEventsLogListener(EventsLogListener eventsLogListener);
    void logEvent(AnalyticsEvent event);
    void setEnabled(boolean enabled);
    void setUserId(String userId);
}
