/*
 * User-origin event from the refer_a_friend screen for a tap on a dynamic content item. It records
 * the item's title, action URL and position.
 */
package unnamed;

import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.EventOrigin;

public class DynamicContentItemTapEvent extends NamedAnalyticsEvent {

  @CustomEventParameter(value = "dynamic_item_title")
  private final String mDynamicItemTitle;

  @CustomEventParameter(value = "dynamic_item_action_url")
  private final String mDynamicItemActionUrl;

  /**
   * A primitive int is boxed during reflection, so position 0 is still sent, as "0".
   */
  @CustomEventParameter(value = "dynamic_item_position")
  private final int mDynamicItemPosition;

  public DynamicContentItemTapEvent(String dynamicItemTitle,
                                    String dynamicItemActionUrl,
                                    int dynamicItemPosition) {
    super("raf_tap_dynamic_content_item", "refer_a_friend");
    mDynamicItemTitle = dynamicItemTitle;
    mDynamicItemActionUrl = dynamicItemActionUrl;
    mDynamicItemPosition = dynamicItemPosition;
  }

  @Override
  public EventOrigin getOrigin() {
    return EventOrigin.User;
  }
}
