/*
 * Describes a referrer with id, name and email as a serializable value built through the nested
 * Builder.
 */
package unnamed;

import android.text.TextUtils;

import com.cyvotia.raf.model.ValidatableModel;

import java.io.Serializable;

public class RafReferrer implements ValidatableModel, Serializable {

    private final String id;
    private final String name;
    private final String email;

    public RafReferrer(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Email is optional: a referrer with an id and a name but a null email is valid, while a null
     * or empty name fails. RafData.isComplete checks only that a referrer exists and does not call
     * this method.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(name);
    }

    public static final class Builder {

        private String id;
        private String name;
        private String email;

        private Builder(){}

        public static Builder create() {
            return new Builder();
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        /**
         * Values are stored as given, without trimming or checks, so callers must call isValid
         * after building.
         */
        public RafReferrer build() {
            return new RafReferrer(id, name, email);
        }
    }
}
