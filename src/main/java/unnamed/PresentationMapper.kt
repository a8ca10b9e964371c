/*
 * Maps a presentation response to MessageParams by its runtime type. Simple models become
 * TitledInAppMessageContent, HTML models become HtmlMessage, and other types give null. The
 * headers map is handed to whichever result is built.
 */
package unnamed

/**
 * Maps in-app message presentation
 */
internal class PresentationMapper(
        response: InappPresentation,
        private val headers: Map<String, String>
) : RafMapper<InappPresentation, MessageParams?>(response) {

    override fun map(): MessageParams? {
        val responseValue = response
        return when {
            responseValue is SimpleInappModelResponse -> {
                // CtaListMapper returns an empty list when any CTA is invalid, so a single bad CTA
                // makes the whole simple message null.
                val ctaList = CtaListMapper(responseValue.ctas).map()

                if (ctaList.isNotEmpty()) {
                    val title = responseValue.title
                    // The title is needed only once CTAs exist, and both title and body are
                    // trimmed.
                    if (title == null) {
                        return null
                    }
                    return TitledInAppMessageContent(
                            titleText = title.trim(),
                            body = responseValue.body?.trim(),
                            imageUrl = responseValue.imageUrl,
                            ctas = ctaList,
                            textColorHex = responseValue.textColorHex,
                            backgroundColorHex = responseValue.backgroundColorHex,
                            params = headers
                    )
                }
                null
            }
            responseValue is HtmlInAppModelResponse -> {
                val htmlRedirects = CtaRedirectListMapper(responseValue.ctas).map()
                val htmlContent = responseValue.content

                // A null ctas list gives null redirects and drops the message, while an empty list
                // does not.
                if (htmlContent == null || htmlRedirects == null) {
                    return null
                }

                val message = HtmlMessage(htmlContent, htmlRedirects, headers)

                // The message is kept only when hasAllRedirects() holds.
                if (message.hasAllRedirects()) message else null
            }
            else -> null
        }
    }
}
