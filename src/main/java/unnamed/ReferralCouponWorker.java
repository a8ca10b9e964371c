/*
 * Adapts BaseRafPollingWorker to referral coupon generation: creating a job calls
 * RafAPI.generateReferralCoupon, and errors from creation or polling are expressed as
 * GenerateReferralCouponError. When the work succeeds or fails, it submits a
 * ReferralCodeGenerationEvent carrying true or false. The second constructor also hands an
 * existing job id to the base class.
 */
package unnamed;

import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.raf.interfaces.RafAPI;
import com.cyvotia.raf.managers.BaseRafPollingWorker;
import com.cyvotia.raf.model.RafJob;
import com.cyvotia.raf.model.enums.GenerateReferralCouponError;
import com.cyvotia.raf.model.enums.GetJobStatusError;

public class ReferralCouponWorker extends BaseRafPollingWorker<GenerateReferralCouponError> {

    public ReferralCouponWorker(RafAPI api, Callback<GenerateReferralCouponError> callback) {
        super(api, callback);
    }

    public ReferralCouponWorker(RafAPI api, String jobId, Callback<GenerateReferralCouponError> callback) {
        super(api, jobId, callback);
    }

    /**
     * Wraps a free-text message as GeneralError, carried as its debug message.
     */
    @Override
    public GenerateReferralCouponError toCreateError(String message) {
        return GenerateReferralCouponError.GeneralError.setDebugMessage(message);
    }

    @Override
    public void createJob(RequestListener<RafJob, GenerateReferralCouponError> listener) {
        api.generateReferralCoupon(listener);
    }

    /**
     * Maps each status-query error to the coupon error of the same name and keeps its debug
     * message; any other constant reaches the default branch, which returns GeneralError without
     * copying the message.
     */
    @Override
    public GenerateReferralCouponError toPollError(GetJobStatusError queryError) {
        switch (queryError) {
            case RequiresRelogin:
                return GenerateReferralCouponError.RequiresRelogin.setDebugMessage(queryError.getDebugMessage());
            case ConnectivityError:
                return GenerateReferralCouponError.ConnectivityError.setDebugMessage(queryError.getDebugMessage());
            case GeneralError:
                return GenerateReferralCouponError.GeneralError.setDebugMessage(queryError.getDebugMessage());
            default:
                return GenerateReferralCouponError.GeneralError;
        }
    }

    @Override
    public void onSucceeded() {
        // onSucceeded and onFailed differ only in the flag passed to the event, true here and
        // false below.
        Copilot.getInstance().reportAccess.submitReport(new ReferralCodeGenerationEvent(true));
    }

    @Override
    public void onFailed() {
        Copilot.getInstance().reportAccess.submitReport(new ReferralCodeGenerationEvent(false));
    }
}
