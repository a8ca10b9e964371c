/*
 * Resumes a list of pending jobs and reports when they settle or 30 s pass. start() submits a
 * waiting task to its own thread, then starts one polling worker per coupon or reward job, each
 * given the existing job id so it polls without creating a job. Every worker's success or error
 * counts down a latch sized to the job list. The waiting task reports true when the latch reaches
 * zero or the wait times out, and false only when stop() interrupts it; stop() also stops every
 * started worker.
 */
package com.cyvotia.raf.managers;

import com.cyvotia.raf.interfaces.RafAPI;
import com.cyvotia.raf.model.RafJob;
import com.cyvotia.raf.model.enums.ClaimCreditError;
import com.cyvotia.raf.model.enums.GenerateReferralCouponError;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ClaimCreditWorker;
import unnamed.Completion;
import unnamed.Logger;
import unnamed.RafData;
import unnamed.ReferralCouponWorker;

public class JobsRecoveryWorker implements StoppableWorker {

    private final Callback callback;
    private final RafAPI rafApi;
    private final List<RafJob> jobs;
    /**
     * Workers started so far, kept so stop() can stop them.
     */
    private final Vector<StoppableWorker> workers;
    /**
     * One count per job, fixed at construction; an empty list gives zero, so the wait ends at once
     * and recovery reports true immediately.
     */
    private final CountDownLatch pendingLatch;
    private final AtomicBoolean started;
    private final Completion<Void> completion;

    private Future<?> recoveryTask;

    public JobsRecoveryWorker(RafAPI api, List<RafJob> jobs, Callback callback) {
        this.completion = new Completion<>();
        this.workers = new Vector<>();
        this.started =  new AtomicBoolean(false);
        this.rafApi = api;
        this.jobs = jobs;
        this.callback = callback;
        this.pendingLatch = new CountDownLatch(jobs.size());
    }

    public JobsRecoveryWorker start() {
        if (!started.getAndSet(true)) {
            Logger.debug("Starting to recover " + jobs.size() + " pending jobs");

            ExecutorService recoveryExecutor = Executors.newSingleThreadExecutor();
            // The wait is submitted before any worker starts, so the 30 s limit is counted from
            // start().
            recoveryTask = recoveryExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // await returns false only when 30 s pass with counts left; both outcomes
                        // report true.
                        if (!pendingLatch.await(30L, TimeUnit.SECONDS)) {
                            Logger.warn("Jobs recovery hit timeout");
                            notifyCallback(true);
                        } else {
                            Logger.debug("Recovery finished");
                            notifyCallback(true);
                        }
                    } catch (InterruptedException e) {
                        Logger.error("Jobs recovery was interrupted");
                        notifyCallback(false);
                    }
                }
            });
            // Takes no further task, so its thread ends with this one.
            recoveryExecutor.shutdown();

            for (final RafJob job : jobs) {
                // Jobs of any other type start no worker and never count down, so the wait then
                // runs the full 30 s.
                switch (job.getJobType()) {
                    case GenerateCoupon:
                        recoverCouponJob(job);
                        break;
                    case GenerateReward:
                        recoverRewardJob(job);
                        break;
                }
            }

        } else {
            Logger.error("Illegal state - Polling execution already started");
        }
        return this;
    }

    /**
     * Runs on the recovery thread; a null callback means no report.
     */
    private void notifyCallback(boolean isRecovered) {
        if (callback != null) {
            callback.onRecoveryFinished(isRecovered);
        }
    }

    @Override
    public void stop() {
        Logger.info("Stopping jobs recovery");
        if (started.get()) {
            // Cancelling with interruption ends the latch wait, so recovery reports false.
            if (recoveryTask != null && !recoveryTask.isDone() && !recoveryTask.isCancelled()) {
                recoveryTask.cancel(true);
            }
            for (StoppableWorker stoppableWorker : workers) {
                stoppableWorker.stop();
            }
        } else {
            Logger.warn("Execution never started");
        }
    }

    private void recoverCouponJob(final RafJob job) {
        Logger.debug("Recovering " + job.getJobType() + " job with id = " + job.getJobId());
        // Passing the job id makes the worker poll the existing job instead of creating one.
        // Success and error both count down, so a failed job still counts as settled.
        BaseRafPollingWorker<GenerateReferralCouponError> worker =
                new ReferralCouponWorker(rafApi, job.getJobId(), new BaseRafPollingWorker.Callback<GenerateReferralCouponError>() {
                    @Override
                    public void onSuccess(RafData result) {
                        Logger.debug("Succeed to recover " + job.getJobType() + " job with id = " + job.getJobId());
                        pendingLatch.countDown();
                    }

                    @Override
                    public void onError(GenerateReferralCouponError error) {
                        Logger.warn("Error recovering " + job.getJobType() + " job with id = " + job.getJobId() + " with error " + error);
                        pendingLatch.countDown();
                    }
                }).start();
        workers.add(worker);
    }

    private void recoverRewardJob(final RafJob job) {
        Logger.debug("Recovering " + job.getJobType() + " job with id = " + job.getJobId());
        // Same flow as coupon recovery, using a claim credit worker for reward jobs; both outcomes
        // count down the latch.
        BaseRafPollingWorker<ClaimCreditError> worker =
                new ClaimCreditWorker(rafApi, job.getJobId(), new BaseRafPollingWorker.Callback<ClaimCreditError>() {
                    @Override
                    public void onSuccess(RafData result) {
                        Logger.debug("Succeed to recover " + job.getJobType() + " job with id = " + job.getJobId());
                        pendingLatch.countDown();
                    }

                    @Override
                    public void onError(ClaimCreditError error) {
                        Logger.warn("Error recovering " + job.getJobType() + " job with id = " + job.getJobId() + " with error " + error);
                        pendingLatch.countDown();
                    }
                }).start();
        workers.add(worker);
    }

    /**
     * isRecovered is true after all jobs settle or the 30 s wait ends, and false when stop()
     * interrupts the wait.
     */
    public interface Callback {
        void onRecoveryFinished(boolean isRecovered);
    }
}
