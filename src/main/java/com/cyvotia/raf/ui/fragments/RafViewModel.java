/*
 * Holds the refer-a-friend screen state and runs its network work: a fetch of RafData, recovery of
 * any pending jobs that fetch reports, coupon generation and credit claiming. Results reach the
 * screen through posted LiveData values: loading, rafData, the coupon id as shareText, and
 * failures mapped from each call's own error enum onto ErrorType. Long-running workers are kept in
 * a map keyed by a class hash code. onCleared uses that map to stop them, and markWorkersPending
 * uses it to tell whether any are still running. A fetch that starts job recovery is followed,
 * when recovery finishes normally, by a second fetch that ignores pending jobs, which ends the
 * chain.
 */
package com.cyvotia.raf.ui.fragments;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.raf.managers.BaseRafPollingWorker;
import com.cyvotia.raf.managers.JobsRecoveryWorker;
import com.cyvotia.raf.managers.StoppableWorker;
import com.cyvotia.raf.model.RafJob;
import com.cyvotia.raf.model.enums.ClaimCreditError;
import com.cyvotia.raf.model.enums.FetchRafDataError;
import com.cyvotia.raf.model.enums.GenerateReferralCouponError;
import com.cyvotia.raf.ui.CreditItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ClaimCreditWorker;
import unnamed.Copilot;
import unnamed.Logger;
import unnamed.RafData;
import unnamed.ReferralCouponWorker;
import unnamed.SingleLiveEvent;
import unnamed.TaggedViewModel;

public class RafViewModel extends TaggedViewModel {

    /**
     * The RafData
     */
    private final MutableLiveData<RafData> rafData = new MutableLiveData<>();

    /**
     * Errors that may occur in flow
     */
    private final SingleLiveEvent<ErrorType> errors = new SingleLiveEvent<>();

    /**
     * Loading indicator
     */
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();

    /**
     * A live data indicating that text needs to be shared
     */
    private final SingleLiveEvent<String> shareText = new SingleLiveEvent<>();

    /**
     * Map of workers that may take time in the flow
     */
    private Map<Integer, StoppableWorker> workers = new ConcurrentHashMap<>(3);

    /**
     * Indicating that we need to re-fetch the RafData upon resume
     */
    private boolean refetchOnResume = false;

    /**
     * Set once cleared: a fetch that answers after that recovers no jobs
     */
    private volatile boolean cleared = false;

    // region Error Type

    /**
     * Possible errors during various tasks
     */
    public enum ErrorType {
        Unauthorized,
        RafDataConnectivityError,
        RafDataGeneralError,
        GenerateCouponNetworkError,
        GenerateCouponGeneralError,
        ClaimCreditNetworkError,
        ClaimCreditGeneralError,
        ClaimCreditRefreshRequiredError
    }

    // endregion

    // region Inheritance

    @Override
    public void onCleared() {
        super.onCleared();
        // Set before the workers are stopped, so a fetch whose answer arrives after this point
        // skips recoverPendingJobs and starts no worker that nothing would stop later.
        cleared = true;
        Logger.warn("Clearing stoppable workers");
        // Iterating a ConcurrentHashMap's key set while worker callbacks remove entries does not
        // throw, but an entry may vanish between keySet and get, hence the null check before stop.
        for (Integer key : workers.keySet()) {
            StoppableWorker stoppable = workers.get(key);
            if (stoppable != null) {
                stoppable.stop();
            }
        }
        workers.clear();
    }

    // endregion

    // region Getters

    /**
     * Gets the RafData live data
     */
    LiveData<RafData> getRafData() {
        return rafData;
    }

    /**
     * Getting possible errors
     */
    LiveData<ErrorType> getErrors() {
        return errors;
    }

    /**
     * Gets the loading status
     */
    LiveData<Boolean> getLoading() {
        return loading;
    }

    /**
     * Gets the live data of the text that should be shared
     */
    SingleLiveEvent<String> getShareText() {
        return shareText;
    }

    // endregion

    // region Public Methods

    /**
     * Fetches the RAF data from network and may show loading progress
     */
    void refreshRafData() {
        // The public entry always passes false, so pending jobs in the answer are recovered; only
        // the follow-up fetch started after a normal recovery passes true.
        fetchRafData(false);
    }

    // endregion

    // region Private Methods

