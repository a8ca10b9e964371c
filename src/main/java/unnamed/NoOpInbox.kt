/*
 * Implements every inbox operation as an empty body returning Unit, so added messages and reported
 * events are discarded.
 */
package unnamed

import com.cyvotia.inapp.IamInbox
import com.cyvotia.inapp.InAppMessage

internal class NoOpInbox : IamInbox {
  override fun triggerReadyMessage() = Unit

  override fun evictMessage(messageToConsume: InAppMessage) = Unit

  override fun addMessages(newMessages: List<InAppMessage>) = Unit

  override fun onAnalyticsEvent(analyticsEvent: AnalyticsEvent) = Unit

  override fun clear() = Unit
}
