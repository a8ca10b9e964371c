/*
 * Analytics event for a triggered message: the Triggered sub-event with the message params, and
 * null for the last constructor argument.
 */
package unnamed

import com.cyvotia.inapp.InappAnalyticsEvent

internal class InAppTriggeredEvent(map: Map<String, String>?) :
    InappAnalyticsEvent(InappAnalyticsEvent.SubEvent.Triggered, map, null)
