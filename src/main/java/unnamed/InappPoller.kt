/*
 * Polls the server for in-app messages, preloads their images and hands each successful batch to
 * the callback on the main thread. fetchMessages loops while isStarted is true, and fetch makes a
 * single forced request.
 */
package unnamed

import android.util.Log
import com.cyvotia.inapp.InAppMessage
import com.cyvotia.inapp.utils.InappLog
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class InappPoller(iamServerHandler: InAppServerHandler, onIamRetrieved: (List<InAppMessage>) -> Unit) :
    ServerPollingFetcher(iamServerHandler, onIamRetrieved) {

    override suspend fun fetchMessages() {
        InappLog.logDebug("Started to poll")
        // isStarted is checked only between iterations, so a stop takes effect after the current
        // request and delay finish.
        while (isStarted) {
            requestMessages()
            // The pause follows each request, so consecutive requests are spaced by the request
            // time plus the interval.
            delay(getPollIntervalMillis())
        }
    }

    override suspend fun fetch() {
        InappLog.logDebug("Forcing to fetch messages")
        requestMessages()
    }

    override suspend fun deliverMessages(messages: List<InAppMessage>) {
        // Switches to the main thread so the callback, which adds the messages to the inbox, runs
        // there.
        withContext(Dispatchers.Main) {
            onIamRetrieved.invoke(messages)
        }
    }

    private suspend fun requestMessages() {
        val result = serverHandler.fetchInAppData()
        if (result is Result.Success) {
            InappLog.logDebug("Successfully fetched ${result.data.size} messages")
            // Images are queued for caching before the messages are delivered.
            preloadImages(result.data)
            deliverMessages(result.data)
        } else if (result is Result.Failure) {
            InappLog.logDebug(
                "Unable to get in app messages" +
                    " with error ${result.error.name} and debugMessage = ${result.error.debugMessage}"
            )
            Log.w("CopilotIntegration", "Unable to generate authKey. Please check implementation of CopilotTokenProvider")
        }
    }

    /**
     * Only titled content with a non-null imageUrl is loaded; Picasso's fetch downloads into its
     * cache without a target.
     */
    private fun preloadImages(messages: List<InAppMessage>) {
        messages.forEach {
            if (it.model is TitledInAppMessageContent) {
                val url = it.model.imageUrl
                if (url != null) {
                    Picasso.get().load(url).fetch()
                }
            }
        }
    }
}
