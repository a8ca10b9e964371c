/*
 * Implements RafAPI by forwarding each call to one RafServerHandler and translating its callback
 * into the caller's RequestListener. Successful bodies pass through a mapper into a model, and a
 * null mapping result is reported as GeneralError with a debug message. Failures go through an
 * error parser specific to each operation. Every callback checks the listener for null, so a null
 * listener still sends the request but discards the outcome.
 */
package unnamed;

import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.core.network.networkLayer.rest.ApiCallback;
import com.cyvotia.core.network.networkLayer.rest.ApiWithHeadersCallback;
import com.cyvotia.raf.communication.networkLayer.RafServerHandler;
import com.cyvotia.raf.interfaces.RafAPI;
import com.cyvotia.raf.model.RafJob;
import com.cyvotia.raf.model.enums.ClaimCreditError;
import com.cyvotia.raf.model.enums.FetchRafDataError;
import com.cyvotia.raf.model.enums.GenerateReferralCouponError;
import com.cyvotia.raf.model.enums.GetJobStatusError;

import java.util.List;

import okhttp3.Headers;

public class RafApiClient implements RafAPI {

    /**
     * Created once in the constructor, so all four operations share the same base URL and token
     * provider holder.
     */
    private final RafServerHandler handler;

    public RafApiClient(String baseUrl, TokenProviderHolder tokenProviderHolder) {
        this.handler = new RafServerHandler(baseUrl, tokenProviderHolder);
    }

    @Override
    public void fetchRafData(final RequestListener<RafData, FetchRafDataError> requestListener) {

        this.handler.fetchReferrer(new ApiCallback<RafResponse, ApiErrorBody>() {

            @Override
            public void onSuccess(RafResponse result) {
                if(requestListener != null) {
                    // The mapper runs only when a listener exists, so with a null listener the
                    // response body is never mapped.
                    RafData rafData = new RafDataMapper(result).mapRafData();
                    if(rafData != null) {
                        requestListener.onSuccess(rafData);
                    } else {
                        requestListener.onError(FetchRafDataError.GeneralError.setDebugMessage("Unable to parse RafData"));
                    }
                }
            }

            @Override
            public void onFailure(ApiError<ApiErrorBody> error) {
                if(requestListener != null) {
                    // FetchRafDataErrorParser reduces the generic ApiError to a single
                    // FetchRafDataError value for the caller.
                    requestListener.onError(new FetchRafDataErrorParser(error).map());
                }
            }
        });
    }

    @Override
    public void generateReferralCoupon(RequestListener<RafJob, GenerateReferralCouponError> requestListener) {
        // Same shape as fetchRafData, but the body is a RafJobResponse mapped to a RafJob, the job
        // the server returns for this request, rather than to referral data.
        this.handler.generateCoupon(new ApiCallback<RafJobResponse, ApiErrorBody>() {

            @Override
            public void onSuccess(RafJobResponse result) {
                if(requestListener != null) {
                    RafJob job = new RafJobMapper(result).toRafJob();
                    if(job != null) {
                        requestListener.onSuccess(job);
                    } else {
                        requestListener.onError(GenerateReferralCouponError.GeneralError.setDebugMessage("Unable to parse response"));
                    }
                }
            }

            @Override
            public void onFailure(ApiError<ApiErrorBody> error) {
                if(requestListener != null) {
                    requestListener.onError(new GenerateCouponErrorParser(error).map());
                }
            }
        });
    }

    @Override
    public void claimCredit(List<String> rewardIds, RequestListener<RafJob, ClaimCreditError> requestListener) {
        // rewardIds go into the request as passed. Null or empty lists are not checked here.
        this.handler.claimReward(new ClaimCreditRequest(rewardIds), new ApiCallback<RafJobResponse, ApiErrorBody>() {
            // Claim responses share RafJobMapper with coupon generation, so both operations yield
            // a RafJob and differ only in their error enum and parser.
            @Override
            public void onSuccess(RafJobResponse result) {
                if(requestListener != null) {
                    RafJob job = new RafJobMapper(result).toRafJob();
                    if(job != null) {
                        requestListener.onSuccess(job);
                    } else {
                        requestListener.onError(ClaimCreditError.GeneralError.setDebugMessage("Unable to parse response"));
                    }
                }
            }

            @Override
            public void onFailure(ApiError<ApiErrorBody> error) {
                if(requestListener != null) {
                    requestListener.onError(new ClaimCreditErrorParser(error).map());
                }
            }
        });
    }

    @Override
    public void getJobStatus(String jobId, RequestListener<RafJobResult, GetJobStatusError> requestListener) {
        // Uses the headers-aware callback because RafJobStatusResponse passes the response headers
        // to RafJobMapper together with the job body.
        this.handler.fetchJob(jobId, new ApiWithHeadersCallback<JobStatusResponse, ApiErrorBody>() {

            @Override
            public void onSuccess(JobStatusResponse result, Headers headers) {
                if(requestListener != null) {
                    // toResult always builds a RafJobResult, so this path has no GeneralError
                    // branch; the job or data inside the result may still be null.
                    requestListener.onSuccess(new RafJobStatusResponse(result, headers).toResult());
                }
            }

            @Override
            public void onFailure(ApiError<ApiErrorBody> error, Headers headers) {
                if(requestListener != null) {
                    // These GetJobStatusError values are what ReferralCouponWorker.toPollError
                    // later converts into coupon errors.
                    requestListener.onError(new JobStatusErrorParser(error).map());
                }
            }
        });
    }
}
