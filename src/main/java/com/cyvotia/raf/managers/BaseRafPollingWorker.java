/*
 * Drives one server job to its end and reports the outcome to a callback. start() either polls an
 * existing job id straight away or first asks the subclass to create a job. It then calls
 * getJobStatus repeatedly, sleeping on pollExecutor for the server's retry delay between requests,
 * until the job succeeds or fails. A watchdog on timeoutExecutor calls stop() after 30 s; stop()
 * clears shouldPoll and interrupts any pending wait, which ends polling with a "Timeout reached"
 * error. start() works once per instance, and stop() shuts both executors down.
 */
package com.cyvotia.raf.managers;

import android.text.TextUtils;

import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.core.network.networkLayer.rest.ErrorType;
import com.cyvotia.raf.interfaces.RafAPI;
import com.cyvotia.raf.model.RafJob;
import com.cyvotia.raf.model.enums.GetJobStatusError;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Logger;
import unnamed.RafData;
import unnamed.RafJobResult;

public abstract class BaseRafPollingWorker<E extends ErrorType> implements StoppableWorker {
    protected final RafAPI api;

    private ExecutorService pollExecutor;
    private ExecutorService timeoutExecutor;

    /**
     * Cleared by stop(); an InProgress status seen afterwards fails with "Timeout reached" instead
     * of scheduling another poll.
     */
    private boolean shouldPoll = true;
    private int pollCount = 0;

    /**
     * Set by the first start(), so later calls only log an error; stop() reads it to tell whether
     * polling ever began.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    private Future<?> pollTask;
    private Future<String> timeoutTask;

    /**
     * Set to null after its first onSuccess or onError, so later outcomes reach no one.
     */
    private Callback<E> callback;
    /**
     * Null or empty when the job must be created; then filled from the creation result before
     * polling.
     */
    private String jobId;

    protected BaseRafPollingWorker(RafAPI api, String jobId, Callback<E> callback) {
        this.api = api;
        this.jobId = jobId;
        this.callback = callback;
        pollExecutor = Executors.newSingleThreadExecutor();
        timeoutExecutor = Executors.newSingleThreadExecutor();
    }

    protected BaseRafPollingWorker(RafAPI api, Callback<E> callback) {
        this(api, null, callback);
    }

    public BaseRafPollingWorker<E> start() {
        Logger.debug("Worker started execution");
        if (!started.getAndSet(true)) {
            // The watchdog sleeps 30 000 ms and then calls stop() itself; when stop() runs
            // earlier, cancel(true) interrupts the sleep and the task ends without calling stop()
            // again.
            timeoutTask = timeoutExecutor.submit(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    Thread.sleep(30000L);
                    Logger.warn("Polling for job hit timeout of 30 seconds");
                    stop();
                    return null;
                }
            });

