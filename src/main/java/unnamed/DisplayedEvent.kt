/*
 * Builds a Displayed analytics event from the given parameters, with no cta attached.
 */
package unnamed

import com.cyvotia.inapp.InappAnalyticsEvent

internal class DisplayedEvent(parameters: Map<String, String>?) :
  InappAnalyticsEvent(
    subEvent = InappAnalyticsEvent.SubEvent.Displayed,
    parameters = parameters,
    cta = null, // no cta
  )
