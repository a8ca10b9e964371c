/*
 * Asynchronous operations on raf data and its server-side jobs; each reports to a RequestListener
 * typed with its own error enum. Claiming credit and generating a coupon return a job, whose
 * outcome is then read through getJobStatus by its id.
 */
package com.cyvotia.raf.interfaces;

import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.raf.model.RafJob;
import com.cyvotia.raf.model.enums.ClaimCreditError;
import com.cyvotia.raf.model.enums.FetchRafDataError;
import com.cyvotia.raf.model.enums.GenerateReferralCouponError;
import com.cyvotia.raf.model.enums.GetJobStatusError;

import java.util.List;

import unnamed.RafData;
import unnamed.RafJobResult;

public interface RafAPI {

    void fetchRafData(RequestListener<RafData, FetchRafDataError> requestListener);

    void getJobStatus(String jobId, RequestListener<RafJobResult, GetJobStatusError> requestListener);

    void claimCredit(List<String> rewardIds, RequestListener<RafJob, ClaimCreditError> requestListener);

    void generateReferralCoupon(RequestListener<RafJob, GenerateReferralCouponError> requestListener);
}
