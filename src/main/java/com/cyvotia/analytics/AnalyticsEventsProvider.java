/*
 * Registration point for adding an EventLogProvider; no removal is declared.
 */
package com.cyvotia.analytics;

public interface AnalyticsEventsProvider {
    void addProvider(EventLogProvider eventLogProvider);
}
