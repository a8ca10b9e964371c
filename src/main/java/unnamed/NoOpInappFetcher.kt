/*
 * Inert fetcher used by InappManagerImpl outside an active configuration; fetch and polling calls
 * do nothing, and the interval is only stored.
 */
package unnamed

import com.cyvotia.inapp.InappFetcher

internal class NoOpInappFetcher : InappFetcher {

    private var pollingInterval: Long = 0L

    override suspend fun fetch() {
    }

    override fun setPollingInterval(pollingInterval: Long) {
        this.pollingInterval = pollingInterval
    }

    override fun startPolling() {
    }

    override fun stopPolling() {}
}
