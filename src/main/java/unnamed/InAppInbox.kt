/*
 * Keeps the current in-app messages in a synchronized list. Each poll replaces the list, and
 * analytics events are matched against it. A message found through onAnalyticsEvent or
 * triggerReadyMessage goes to the onMessageTriggered callback. Evicted messages stay in the list,
 * but events no longer match them, until the next addMessages or clear.
 */
package unnamed

import android.os.Handler
import com.cyvotia.inapp.IamInbox
import com.cyvotia.inapp.InAppMessage
import com.cyvotia.inapp.utils.InappLog
import java.util.Collections

internal class InAppInbox(
  private val iamServerHandler: InAppServerHandler,
  private val onMessageTriggered: ((InAppMessage) -> Unit)?,
) :
  IamInbox {
  private val messages = Collections.synchronizedList(mutableListOf<InAppMessage>())

  // The poller replaces the messages on the main thread while events are matched on the manager's
  // executor: the methods that read and change the list together hold the inbox's lock.
  @Synchronized
  override fun addMessages(newMessages: List<InAppMessage>) {
    // Copies the status of each held message onto the last new message with the same id. If A was
    // Evicted and arrives again, the new A stays Evicted. Removing the list's own contents from
    // itself then empties it, so the new messages take the place of the old ones.
    messages.forEach { m -> newMessages.lastOrNull { it.id == m.id }?.status = m.status }
    this.messages.removeAll(messages)
    this.messages.addAll(0, newMessages)
    logMessages()
  }

  private fun logMessages() {
    InappLog.logDebug("+------Messages start-----+")
    messages.forEachIndexed { index, message ->
      InappLog.logDebug("${index + 1}) id = ${message.id}, status = ${message.status}, trigger = ${message.trigger} ")
    }
    InappLog.logDebug("+------Messages end-------+")
  }

  @Synchronized
  override fun onAnalyticsEvent(analyticsEvent: AnalyticsEvent) {
    // filter runs eagerly, so tryActivate is called on every message that is not evicted, and only
    // then is the first accepting one chosen. Later matches have still seen the event.
    messages.filter { it.status != InAppMessage.Status.Evicted }
      .filter { it.tryActivate(analyticsEvent) }
      .firstOrNull()
      ?.let { onMessageTriggered?.invoke(it) }
      ?: InappLog.logDebug("Event name ${analyticsEvent.name} is not triggering any in app message")
  }

  override fun triggerReadyMessage() {
    InappLog.logDebug("Checking if message should be triggered")
    // The no-argument Handler posts to the calling thread's looper. Readiness is checked 500 ms
    // later, against the list as it is at that time.
    Handler().postDelayed(
      {
        messages.firstOrNull { it.status == InAppMessage.Status.Ready }
          ?.let { onMessageTriggered?.invoke(it) }
          ?: InappLog.logDebug("There are no message to trigger")
      },
      500,
    )
  }

  @Synchronized
  override fun evictMessage(messageToConsume: InAppMessage) {
    InappLog.logDebug("Message marked as evicted")

    // Matches by id, not by reference, so a copy of the message also evicts the held one.
    messages.firstOrNull { it.id == messageToConsume.id }?.evict()
  }

  @Synchronized
  override fun clear() {
    InappLog.logDebug("Inbox was cleared")
    messages.clear()
  }
}
