/*
 * Matches analytics events and may supply a message's starting status.
 */
package com.cyvotia.inapp

import unnamed.AnalyticsEvent

internal interface IamTrigger {
    fun matches(event: AnalyticsEvent): Boolean
    val status: InAppMessage.Status?
}
