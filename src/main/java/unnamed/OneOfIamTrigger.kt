/*
 * Matches when the fired event's name equals any listed trigger name, ignoring case, so an empty
 * list never matches. Its status is null, unlike NoEventIamTrigger's Ready.
 */
package unnamed

import com.cyvotia.inapp.IamTrigger
import com.cyvotia.inapp.InAppMessage

internal class OneOfIamTrigger(
    private val eventTriggers: List<AnalyticEventTrigger>
) : IamTrigger {
    override fun matches(firedEvent: AnalyticsEvent): Boolean {
        return eventTriggers.any { firedEvent.name.equals(it.name, true) }
    }

    override fun toString(): String {
        return "OneOfIamTrigger: $eventTriggers "
    }

    override val status: InAppMessage.Status?
        get() = null
}
