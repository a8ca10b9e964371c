package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * A server job (GenerateCoupon or GenerateReward) with its status (InProgress, Success or
 * Failure). Filled by Gson; missing fields stay null or 0.
 */
public class RafJobResponse {
    @SerializedName("jobId")
    private String mJobId;
    @SerializedName("jobType")
    private String mJobType;
    @SerializedName("status")
    private String mStatus;

    public String getJobId() {
        return mJobId;
    }

    public String getJobType() {
        return mJobType;
    }

    public String getStatus() {
        return mStatus;
    }
}
