/*
 * User-origin event named tap_connect_device, built with no screen name.
 */
package unnamed;

import com.cyvotia.analytics.EventOrigin;

public class ConnectDeviceTapEvent extends NamedAnalyticsEvent {

  public ConnectDeviceTapEvent() {
    super("tap_connect_device");
  }

  @Override
  public EventOrigin getOrigin() {
    return EventOrigin.User;
  }
}
