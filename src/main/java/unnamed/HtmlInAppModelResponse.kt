/*
 * HTML message body plus its calls-to-action; ctas defaults to empty, not null.
 */
package unnamed

data class HtmlInAppModelResponse(

    val content: String? = null,

    val ctas: List<HtmlCtaResponse>? = emptyList()

) : InappPresentation() {
    override fun toString(): String {
        return "HtmlInappModelResponse(content=$content, ctas=$ctas)"
    }
}
