package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * A discount coupon: the title is the code shown and copied, the code is reported as the currency
 * code. Filled by Gson; missing fields stay null or 0.
 */
public class RewardCouponResponse {
    @SerializedName("amount")
    private double mAmount;
    @SerializedName("currencySymbol")
    private String mCurrencySymbol;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("code")
    private String mCode;

    public double getAmount() {
        return mAmount;
    }

    public String getCurrencySymbol() {
        return mCurrencySymbol;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getCode() {
        return mCode;
    }
}
