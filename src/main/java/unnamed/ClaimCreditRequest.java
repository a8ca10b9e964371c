package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the claim request: the ids of the rewards to turn into a discount coupon.
 */
public class ClaimCreditRequest {
    @SerializedName("rewardIds")
    private final List<String> mRewardIds;

    public ClaimCreditRequest(List<String> rewardIds) {
        mRewardIds = rewardIds;
    }
}
