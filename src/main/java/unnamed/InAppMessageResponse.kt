/*
 * Parsed in-app message: id, trigger, report key-values and presentation.
 */
package unnamed

data class InAppMessageResponse(
    val id: String? = null,
    val trigger: InappTrigger? = null,
    val report: Map<String, String>? = emptyMap(),
    val presentation: InappPresentation? = null
)
