/*
 * Turns HTML CTA responses into RedirectElements, and a null list stays null.
 */
package unnamed

/**
 * List of CTAs mapper
 */
internal class CtaRedirectListMapper(list: List<HtmlCtaResponse>?) : RafMapper<List<HtmlCtaResponse>?, List<RedirectElement>?>(list) {

    override fun map(): List<RedirectElement>? {
        // mapNotNull drops each entry lacking a redirect id, dismiss flag or action on its own,
        // unlike CtaListMapper, which empties the whole list.
        return response?.mapNotNull { cta ->
            val id = cta.redirectId
            val shouldDismiss = cta.shouldDismiss
            val ctaAction = cta.action

            if (id == null || shouldDismiss == null || ctaAction == null) {
                return@mapNotNull null
            }

            RedirectElement(id, shouldDismiss, ResponseActionMapper(ctaAction).map(), cta.report)
        }
    }
}
