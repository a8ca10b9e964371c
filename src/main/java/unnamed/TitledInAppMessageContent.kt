/*
 * Content for a titled message with its body, image, button CTAs and colours.
 */
package unnamed

/**
 * params is passed up to MessageParams.
 */
internal class TitledInAppMessageContent(
    val titleText: String,
    val body: String?,
    val imageUrl: String?,
    val ctas: List<ButtonElement>,
    val textColorHex: String?,
    val backgroundColorHex: String?,
    params: Map<String, String>?
) : MessageParams(params)
