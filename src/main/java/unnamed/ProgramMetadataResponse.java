package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The active referral program. The id holds the referral coupon code once one was generated.
 * Filled by Gson; missing fields stay null or 0.
 */
public class ProgramMetadataResponse {
    @SerializedName("id")
    private String mId;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("details")
    private ProgramMetadataDetailsResponse mDetails;

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public ProgramMetadataDetailsResponse getDetails() {
        return mDetails;
    }
}
