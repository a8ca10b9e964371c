/*
 * Holds a serializable key and value pair built through the nested Builder, valid only when both
 * strings are non-empty. RafData stores one as its code pair and needs it to be present for
 * isComplete.
 */
package unnamed;

import android.text.TextUtils;

import com.cyvotia.raf.model.ValidatableModel;

import java.io.Serializable;

public class RafKeyValue implements ValidatableModel, Serializable {

    private final String key;
    private final String value;

    public RafKeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Null and "" both fail; a key "code" with the value " " passes because a single space has
     * length one.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(key)
                && !TextUtils.isEmpty(value);
    }

    public static final class Builder {

        private String key;
        private String value;

        private Builder(){}

        public static Builder create() {
            return new Builder();
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        public RafKeyValue build() {
            return new RafKeyValue(key, value);
        }
    }
}
