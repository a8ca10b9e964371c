/*
 * User-origin event from the refer_a_friend screen recording whether generating a referral code
 * succeeded, sent as "true" or "false".
 */
package unnamed;

import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.EventOrigin;

public class ReferralCodeGenerationEvent extends NamedAnalyticsEvent {
  @CustomEventParameter(value = "referral_code_generation_succeeded")
  private final boolean mReferralCodeGenerationSucceeded;

  public ReferralCodeGenerationEvent(boolean referralCodeGenerationSucceeded) {
    super("raf_referral_coupon_generation", "refer_a_friend");
    mReferralCodeGenerationSucceeded = referralCodeGenerationSucceeded;
  }

  @Override
  public EventOrigin getOrigin() {
    return EventOrigin.User;
  }
}
