/*
 * Pairs the RafJob from a job status poll with the RafData that came with it, which may be null.
 */
package unnamed;

import com.cyvotia.raf.model.RafJob;

public class RafJobResult {

    private final RafJob job;
    private final RafData data;

    public RafJobResult(RafJob job, RafData data) {
        this.job = job;
        this.data = data;
    }

    public RafJob getJob() {
        return job;
    }

    public RafData getData() {
        return data;
    }
}
