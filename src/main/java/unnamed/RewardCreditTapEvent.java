/*
 * User-origin event from the refer_a_friend screen for a tap on a reward credit. It carries the
 * credit's value, whether it is selected, its currency, and the total reward available.
 */
package unnamed;

import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.EventOrigin;

public class RewardCreditTapEvent extends NamedAnalyticsEvent {
  @CustomEventParameter(value = "reward_value")
  private final double mRewardValue;

  @CustomEventParameter(value = "reward_is_selected")
  private final boolean mIsRewardSelected;

  /**
   * A null currency code is left out by the parameter collector; the other three fields are
   * primitives and are always sent.
   */
  @CustomEventParameter(value = "reward_currency_code")
  private final String mRewardCurrencyCode;

  @CustomEventParameter(value = "reward_sum_available")
  private final double mRewardSumAvailable;

  public RewardCreditTapEvent(double rewardValue, boolean isRewardSelected,
      String rewardCurrencyCode, double rewardSumAvailable) {
    super("raf_tap_reward_credit", "refer_a_friend");
    mRewardValue = rewardValue;
    mIsRewardSelected = isRewardSelected;
    mRewardCurrencyCode = rewardCurrencyCode;
    mRewardSumAvailable = rewardSumAvailable;
  }

  @Override
  public EventOrigin getOrigin() {
    return EventOrigin.User;
  }
}
