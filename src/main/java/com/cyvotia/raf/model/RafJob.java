/*
 * Holds one job as four final fields set once by the constructor and read through getters, and is
 * serializable so it can be passed as a whole. isValid accepts a job only when it has a non-empty
 * id and a non-null type and status.
 */
package com.cyvotia.raf.model;

import android.text.TextUtils;

import java.io.Serializable;

public class RafJob implements ValidatableModel, Serializable {
    private final String jobId;
    private final Type jobType;
    private final Status status;
    private final int retryAfter;

    /**
     * Stores the arguments as given. Null or empty values are accepted here and are caught only by
     * isValid.
     */
    public RafJob(String jobId, Type jobType, Status status, int retryAfter) {
        this.jobId = jobId;
        this.jobType = jobType;
        this.status = status;
        this.retryAfter = retryAfter;
    }

    public String getJobId() {
        return jobId;
    }

    public Type getJobType() {
        return jobType;
    }

    public Status getStatus() {
        return status;
    }

    public int getRetryAfter() {
        return retryAfter;
    }

    /**
     * retryAfter is not checked, so any value passes, even a negative one. A null or empty jobId
     * fails.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(jobId) && jobType != null && status != null;
    }

    public enum Type {
        GenerateCoupon,
        GenerateReward,
    }

    public enum Status {
        InProgress,
        Success,
        Failure
    }
}
