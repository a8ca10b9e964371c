package unnamed

import com.cyvotia.inapp.IamInbox
import com.cyvotia.inapp.InAppMessage

/**
 * Accepts every call and keeps nothing, so no message ever triggers.
 */
internal class NoOpInbox : IamInbox {
  override fun clear() = Unit

  override fun addMessage(messageToConsume: InAppMessage) = Unit

  override fun addMessages(newMessages: List<InAppMessage>) = Unit

  override fun onAnalyticsEvent(analyticsEvent: AnalyticsEvent) = Unit

  override fun refresh() = Unit
}
