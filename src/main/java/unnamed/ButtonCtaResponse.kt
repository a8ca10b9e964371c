/*
 * Button-style call-to-action carrying label text and hex colours.
 */
package unnamed

data class ButtonCtaResponse(

    val _type: String? = null,

    val backgroundColorHex: String? = null,

    val textColorHex: String? = null,

    val text: String? = null

) : CtaResponseBase()
