package unnamed

/**
 * List of CTAs mapper
 */
internal class CtaListMapper(list: List<ButtonCtaResponse?>?) : RafMapper<List<ButtonCtaResponse?>?, List<ButtonElement>>(list) {

    /**
     * All or nothing: a non-ButtonCta entry or an incomplete entry empties the whole list. Null
     * entries are only dropped.
     */
    override fun map(): List<ButtonElement> {

        val responses = response
        val mappedCtas =
                if (responses != null) {
                    var hasUnusedCtaInList = false

                    val ctas = responses.map { cta ->

                        // Null entries are skipped without discarding the other CTAs
                        if (cta == null) {
                            return@map null
                        }

                        // Proceed only if type is ButtonCta
                        if (cta._type != "ButtonCta") {
                            // Found CTA not being type of ButtonCta, we must not return part of possibly multiple returned CTA's
                            hasUnusedCtaInList = true
                            return@map null
                        }

                        val text = cta.text
                        val shouldDismiss = cta.shouldDismiss
                        val backgroundColorHex = cta.backgroundColorHex
                        val textColorHex = cta.textColorHex
                        // If all parameters are correctly returned, then map CTA
                        if (text != null && shouldDismiss != null && backgroundColorHex != null && textColorHex != null) {
                            ButtonElement(ButtonStyle(text, backgroundColorHex, textColorHex), shouldDismiss,
                                    cta.action?.let { ResponseActionMapper(it).map() } ?: InAppAction.NoOpAction, cta.report)
                        } else {
                            // found corrupted cta, return null
                            hasUnusedCtaInList = true
                            return@map null
                        }
                    }

                    // if any not mapped CTA found, then return no CTA at all.
                    if (hasUnusedCtaInList) {
                        emptyList()
                    } else {
                        ctas
                    }
                } else {
                    emptyList()
                }

        // Example: [valid, null] gives one button, and [valid, incomplete] gives none. A null list
        // or an all-null list gives an empty list.
        return if (mappedCtas.filterNotNull().isNotEmpty()) {
            mappedCtas.filterNotNull()
        } else {
            emptyList()
        }
    }
}
