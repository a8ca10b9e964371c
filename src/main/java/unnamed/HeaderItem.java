package unnamed;

import com.cyvotia.raf.ui.RafItem;
import com.cyvotia.raf.ui.RafItemType;

/**
 * The intro line of an active program. Added only when the data has a credit.
 */
public class HeaderItem implements RafItem {
    private final RafData rafData;

    public HeaderItem(RafData rafData) {
        this.rafData = rafData;
    }

    /**
     * The description of the program's credit.
     */
    public String getHeaderText() {
        return rafData.getCredit().getDescription();
    }

    @Override
    public RafItemType getItemType() {
        return RafItemType.Header;
    }
}
