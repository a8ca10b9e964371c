/*
 * Describes one serializable entry with an id, title, subtitle, image URL and link URL, assembled
 * through the nested Builder; isValid accepts it only when id and title are both non-empty, which
 * leaves subtitle and both URLs optional.
 */
package unnamed;

import android.text.TextUtils;

import com.cyvotia.raf.model.ValidatableModel;

import java.io.Serializable;

public class DynamicElement implements ValidatableModel, Serializable {

    private final String id;
    private final String title;
    private final String subtitle;
    private final String imageUrl;
    private final String linkUrl;

    /**
     * TextUtils.isEmpty treats null and "" alike, so an element built without setId, or with
     * setTitle(""), fails; a title of a single space still passes because its length is one.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(title);
    }

    public DynamicElement(String id, String title, String subtitle, String imageUrl, String linkUrl) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * Each setter returns the same builder so calls can be chained; unset fields stay null, and
     * every build call creates a new element from the values held at that moment.
     */
    public static final class Builder {

        private String id;
        private String title;
        private String subtitle;
        private String imageUrl;
        private String linkUrl;

        private Builder(){}

        public static Builder create() {
            return new Builder();
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        public DynamicElement build() {
            return new DynamicElement(id, title, subtitle, imageUrl, linkUrl);
        }
    }
}
