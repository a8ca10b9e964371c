package com.cyvotia.analytics;

import java.util.Map;

/**
 * One analytics destination; enable, disable and setUserId are forwarded to every registered
 * provider.
 */
public interface EventLogProvider {
    String getName();

    /**
     * Lets the provider convert or adapt the event parameters before they are logged.
     * The returned map is the one passed to logEvent.
     */
    Map<String, String> processParameters(Map<String, String> typeProcessedPreppedParameters);

    void setUserId(String userId);
    void logEvent(String eventName, Map<String, String> parameters);
    void enable();
    void disable();
}
