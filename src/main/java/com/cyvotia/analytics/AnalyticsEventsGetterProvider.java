/*
 * Supplies the EventLogProvider list that the dispatcher iterates for enabling, user ids and
 * logging.
 */
package com.cyvotia.analytics;

import java.util.List;

public interface AnalyticsEventsGetterProvider {
    List<EventLogProvider> getEventLogProviders();
}
