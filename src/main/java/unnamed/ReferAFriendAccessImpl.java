/*
 * Implements ReferAFriendAccess by building a new worker or request builder on each call, all
 * bound to the one RafAPI given to the constructor. Coupon generation, credit claims and job
 * recovery return worker objects that take the caller's callback. fetchRafData returns a
 * RafDataRequestBuilder instead. The methods here only construct these objects.
 */
package unnamed;

import com.cyvotia.core.facade.interfaces.ReferAFriendAccess;
import com.cyvotia.core.facade.interfaces.RequestBuilder;
import com.cyvotia.raf.interfaces.RafAPI;
import com.cyvotia.raf.managers.BaseRafPollingWorker;
import com.cyvotia.raf.managers.JobsRecoveryWorker;
import com.cyvotia.raf.model.RafJob;
import com.cyvotia.raf.model.enums.ClaimCreditError;
import com.cyvotia.raf.model.enums.FetchRafDataError;
import com.cyvotia.raf.model.enums.GenerateReferralCouponError;

import java.util.List;

public class ReferAFriendAccessImpl implements ReferAFriendAccess {

    private final RafAPI rafApi;

    public ReferAFriendAccessImpl(RafAPI rafApi) {
        this.rafApi = rafApi;
    }

    @Override
    public ReferralCouponWorker generateCoupon(BaseRafPollingWorker.Callback<GenerateReferralCouponError> callback) {
        return new ReferralCouponWorker(rafApi, callback);
    }

    @Override
    public ClaimCreditWorker claimCredit(List<String> rewardIds, BaseRafPollingWorker.Callback<ClaimCreditError> callback) {
        // The id list is passed as given to the worker.
        return new ClaimCreditWorker(rafApi, rewardIds, callback);
    }

    @Override
    public JobsRecoveryWorker recoverJobs(List<RafJob> jobs, JobsRecoveryWorker.Callback callback) {
        // The jobs list is handed over as given, like the reward ids above.
        return new JobsRecoveryWorker(rafApi, jobs, callback);
    }

    @Override
    public RequestBuilder<RafData, FetchRafDataError> fetchRafData() {
        return new RafDataRequestBuilder(rafApi);
    }
}
