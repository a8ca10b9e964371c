/*
 * Base for fetchers that get in-app messages from InAppServerHandler. Subclasses implement
 * fetchMessages and deliverMessages, and pass results to onIamRetrieved. startPolling launches
 * fetchMessages once on an IO coroutine. stopPolling cancels that coroutine and clears the started
 * flag that subclasses read through isStarted.
 */
package unnamed

import com.cyvotia.inapp.InAppMessage
import com.cyvotia.inapp.InappFetcher
import com.cyvotia.inapp.utils.InappLog
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal abstract class ServerPollingFetcher(
  protected val serverHandler: InAppServerHandler,
  val onIamRetrieved: (List<InAppMessage>) -> Unit,
) :
  InappFetcher {
  private var started: Boolean = false
  protected val isStarted: Boolean
    get() = started

  private var job: Job? = null
  /**
   * Defaults to 10 minutes, which is 600000 ms, until setPollingInterval changes it.
   */
  private var pollIntervalMillis: Long = TimeUnit.MINUTES.toMillis(10L)

  override fun setPollingInterval(intervalMillis: Long) {
    pollIntervalMillis = intervalMillis
  }

  open fun getPollIntervalMillis(): Long = pollIntervalMillis

  /**
   * A non-null job means polling is already running, so a second call only logs. Because
   * stopPolling nulls the job, polling can be started again after a stop.
   */
  override fun startPolling() =
    job?.let {
      InappLog.logDebug("Fetcher already started")
    } ?: run {
      started = true
      job = CoroutineScope(Dispatchers.IO).launch {
        fetchMessages()
      }
    }

  override fun stopPolling() {
    InappLog.logDebug("Stopping fetcher")
    started = false
    job?.cancel()
    job = null
  }

  protected abstract suspend fun fetchMessages()

  protected abstract suspend fun deliverMessages(message: List<InAppMessage>)
}
