/*
 * Wraps the message list; toString labels it GetInAppMessagesResponse.
 */
package unnamed

data class InAppMessagesResponse(

    val messages: List<InAppMessageResponse>? = emptyList()

) {
    override fun toString(): String {
        return "GetInAppMessagesResponse(messages=$messages)"
    }
}
