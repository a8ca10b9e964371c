/*
 * User-origin event from the refer_a_friend screen recording whether generating a reward coupon
 * succeeded, sent as "true" or "false".
 */
package unnamed;

import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.EventOrigin;

public class RewardCouponGenerationEvent extends NamedAnalyticsEvent {
  @CustomEventParameter(value = "coupon_code_generation_succeeded")
  private final boolean mCouponCodeGenerationSucceeded;

  public RewardCouponGenerationEvent(boolean couponCodeGenerationSucceeded) {
    super("raf_reward_coupon_generation", "refer_a_friend");
    mCouponCodeGenerationSucceeded = couponCodeGenerationSucceeded;
  }

  @Override
  public EventOrigin getOrigin() {
    return EventOrigin.User;
  }
}
