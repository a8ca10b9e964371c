package unnamed;

import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.raf.interfaces.RafAPI;
import com.cyvotia.raf.managers.BaseRafPollingWorker;
import com.cyvotia.raf.model.RafJob;
import com.cyvotia.raf.model.enums.ClaimCreditError;
import com.cyvotia.raf.model.enums.GetJobStatusError;

import java.util.List;

/**
 * Polling worker that claims rewards for a discount coupon. It maps job-creation and job-status
 * errors onto ClaimCreditError.
 */
public class ClaimCreditWorker extends BaseRafPollingWorker<ClaimCreditError> {

    /**
     * Null when the worker resumes an existing job, which is then never created again.
     */
    private final List<String> rewardIds;

    public ClaimCreditWorker(RafAPI api, List<String> rewardIds, Callback<ClaimCreditError> callback) {
        super(api, callback);
        this.rewardIds = rewardIds;
    }

    public ClaimCreditWorker(RafAPI api, String jobId, Callback<ClaimCreditError> callback) {
        super(api, jobId, callback);
        this.rewardIds = null;
    }

    @Override
    public ClaimCreditError toCreateError(String message) {
        return ClaimCreditError.GeneralError.setDebugMessage(message);
    }

    @Override
    public void createJob(RequestListener<RafJob, ClaimCreditError> listener) {
        api.claimCredit(rewardIds, listener);
    }

    @Override
    public ClaimCreditError toPollError(GetJobStatusError queryError) {
        // Known poll errors keep their debug message; any other value falls back to GeneralError.
        switch (queryError) {
            case RequiresRelogin:
                return ClaimCreditError.RequiresRelogin.setDebugMessage(queryError.getDebugMessage());
            case ConnectivityError:
                return ClaimCreditError.ConnectivityError.setDebugMessage(queryError.getDebugMessage());
            case GeneralError:
                return ClaimCreditError.GeneralError.setDebugMessage(queryError.getDebugMessage());
            default:
                return ClaimCreditError.GeneralError;
        }
    }

    @Override
    public void onSucceeded() {
        Copilot.getInstance().reportAccess.submitReport(new RewardCouponGenerationEvent(true));
    }

    @Override
    public void onFailed() {
        Copilot.getInstance().reportAccess.submitReport(new RewardCouponGenerationEvent(false));
    }
}
