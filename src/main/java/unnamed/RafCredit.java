/*
 * Carries a serializable credit with id, title, currency, amount and description, built through
 * the nested Builder, and counts as valid only with a non-empty title and currency and a strictly
 * positive amount.
 */
package unnamed;

import android.text.TextUtils;

import com.cyvotia.raf.model.ValidatableModel;

import java.io.Serializable;

public class RafCredit implements ValidatableModel, Serializable {

    private final String id;
    private final String title;
    private final String currency;
    /**
     * The builder's default is 0.0, so a credit built without setAmount fails isValid.
     */
    private final double amount;
    private final String description;

    public RafCredit(String id, String title, String currency, double amount, String description) {
        this.id = id;
        this.title = title;
        this.currency = currency;
        this.amount = amount;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getCurrency() {
        return currency;
    }

    public double getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Example: title "Bonus", currency "USD", amount 5.0 passes; the same values with amount 0 or
     * -1 fail, as does a null currency, and a NaN amount fails because NaN > 0 is false. id and
     * description are not checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(currency)
                && amount > 0;
    }

    public static final class Builder {

        private String id;
        private String title;
        private String currency;
        private double amount;
        private String description;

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

        public Builder setCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        public Builder setAmount(double amount) {
            this.amount = amount;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public RafCredit build() {
            return new RafCredit(id, title, currency, amount, description);
        }
    }
}
