package unnamed;

import com.cyvotia.analytics.AnalyticsEventsGetterProvider;
import com.cyvotia.analytics.AnalyticsEventsProvider;
import com.cyvotia.analytics.EventLogProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class EventLogRegistry implements AnalyticsEventsGetterProvider, AnalyticsEventsProvider {

  /**
   * Synchronized list. Code iterating the list returned by getEventLogProviders() must hold its lock, or it can throw
   * ConcurrentModificationException.
   */
  private final List<EventLogProvider> eventLogProviders = Collections.synchronizedList(
      new ArrayList<EventLogProvider>());

  @Override
  public List<EventLogProvider> getEventLogProviders() {
    return eventLogProviders;
  }

  @Override
  public void addProvider(EventLogProvider eventLogProvider) {
    // A provider already present, judged by equals(), is not added twice.
    if (!eventLogProviders.contains(eventLogProvider)) {
      eventLogProviders.add(eventLogProvider);
    }
  }
}