    /**
     * Fetches the RAF data from network
     */
    private void fetchRafData(boolean ignorePending) {
        // postValue is used throughout, not setValue, because the listener and worker callbacks
        // may run off the main thread; LiveData delivers the value on the main thread later.
        loading.postValue(true);
        Logger.debug("Getting updated RafData");
        Copilot.getInstance().referAFriendAccess.fetchRafData().toExecutable().execute(new RequestListener<RafData, FetchRafDataError>() {
            @Override
            public void onSuccess(RafData data) {
                Logger.debug("Raf update with data + " + data.toString());
                loading.postValue(false);
                RafViewModel.this.rafData.postValue(data);

                // A null job list and an empty one are treated the same: there is nothing to
                // recover.
                if (data.getJobs() != null && data.getJobs().size() != 0) {
                    // ignorePending is true only for the fetch started after recovery finished, so
                    // if the answer still lists jobs, no second recovery round is started from it.
                    if (!ignorePending) {
                        Logger.debug("Handling pending jobs found in RafData. Will recover " + data.getJobs().size() + " pending jobs");
                        recoverPendingJobs(data.getJobs());
                    } else {
                        Logger.debug("Found " + data.getJobs().size() + " pending jobs - but will be ignored");
                    }
                } else {
                    Logger.info("No pending jobs to handle");
                }
            }

            @Override
            public void onError(FetchRafDataError error) {
                loading.postValue(false);
                // An error value not listed here clears loading but posts no ErrorType.
                switch (error) {
                    case RequiresRelogin:
                        Logger.warn("Requires relogin when trying to fetch raf data");
                        errors.postValue(ErrorType.Unauthorized);
                        break;
                    case ConnectivityError:
                        Logger.warn("Raf connectivity when trying to fetch raf data");
                        errors.postValue(ErrorType.RafDataConnectivityError);
                        break;
                    case GeneralError:
                        Logger.error("Raf general error when trying to fetch raf data");
                        errors.postValue(ErrorType.RafDataGeneralError);
                        break;
                }
            }
        });
    }

    /**
     * Starts a worker to recover pending jobs from RAF data
     */
    private void recoverPendingJobs(List<RafJob> jobs) {
        // After onCleared no recovery starts, because no later onCleared would stop its worker.
        if (cleared) {
            return;
        }
        // Loading stays true through recovery; the follow-up fetch started on a normal finish is
        // what posts false again.
        loading.postValue(true);
        JobsRecoveryWorker worker = Copilot.getInstance().referAFriendAccess.recoverJobs(jobs, new JobsRecoveryWorker.Callback() {
            @Override
            public void onRecoveryFinished(boolean didExecutionFinishNormally) {
                // The key is the class hash code, so at most one recovery worker is tracked; a
                // later put replaces the earlier entry rather than adding a second.
                workers.remove(JobsRecoveryWorker.class.hashCode());
                if (didExecutionFinishNormally) {
                    // Passing true keeps this refresh from recovering jobs again.
                    fetchRafData(true);
                } else {
                    Logger.debug("Execution was canceled, no need to refresh data");
                }
            }
        }).start();

        workers.put(JobsRecoveryWorker.class.hashCode(), worker);
    }

