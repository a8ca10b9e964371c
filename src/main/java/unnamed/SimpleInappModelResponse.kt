/*
 * Plain presentation: title, body, image URL, hex text and background colours, and CTA buttons,
 * all optional.
 */
package unnamed

data class SimpleInappModelResponse(
    val title: String? = null,
    val body: String? = null,
    val imageUrl: String? = null,
    val textColorHex: String? = null,
    val backgroundColorHex: String? = null,
    val ctas: List<ButtonCtaResponse>? = null
):InappPresentation()