            if (!TextUtils.isEmpty(jobId)) {
                Logger.debug("Worker has jobId - will start polling");
                pollJobStatus();
            } else {
                Logger.debug("Worker has no jobId - will create job first");

                createJob(new RequestListener<RafJob, E>() {
                    @Override
                    public void onSuccess(RafJob result) {
                        if (result != null) {

                            Logger.debug("Raf job creation succeeded with status " + result.getStatus().name());

                            jobId = result.getJobId();
                            // Success also goes through a poll, since completeWithResult takes its
                            // data from a job status result, not from the created job.
                            switch (result.getStatus()) {
                                case InProgress:
                                case Success:
                                    pollJobStatus();
                                    break;
                                case Failure:
                                    failWithMessage("Failed creating job");
                                    break;
                                // Any other status starts no polling.
                                default:
                                    break;
                            }
                        } else {
                            failWithMessage("No response for job creation");
                        }
                    }

                    @Override
                    public void onError(E error) {
                        Logger.warn("Raf job creation failed");
                        // Creation errors already have type E, so they pass to the callback
                        // unconverted.
                        if (callback != null) {
                            callback.onError(error);
                            callback = null;
                        }
                    }
                });
            }
        } else {
            Logger.error("Illegal state - Polling execution already started");
        }
        return this;
    }

    @Override
    public void stop() {
        Logger.info("Requested to stop executing pollingWorker");

        if (timeoutTask != null) {
            timeoutTask.cancel(true);
        }

        if (timeoutExecutor != null) {
            timeoutExecutor.shutdown();
        }

        if (started.get()) {
            shouldPoll = false;
            if (pollTask != null) {
                pollTask.cancel(true);
            }
            if (pollExecutor != null) {
                pollExecutor.shutdown();
            }
        } else {
            Logger.warn("Execution never started");
        }
    }

    /**
     * Sends one status request; an InProgress answer submits a task that sleeps and then calls
     * this method again, so polls chain one after another instead of looping.
     */
    private void pollJobStatus() {
        Logger.debug("Polling job status for jobId = " + jobId);
        api.getJobStatus(jobId, new RequestListener<RafJobResult, GetJobStatusError>() {
            @Override
            public void onSuccess(RafJobResult result) {
                if (result.getJob() != null) {
                    Logger.debug("Succeeded to poll job withId = " + result.getJob().getJobId() + " status = " + result.getJob().getStatus().name());
                    switch (result.getJob().getStatus()) {
                        case InProgress:
                            if (shouldPoll) {
                                // The wait is the server's Retry-After in seconds, e.g. 3 means
                                // a 3 s wait. 0 is raised to 1 s.
                                int delaySeconds = result.getJob().getRetryAfter();
                                if (delaySeconds == 0) {
                                    delaySeconds = 1;
                                }

                                final int finalDelaySeconds = delaySeconds;
                                pollTask = pollExecutor.submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(finalDelaySeconds * 1000);
                                            pollJobStatus();
                                        } catch (InterruptedException e) {
                                            Logger.warn("Polling task was interrupted");
                                            failWithMessage("Timeout reached");
                                        }
                                    }
                                });
                            } else {
                                failWithMessage("Timeout reached");
                            }
                            break;
                        case Success:
                            // stop() comes first so the watchdog is cancelled and both executors
                            // are shut down before the result goes out.
                            stop();
                            completeWithResult(result);
                            break;
                        case Failure:
                            stop();
                            failWithMessage("Failed creating job");
                            break;
                        default:
                            break;
                    }
                } else {
                    // A response without a job is treated as a failure.
                    stop();
                    failWithMessage("No job in job status response");
                }
           }

            @Override
            public void onError(GetJobStatusError error) {
                if (callback != null) {
                    // Status errors are converted to E by the subclass before they reach the
                    // callback.
                    callback.onError(toPollError(error));
                    callback = null;
                }
            }
        });
    }

    /**
     * toPollError converts a failed status request; toCreateError builds the error for every
     * message-based failure here, including "Timeout reached" and a missing job.
     */
    protected abstract E toPollError(GetJobStatusError error);
    protected abstract E toCreateError(String message);
    /**
     * These hooks run before the callback on every path through completeWithResult or
     * failWithMessage, even after the callback has been cleared.
     */
    protected abstract void onSucceeded();
    protected abstract void onFailed();
    /**
     * The worker continues only once the listener is called; a null job passed to onSuccess is
     * reported as a failure.
     */
    protected abstract void createJob(RequestListener<RafJob, E> requestListener);



    private void completeWithResult(RafJobResult result) {
        onSucceeded();
        if (callback != null) {
            callback.onSuccess(result.getData());
            callback = null;
        }
    }

    private void failWithMessage(String message) {
        onFailed();
        if (callback != null) {
            callback.onError(toCreateError(message));
            callback = null;
        }
    }

    /**
     * Each outcome path clears the worker's reference after calling it, so a later outcome is not
     * delivered.
     */
    public interface Callback<E extends ErrorType> {
        void onSuccess(RafData result);
        void onError(E error);
    }

}
