/*
 * User-origin event named tap_menu_item, recording which menu item was tapped and the screen it
 * was tapped on.
 */
package unnamed;

import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.EventOrigin;

public class MenuItemTapEvent extends NamedAnalyticsEvent {
  @CustomEventParameter(value = "menu_item")
  private String mMenuItem;

  public MenuItemTapEvent(String menuItem, String screenName) {
    super("tap_menu_item", screenName);
    mMenuItem = menuItem;
  }

  @Override
  public EventOrigin getOrigin() {
    return EventOrigin.User;
  }
}
