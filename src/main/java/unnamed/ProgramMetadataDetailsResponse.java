package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The credit of the active program: the currency shown before amounts, and the amount. Filled by
 * Gson; missing fields stay null or 0.
 */
public class ProgramMetadataDetailsResponse {
    @SerializedName("currency")
    private String mCurrency;
    @SerializedName("amount")
    private double mAmount;

    public String getCurrency() {
        return mCurrency;
    }

    public double getAmount() {
        return mAmount;
    }
}
