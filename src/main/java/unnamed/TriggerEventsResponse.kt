/*
 * Names one event within a OneOfEventTrigger's event list.
 */
package unnamed

data class TriggerEventsResponse(
    val name: String? = null
)
