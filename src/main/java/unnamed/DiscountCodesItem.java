/*
 * Wraps RafData as a DiscountCodes row whose coupon list is the data's offers; getCoupons passes
 * that list on without filtering, so a null or empty list reaches the renderer.
 */
package unnamed;

import com.cyvotia.raf.ui.RafItem;
import com.cyvotia.raf.ui.RafItemType;

import java.util.List;

public class DiscountCodesItem implements RafItem {
    private final RafData rafData;

    public DiscountCodesItem(RafData rafData) {
        this.rafData = rafData;
    }

    public List<RewardCoupon> getCoupons() {
        return rafData.getOffers();
    }

    @Override
    public RafItemType getItemType() {
        return RafItemType.DiscountCodes;
    }
}
