package unnamed;

import com.cyvotia.raf.ui.RafItem;
import com.cyvotia.raf.ui.RafItemType;

import java.util.List;

/**
 * The titled list of dynamic elements. Added only when the data has a reward section.
 */
public class DynamicContentItem implements RafItem {
    private final RafData rafData;

    public DynamicContentItem(RafData rafData) {
        this.rafData = rafData;
    }

    public String getTitle() {
        return rafData.getRewardSection().getTitle();
    }

    public List<DynamicElement> getItems() {
        return rafData.getRewardSection().getItems();
    }

    @Override
    public RafItemType getItemType() {
        return RafItemType.DynamicContent;
    }
}
