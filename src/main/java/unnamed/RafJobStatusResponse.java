/*
 * Turns a job status response and its HTTP headers into a RafJobResult: the job part always goes
 * through RafJobMapper along with the headers, while the referral data part is mapped only when
 * present and is otherwise left null.
 */
package unnamed;

import com.cyvotia.raf.model.RafJob;

import okhttp3.Headers;

public class RafJobStatusResponse extends ResponseHolder<JobStatusResponse, RafJobResult> {

    private final Headers headers;

    public RafJobStatusResponse(JobStatusResponse data, Headers headers) {
        super(data);
        this.headers = headers;
    }

    public RafJobResult toResult() {

        RafJobResponse rafJobResponse = response.getJobResponse();
        RafResponse rafDataResponse = response.getRafDataResponse();

        RafJob rafJob = new RafJobMapper(rafJobResponse, headers).toRafJob();
        RafData rafData = rafDataResponse != null
                ? new RafDataMapper(rafDataResponse).mapRafData()
                : null;

        return new RafJobResult(rafJob, rafData);
    }
}
