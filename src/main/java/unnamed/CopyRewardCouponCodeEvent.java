/*
 * User-origin event sent from the refer_a_friend screen when a reward coupon code is copied,
 * carrying the discount amount and its currency code.
 */
package unnamed;

import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.EventOrigin;

public class CopyRewardCouponCodeEvent extends NamedAnalyticsEvent {
    @CustomEventParameter(value = "reward_coupon_discount_value")
    private final double mRewardCouponDiscountValue;

    @CustomEventParameter(value = "reward_coupon_discount_currency_code")
    private final String mRewardCouponDiscountCurrencyCode;

    public CopyRewardCouponCodeEvent(double rewardCouponDiscountValue,
                                     String rewardCouponDiscountCurrencyCode) {

        // The event name and screen name are fixed; only the discount fields vary. The double is
        // turned into a string with toString, so 10.5 is sent as "10.5".
        super("raf_tap_copy_reward_coupon_code", "refer_a_friend");
        mRewardCouponDiscountValue = rewardCouponDiscountValue;
        mRewardCouponDiscountCurrencyCode = rewardCouponDiscountCurrencyCode;
    }

    @Override
    public EventOrigin getOrigin() {
        return EventOrigin.User;
    }
}
