package unnamed;

import com.cyvotia.raf.ui.RafItem;
import com.cyvotia.raf.ui.RafItemType;

/**
 * A row without data (a spacer or the wave image); the type given decides which one.
 */
public class SpacerItem implements RafItem {
    private final RafItemType itemType;

    public SpacerItem(RafItemType itemType) {
        this.itemType = itemType;
    }

    @Override
    public RafItemType getItemType() {
        return itemType;
    }
}
