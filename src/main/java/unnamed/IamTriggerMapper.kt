/*
 * Converts a response trigger into an IamTrigger by its runtime subtype, and any unrecognised
 * subtype gives null.
 */
package unnamed

import com.cyvotia.inapp.IamTrigger

/**
 * Maps in-app message trigger
 */
internal class IamTriggerMapper(response: InappTrigger) : RafMapper<InappTrigger, IamTrigger?>(response) {

    override fun map(): IamTrigger? {
        val trigger = response
        return when {
            trigger is InappTrigger.OneOfEventTriggerResponse -> {
                // Null events and events with null names are skipped; for example, [a, null,
                // {name=null}] yields one trigger.
                val analyticTrigger = trigger.events?.mapNotNull {
                    it?.name?.let { AnalyticEventTrigger(name = it) }
                }
                // An absent or empty event list gives null, and InAppMessageMapper then drops the
                // message.
                if (analyticTrigger != null && analyticTrigger.isNotEmpty()) {
                    OneOfIamTrigger(analyticTrigger)
                } else {
                    null
                }
            }
            trigger is InappTrigger.NoEventTrigger -> NoEventIamTrigger
            else -> null
        }
    }
}
