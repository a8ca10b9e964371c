/*
 * User-origin event from the refer_a_friend screen for cancelling the get-discount-code step; it
 * carries no extra fields.
 */
package unnamed;

import com.cyvotia.analytics.EventOrigin;

public class GetDiscountCodeCancelEvent extends NamedAnalyticsEvent {
  public GetDiscountCodeCancelEvent() {
    super("raf_tap_get_discount_code_cancel", "refer_a_friend");
  }

  @Override
  public EventOrigin getOrigin() {
    return EventOrigin.User;
  }
}
