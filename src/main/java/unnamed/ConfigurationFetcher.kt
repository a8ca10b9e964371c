/*
 * Fetches the in-app configuration from the server at most once per hour after the last successful
 * fetch, and passes each received configuration to onConfigChanged. load checks that age and
 * starts fetchConfiguration in a coroutine on the IO dispatcher. A success is applied on the main
 * thread, which updates lastFetchTime and configFetched. reset cancels the running job and clears
 * both values, so the next load fetches again. Failures are only logged.
 */
package unnamed

import com.cyvotia.inapp.InappConfigurationManager
import com.cyvotia.inapp.network.errors.GetInAppConfigurationError
import com.cyvotia.inapp.utils.InappLog
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ConfigurationFetcher(
  private val iamServerHandler: InAppServerHandler,
  private val appVersion: String,
  private var onConfigChanged: ((InAppConfiguration) -> Unit)?,
) : InappConfigurationManager {
  private var lastFetchTime: Long = 0L
  private var configFetched: Boolean = false
  private var job: Job? = null

  override fun load() {
    InappLog.logDebug("Starting to fetch for configuration changes")
    val now = System.currentTimeMillis()
    val configAge = now - lastFetchTime
    // A fetch 30 minutes old gives an age of 1,800,000 ms, which is under the 3,600,000 ms limit,
    // so load returns. With lastFetchTime at 0 the check always passes.
    if (configAge < MIN_FETCH_INTERVAL_MS) {
      InappLog.logDebug("No need to fetch config, age is less than min threshold")
      return
    }
    job = CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
      fetchConfiguration()
    }
  }

  override fun reset() {
    InappLog.logDebug("Configuration data cleared")
    job?.cancel()
    job = null
    // A zero timestamp lets the next load pass the age check at once.
    lastFetchTime = 0L
    configFetched = false
  }

  suspend fun fetchConfiguration() {
    InappLog.logDebug("Fetching configuration")
    val configResult = iamServerHandler.fetchConfiguration(
      platform = "ANDROID",
      appVersion = appVersion,
      sdkVersion = "4.7.8",
    )
    when (configResult) {
      is Result.Success -> {
        InappLog.logDebug("Fetch configuration success")
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) { configResult.data.let {
          lastFetchTime = System.currentTimeMillis()
          // configFetched follows the activated flag of the received configuration, not just the
          // fact that the fetch succeeded.
          configFetched = it.activated
          // Runs in job on the main thread, where reset runs: a configuration that arrives after
          // reset has cancelled job is dropped.
          onConfigChanged?.invoke(it)
        } }
      }

      is Result.Failure -> {
        InappLog.logDebug("Unable to fetch configuration. Ended with error ${configResult.error}")
        // No error branch touches lastFetchTime, so the next load is still limited only by the
        // time of the last success.
        when (configResult.error) {
          GetInAppConfigurationError.RequiresRelogin -> {
            InappLog.logDebug("Requires re-login - will stop InappMessages")
          }

          GetInAppConfigurationError.ConnectivityError -> {
            InappLog.logDebug("Connectivity error, will retry next time")
          }

          GetInAppConfigurationError.GeneralError -> {
            InappLog.logDebug("General error - will stop InappMessages")
          }
        }
      }
    }
  }

  companion object {
    private val MIN_FETCH_INTERVAL_MS = TimeUnit.HOURS.toMillis(1)
  }
}
