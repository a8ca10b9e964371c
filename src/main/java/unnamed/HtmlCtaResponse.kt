/*
 * Call-to-action for HTML messages, identified only by its redirect id.
 */
package unnamed

data class HtmlCtaResponse(

    val redirectId: String? = null

) : CtaResponseBase() {
    override fun toString(): String {
        return "HtmlCtaResponse(redirectId=$redirectId)"
    }
}
