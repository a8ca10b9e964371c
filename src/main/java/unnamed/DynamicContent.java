/*
 * Holds a titled list of DynamicElement entries as a serializable value, created directly or
 * through the nested Builder, whose build passes on whatever title and list were set, leaving
 * either null if its setter was never called.
 */
package unnamed;

import com.cyvotia.raf.model.ValidatableModel;

import java.io.Serializable;
import java.util.List;

public class DynamicContent implements ValidatableModel, Serializable {

    private final String title;
    private final List<DynamicElement> items;

    public DynamicContent(String title, List<DynamicElement> items) {
        this.title = title;
        // The list is kept as given and not copied, so later changes the caller makes to it show
        // through getItems.
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<DynamicElement> getItems() {
        return items;
    }

    /**
     * Returns false for both a null list and an empty one, so a builder that never called setItems
     * yields false.
     */
    public boolean hasItems() {
        return items != null && items.size() != 0;
    }

    public static final class Builder {

        private String title;
        private List<DynamicElement> items;

        private Builder(){}

        public static Builder create() {
            return new Builder();
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setItems(List<DynamicElement> items) {
            this.items = items;
            return this;
        }

        public DynamicContent build() {
            return new DynamicContent(title, items);
        }
    }
}
