/*
 * Message store contract: add or evict messages, feed analytics events, trigger ready messages,
 * clear.
 */
package com.cyvotia.inapp

import unnamed.AnalyticsEvent

internal interface IamInbox {
    fun addMessages(messages: List<InAppMessage>)
    fun evictMessage(message: InAppMessage)
    fun triggerReadyMessage()
    fun clear()
    fun onAnalyticsEvent(event: AnalyticsEvent)
}
