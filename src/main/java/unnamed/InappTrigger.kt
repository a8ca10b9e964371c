/*
 * Triggers that decide when a message may show, chosen by "_type" through the factory below.
 */
package unnamed

import com.google.gson.typeadapters.RuntimeTypeAdapterFactory
sealed class InappTrigger(val _type: String? = null) {

    /**
     * Lists the events that can fire this trigger; the list defaults to empty.
     */
    data class OneOfEventTriggerResponse(val events: List<TriggerEventsResponse>? = emptyList()) : InappTrigger()
    /**
     * Carries no data, so only its "_type" label is read.
     */
    object NoEventTrigger : InappTrigger()

    companion object {
        val typeFactory: RuntimeTypeAdapterFactory<InappTrigger> = RuntimeTypeAdapterFactory
            .of(InappTrigger::class.java, "_type")
            .registerSubtype(OneOfEventTriggerResponse::class.java, "OneOfEventTrigger")
            .registerSubtype(NoEventTrigger::class.java, "NoEventTrigger")
    }
}
