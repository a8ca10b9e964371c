package com.cyvotia.inapp

import unnamed.AnalyticsEvent

internal interface IamInbox {
    fun addMessages(messages: List<InAppMessage>)
    fun addMessage(message: InAppMessage)
    fun clear()
    fun refresh()
    fun onAnalyticsEvent(event: AnalyticsEvent)
}
