/*
 * User-origin event from the refer_a_friend screen for a tap on get-discount. It carries the same
 * aggregated reward amount and currency keys as the confirm event.
 */
package unnamed;

import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.EventOrigin;

public class GetDiscountTapEvent extends NamedAnalyticsEvent {
  @CustomEventParameter(value = "reward_aggregated_value")
  private final double mRewardAggregatedValue;

  @CustomEventParameter(value = "reward_aggregated_currency_code")
  private final String mRewardAggregatedCurrencyCode;

  public GetDiscountTapEvent(double rewardAggregatedValue, String rewardAggregatedCurrencyCode) {
    super("raf_tap_get_discount", "refer_a_friend");
    mRewardAggregatedValue = rewardAggregatedValue;
    mRewardAggregatedCurrencyCode = rewardAggregatedCurrencyCode;
  }

  @Override
  public EventOrigin getOrigin() {
    return EventOrigin.User;
  }
}
