/*
 * User-origin event reported as screen_load, with the screen name as a parameter.
 */
package unnamed;

import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.EventOrigin;

public class ScreenLoadEvent extends AnalyticsEvent {

  @CustomEventParameter(value = "screen_name")
  private String mScreeName;

  public ScreenLoadEvent(String screenName) {
    mScreeName = screenName;
  }

  /**
   * Final, so every subclass shares the screen_load name and differs only in its parameters.
   */
  @Override
  public final String getName() {
    return "screen_load";
  }

  @Override
  public EventOrigin getOrigin() {
    return EventOrigin.User;
  }
}
