/*
 * User-origin event from the refer_a_friend screen for confirming the get-discount-code step,
 * carrying the aggregated reward amount and currency.
 */
package unnamed;

import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.EventOrigin;

public class GetDiscountCodeConfirmEvent extends NamedAnalyticsEvent {
  /**
   * Sent through toString, so 25.0 becomes "25.0".
   */
  @CustomEventParameter(value = "reward_aggregated_value")
  private final double mRewardAggregatedValue;

  @CustomEventParameter(value = "reward_aggregated_currency_code")
  private final String mRewardAggregatedCurrencyCode;

  public GetDiscountCodeConfirmEvent(double rewardAggregatedValue,
                                     String rewardAggregatedCurrencyCode) {
    super("raf_tap_get_discount_code_confirm", "refer_a_friend");
    mRewardAggregatedValue = rewardAggregatedValue;
    mRewardAggregatedCurrencyCode = rewardAggregatedCurrencyCode;
  }

  @Override
  public EventOrigin getOrigin() {
    return EventOrigin.User;
  }
}
