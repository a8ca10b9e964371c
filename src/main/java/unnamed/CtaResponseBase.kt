/*
 * Shared base for call-to-action responses; shouldDismiss defaults to true.
 */
package unnamed

sealed class CtaResponseBase(
    val action: CtaAction? = null,
    val report: String? = null,
    val shouldDismiss: Boolean? = true
)
