package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The altruistic program: the key is the description shown, the value the text shared. Filled by
 * Gson; missing fields stay null or 0.
 */
public class AltruisticProgramResponse {
    @SerializedName("key")
    private String mKey;
    @SerializedName("value")
    private String mValue;

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }
}
