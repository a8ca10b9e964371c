/*
 * Holds one process-wide analytics setup, created on the first getInstance call. The constructor
 * builds an event-log registry and a general-parameters registry and hands both to one dispatcher.
 * The getters return those same registry objects, so anything registered through them lands in the
 * registries the dispatcher was given. The enable switch and the user id are forwarded to the
 * dispatcher after each is logged.
 */
package unnamed;

import com.cyvotia.analytics.AnalyticsEventsDispatcher;
import com.cyvotia.analytics.AnalyticsEventsDispatcherImpl;
import com.cyvotia.analytics.AnalyticsEventsGeneralParametersRepository;
import com.cyvotia.analytics.AnalyticsEventsProvider;

/**
 * This class is the handler to the entire programmatic Analytics logic.
 * To get the Analytics event dispatcher, use getInstance().getDispatcher()
 */
public class AnalyticsManager {


  /**
   * Set once on the first getInstance call and reused by every later call.
   */
  private static AnalyticsManager instance;
  private final AnalyticsEventsDispatcher dispatcher;
  private EventLogRegistry eventsProvider;
  private GeneralParametersRegistry generalParametersRepository;

  private AnalyticsManager() {
    eventsProvider = new EventLogRegistry();
    generalParametersRepository = new GeneralParametersRegistry();
    // The dispatcher gets the registry objects themselves, so providers added later through the
    // getters are in the same collections it holds.
    dispatcher = new AnalyticsEventsDispatcherImpl(eventsProvider, generalParametersRepository);
  }

  /**
   * Lazy creation: the first call builds the registries and the dispatcher, and later calls return
   * that same object.
   */
  public static AnalyticsManager getInstance() {
    if (instance == null) {
      instance = new AnalyticsManager();
    }

    return instance;
  }

  public AnalyticsEventsDispatcher getDispatcher() {
    return dispatcher;
  }

  /**
   * The log text only reflects the flag; the dispatcher decides what being disabled means.
   */
  public void setEventsEnabled(boolean enabled) {
    Logger.info("Events reporting is now " + (enabled ? "Enabled" : "disabled"));
    dispatcher.setEnabled(enabled);
  }

  public void setUserId(String userId) {
    Logger.info("Setting userId = " + userId);
    dispatcher.setUserId(userId);
  }

  /**
   * Exposed through the provider interface, so callers can add providers but cannot reach the list
   * getter.
   */
  public AnalyticsEventsProvider getEventsProvider() {
    return eventsProvider;
  }

  public AnalyticsEventsGeneralParametersRepository getGeneralParametersRepository() {
    return generalParametersRepository;
  }
}
