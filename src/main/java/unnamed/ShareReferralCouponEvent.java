/*
 * User-origin event from the refer_a_friend screen for sharing a referral coupon, carrying the
 * program type.
 */
package unnamed;

import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.EventOrigin;
import com.cyvotia.analytics.predifined.raf.RafProgramType;

public class ShareReferralCouponEvent extends NamedAnalyticsEvent {

  @CustomEventParameter(value = "program_type")
  private final String mProgramType;

  public ShareReferralCouponEvent(RafProgramType type) {
    super("raf_tap_share_referral_coupon", "refer_a_friend");
    // Converted when the event is built, so a null type throws NullPointerException.
    mProgramType = type.getStringValue();
  }

  @Override
  public EventOrigin getOrigin() {
    return EventOrigin.User;
  }
}
