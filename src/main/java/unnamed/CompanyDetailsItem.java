/*
 * Exposes RafData's referrer as a CompanyDetails row: the company name shown is the referrer's id,
 * and the terms link is the referrer's email.
 */
package unnamed;

import com.cyvotia.raf.ui.RafItem;
import com.cyvotia.raf.ui.RafItemType;

public class CompanyDetailsItem implements RafItem {
    private final RafData rafData;

    public CompanyDetailsItem(RafData rafData) {
        this.rafData = rafData;
    }

    @Override
    public RafItemType getItemType() {
        return RafItemType.CompanyDetails;
    }

    public String getCompanyName() {
        return rafData.getReferrer().getId();
    }

    public String getTermsUrl() {
        return rafData.getReferrer().getEmail();
    }
}
