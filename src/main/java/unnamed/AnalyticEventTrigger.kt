package unnamed

/**
 * Dataclass that represents a Trigger object
 *
 * @param name is the name of the event that will trigger this inApp trigger
 */
data class AnalyticEventTrigger(val name: String)
