package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of GET /v4/raf/jobs/{jobId}: the job and the referral state it led to. Filled by Gson;
 * missing fields stay null.
 */
public class JobStatusResponse {
    @SerializedName("job")
    private RafJobResponse mJobResponse;
    @SerializedName("rafData")
    private RafResponse mRafDataResponse;

    public RafJobResponse getJobResponse() {
        return mJobResponse;
    }

    public RafResponse getRafDataResponse() {
        return mRafDataResponse;
    }
}
