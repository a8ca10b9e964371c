package unnamed;

import android.text.TextUtils;

import com.cyvotia.raf.model.ValidatableModel;

import java.io.Serializable;

/**
 * A discount coupon earned with rewards. The title is the code shown and copied; code is reported
 * as the currency code of the discount.
 */
public class RewardCoupon implements ValidatableModel, Serializable {

    private final double amount;
    private final String currencySymbol;
    private final String title;
    private final String code;

    public RewardCoupon(double amount, String currencySymbol, String title, String code) {
        this.amount = amount;
        this.currencySymbol = currencySymbol;
        this.title = title;
        this.code = code;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    /**
     * Requires non-empty title and currency symbol and a strictly positive amount. code is not
     * checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(currencySymbol)
                && amount > 0;
    }
}
