package unnamed;

import com.cyvotia.analytics.CustomEventParameter;

/**
 * This is a util helper class to take care of initializing the event, to avoid repetitive default
 * implementation in various events
 */
public abstract class NamedAnalyticsEvent extends AnalyticsEvent {
  private String eventName;
  /**
   * Sent as screen_name by reflection. The one-argument constructor leaves it null, and then the
   * parameter is omitted.
   */
  @CustomEventParameter(value = "screen_name")
  private String mScreenName;

  protected NamedAnalyticsEvent(String eventName) {
    this.eventName = eventName;
  }

  protected NamedAnalyticsEvent(String eventName, String screenName) {
    this.eventName = eventName;
    this.mScreenName = screenName;
  }

  @Override
  public String getName() {
    return eventName;
  }
}
