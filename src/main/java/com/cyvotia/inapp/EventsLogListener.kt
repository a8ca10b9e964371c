/*
 * Callback for a logged analytics event; the event may be null.
 */
package com.cyvotia.inapp

import unnamed.AnalyticsEvent

internal interface EventsLogListener {
    fun onEventLogged(event: AnalyticsEvent?)
}