    /**
     * Generates a referral coupon and polls for it
     */
    void generateReferralCoupon() {
        // Chooses among three paths. With no data yet, it fetches instead of sharing. A credit
        // whose id is null or empty starts coupon generation, and a credit with an id such as
        // "ABC" shares "ABC" at once. Data without a credit does nothing.
        RafData rafData = RafViewModel.this.rafData.getValue();

        // RAF data is unavailable for some reason, trigger refresh
        if (rafData == null) {
            refreshRafData();
        }
        // Coupon doesn't exist, generate a referral coupon
        else if (rafData.getCredit() != null && rafData.getCredit() != null && TextUtils.isEmpty(rafData.getCredit().getId())) {
            loading.postValue(true);
            // The worker delivers the updated RafData; the coupon id is read from its credit
            // rather than from the stale value held here.
            BaseRafPollingWorker<GenerateReferralCouponError> worker = Copilot.getInstance().referAFriendAccess.generateCoupon(new BaseRafPollingWorker.Callback<GenerateReferralCouponError>() {

                @Override
                public void onSuccess(RafData rafData) {
                    workers.remove(ReferralCouponWorker.class.hashCode());
                    loading.postValue(false);

                    // A success whose credit id is still empty is reported as a general coupon
                    // error, yet the new data below is posted either way.
                    String value = rafData.getCredit().getId();
                    if (!TextUtils.isEmpty(value)) {
                        shareText.postValue(value);
                    } else {
                        errors.postValue(ErrorType.GenerateCouponGeneralError);
                    }

                    // Posted after the share text, so the screen rebuilds from data that now holds
                    // the coupon id.
                    RafViewModel.this.rafData.postValue(rafData);
                }

                @Override
                public void onError(GenerateReferralCouponError error) {
                    workers.remove(ReferralCouponWorker.class.hashCode());
                    loading.postValue(false);

                    switch (error) {
                        case NoActiveRafProgramFound:
                            Logger.warn("No active raf program found when trying to Generate referral coupon");
                            errors.postValue(ErrorType.GenerateCouponGeneralError);
                            break;
                        case RequiresRelogin:
                            Logger.warn("Requires relogin received when trying to Generate referral coupon");
                            errors.postValue(ErrorType.Unauthorized);
                            break;
                        case ConnectivityError:
                            Logger.warn("Connectivity error occurred when trying to Generate referral coupon");
                            errors.postValue(ErrorType.GenerateCouponNetworkError);
                            break;
                        case GeneralError:
                            Logger.warn("General error occurred when trying to Generate referral coupon with message = " + error.getDebugMessage());
                            errors.postValue(ErrorType.GenerateCouponGeneralError);
                            break;
                    }
                }
            }).start();
            // Stored under the worker's runtime class hash code, so onCleared can stop it and
            // markWorkersPending counts it as running.
            workers.put(worker.getClass().hashCode(), worker);
        }
        // Coupon exists, simply share
        else if (rafData.getCredit() != null) {
            shareText.postValue(rafData.getCredit().getId());
        }
    }

    /**
     * Claims the credits for those reward IDs
     */
    void claimCredits(List<CreditItem> credits) {
        // Only the ids of the selected credits are sent, in list order; an empty list still starts
        // a claim worker.
        List<String> rewardIds = new ArrayList<>();
        for (CreditItem credit : credits) {
            rewardIds.add(credit.getId());
        }

        loading.postValue(true);
        BaseRafPollingWorker<ClaimCreditError> worker = Copilot.getInstance().referAFriendAccess.claimCredit(rewardIds, new BaseRafPollingWorker.Callback<ClaimCreditError>() {
            @Override
            public void onSuccess(RafData rafData) {
                workers.remove(ClaimCreditWorker.class.hashCode());
                loading.postValue(false);
                RafViewModel.this.rafData.postValue(rafData);
            }

            @Override
            public void onError(ClaimCreditError error) {
                workers.remove(ClaimCreditWorker.class.hashCode());
                loading.postValue(false);
                // This case posts no ErrorType and refetches, so the screen shows the state
                // produced by the claim already running.
                switch (error) {
                    case ClaimAlreadyInProgress:
                        // A claim is already in progress, refetch the data
                        refreshRafData();
                        break;
                    case RewardIdNotFound:
                        Logger.warn("One of the reward IDs was not found when trying to claim credit");
                        errors.postValue(ErrorType.ClaimCreditRefreshRequiredError);
                        break;
                    case RequiresRelogin:
                        Logger.warn("Requires re-login when trying to claim credit");
                        errors.postValue(ErrorType.Unauthorized);
                        break;
                    case ConnectivityError:
                        Logger.warn("Connectivity error when trying to claim credit");
                        errors.postValue(ErrorType.ClaimCreditNetworkError);
                        break;
                    case GeneralError:
                        Logger.warn("General error when trying to claim credit");
                        errors.postValue(ErrorType.ClaimCreditGeneralError);
                        break;
                }
            }
        }).start();
        workers.put(worker.getClass().hashCode(), worker);
    }

    /**
     * Re-fetches the RAF data if it was marked to be re-fetched upon resume
     */
    void refetchOnResume() {
        // The flag is reset after the fetch starts, so one pause with running workers leads to
        // exactly one refetch on the next resume.
        if (this.refetchOnResume) {
            Logger.debug("Refetching RAF data upon resume");
            refreshRafData();
            this.refetchOnResume = false;
        }
    }

    /**
     * Marks the RAF data to be re-fetched upon resume when workers are still in progress
     */
    void markWorkersPending() {
        // Any entry left in the map at pause means a worker may finish while the screen is away,
        // so its outcome is fetched again on resume.
        if (workers.size() != 0) {
            Logger.debug("Found stoppable workers in progress, will recover next time app resumes");
            refetchOnResume = true;
        }
    }

    // endregion
}
