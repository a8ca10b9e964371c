/*
 * Builds a Clicked analytics event that carries the clicked cta and its parameters unchanged.
 */
package unnamed

import com.cyvotia.inapp.InappAnalyticsEvent

internal class ClickedEvent(parameters: Map<String, String>?, cta: String?) :
  InappAnalyticsEvent(
    subEvent = InappAnalyticsEvent.SubEvent.Clicked,
    parameters = parameters,
    cta = cta,
  )
