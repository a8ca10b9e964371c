/*
 * Wraps the RafAPI data fetch as a RequestBuilder. toExecutable returns a new Executable that does
 * nothing until execute, which hands the listener straight to fetchRafData.
 */
package unnamed;

import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.facade.interfaces.RequestBuilder;
import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.raf.interfaces.RafAPI;
import com.cyvotia.raf.model.enums.FetchRafDataError;

public class RafDataRequestBuilder implements RequestBuilder<RafData, FetchRafDataError> {

    private final RafAPI rafApi;

    public RafDataRequestBuilder(RafAPI rafApi) {
        this.rafApi = rafApi;
    }

    @Override
    public Executable<RafData, FetchRafDataError> toExecutable() {
        return new Executable<RafData, FetchRafDataError>() {
            @Override
            public void execute(RequestListener<RafData, FetchRafDataError> callback) {
                // Each execute call starts a separate fetch with its own listener.
                rafApi.fetchRafData(callback);
            }
        };
    }
}
