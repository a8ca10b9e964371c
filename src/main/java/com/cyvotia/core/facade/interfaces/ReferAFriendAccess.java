package com.cyvotia.core.facade.interfaces;

import com.cyvotia.raf.managers.BaseRafPollingWorker;
import com.cyvotia.raf.managers.JobsRecoveryWorker;
import com.cyvotia.raf.model.RafJob;
import com.cyvotia.raf.model.enums.ClaimCreditError;
import com.cyvotia.raf.model.enums.FetchRafDataError;
import com.cyvotia.raf.model.enums.GenerateReferralCouponError;

import java.util.List;

import unnamed.RafData;

/**
 * Refer-a-friend operations of the SDK. The workers are returned unstarted: call start() on them.
 */
public interface ReferAFriendAccess {

    /**
     * Creates a worker that generates a referral coupon and polls the job until it ends.
     */
    BaseRafPollingWorker<GenerateReferralCouponError> generateCoupon(BaseRafPollingWorker.Callback<GenerateReferralCouponError> callback);

    /**
     * Creates a worker that claims the given rewards for a discount code and polls the job until
     * it ends.
     */
    BaseRafPollingWorker<ClaimCreditError> claimCredit(List<String> rewardIds, BaseRafPollingWorker.Callback<ClaimCreditError> callback);

    /**
     * Creates a worker that resumes polling of the given pending jobs.
     */
    JobsRecoveryWorker recoverJobs(List<RafJob> jobs, JobsRecoveryWorker.Callback callback);

    /**
     * Builds the request that fetches the referral data.
     */
    RequestBuilder<RafData, FetchRafDataError> fetchRafData();
}
