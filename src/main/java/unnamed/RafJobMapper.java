/*
 * Converts one job response, plus optional HTTP headers from the same reply, into a RafJob. The
 * type and status strings are matched exactly against known names, and the Retry-After header is
 * read as an integer. An unknown string gives a null field, missing headers give a retry of 0, and
 * a null response yields a null job.
 */
package unnamed;

import android.text.TextUtils;

import com.cyvotia.raf.model.RafJob;

import okhttp3.Headers;

public class RafJobMapper extends ResponseHolder<RafJobResponse, RafJob> {
    /**
     * Stays null when the one-argument constructor is used, which parseRetryAfter treats as having
     * no header.
     */
    private Headers retryHeaders;

    public RafJobMapper(RafJobResponse response) {
        super(response);
    }

    public RafJobMapper(RafJobResponse response, Headers retryHeaders) {
        super(response);
        this.retryHeaders = retryHeaders;
    }

    public RafJob toRafJob() {
        RafJob rafJob = null;

        if (response != null) {
            String jobId = response.getJobId();
            RafJob.Type type = parseJobType(response.getJobType());
            RafJob.Status status = parseJobStatus(response.getStatus());
            int retryAfter = parseRetryAfter(retryHeaders);

            rafJob = new RafJob(jobId, type, status, retryAfter);
        }
        return rafJob;
    }

    private int parseRetryAfter(Headers headers) {
        if (headers != null) {
            String retryAfter = headers.get("Retry-After");
            if (!TextUtils.isEmpty(retryAfter)) {
                // Example: "30" gives 30, while text that is not a decimal integer, such as an
                // HTTP date, throws NumberFormatException.
                return Integer.valueOf(retryAfter);
            }
        }
        return 0;
    }


    private RafJob.Type parseJobType(String jobType) {
        // Matching is case-sensitive, so "generatecoupon" gives null.
        if ("GenerateCoupon".equals(jobType)) {
            return RafJob.Type.GenerateCoupon;

        } else if ("GenerateReward".equals(jobType)) {
            return RafJob.Type.GenerateReward;

        } else {
            return null;
        }
    }

    private RafJob.Status parseJobStatus(String status) {
        if ("InProgress".equals(status)) {
            return RafJob.Status.InProgress;

        } else if ("Success".equals(status)) {
            return RafJob.Status.Success;

        } else if ("Failure".equals(status)) {
            return RafJob.Status.Failure;

        } else {
            return null;

        }
    }
}
