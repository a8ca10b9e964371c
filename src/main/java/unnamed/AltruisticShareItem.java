/*
 * Wraps RafData as a list row of type AltruisticShare whose only text is the key of the data's
 * code pair.
 */
package unnamed;

import com.cyvotia.raf.ui.RafItem;
import com.cyvotia.raf.ui.RafItemType;

public class AltruisticShareItem implements RafItem {
    private final RafData rafData;

    public AltruisticShareItem(RafData rafData) {

        this.rafData = rafData;
    }

    public String getDescription() {
        return rafData.getCodePair().getKey();
    }

    @Override
    public RafItemType getItemType() {
        return RafItemType.AltruisticShare;
    }
}
