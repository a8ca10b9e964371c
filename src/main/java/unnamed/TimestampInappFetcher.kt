package unnamed

import com.cyvotia.inapp.InappFetcher

/**
 * Stores the interval but never fetches or polls.
 */
internal class TimestampInappFetcher : InappFetcher {

    private var timestamp: Long = 0L

    override suspend fun fetch() {
    }

    override fun setPollingInterval(timestamp: Long) {
        this.timestamp = timestamp
    }

    override fun startPolling() {
    }

    override fun stopPolling() {}
}
