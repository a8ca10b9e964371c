package unnamed;

import com.google.gson.annotations.SerializedName;

import com.cyvotia.raf.communication.responses.RewardResponse;

import java.util.List;

/**
 * The referral state as sent by the server for GET /v4/raf/referrers/me; also the rafData part of
 * a job status. Filled by Gson; missing fields stay null or 0.
 */
public class RafResponse {
    @SerializedName("programMetadata")
    private ProgramMetadataResponse mProgramMetadata;
    @SerializedName("generalMetadata")
    private GeneralMetadataResponse mGeneralMetadata;
    @SerializedName("rewards")
    private List<RewardResponse> mRewards;
    @SerializedName("rewardCoupons")
    private List<RewardCouponResponse> mRewardCoupons;
    @SerializedName("altruisticProgram")
    private AltruisticProgramResponse mAltruisticProgram;
    @SerializedName("jobs")
    private List<RafJobResponse> mJobs;

    public ProgramMetadataResponse getProgramMetadata() {
        return mProgramMetadata;
    }

    public GeneralMetadataResponse getGeneralMetadata() {
        return mGeneralMetadata;
    }

    public List<RewardResponse> getRewards() {
        return mRewards;
    }

    public List<RewardCouponResponse> getRewardCoupons() {
        return mRewardCoupons;
    }

    public AltruisticProgramResponse getAltruisticProgram() {
        return mAltruisticProgram;
    }

    public List<RafJobResponse> getJobs() {
        return mJobs;
    }
}
