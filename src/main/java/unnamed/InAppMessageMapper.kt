/*
 * Maps each message through PresentationMapper and IamTriggerMapper. A message is kept only when
 * its id, trigger and params are all present; a null list yields an empty list.
 */
package unnamed

import com.cyvotia.inapp.IamTrigger
import com.cyvotia.inapp.InAppMessage

/**
 * Maps the in-app messages response to a list of [InAppMessage]
 */
internal class InAppMessageMapper(response: InAppMessagesResponse) : RafMapper<InAppMessagesResponse, List<InAppMessage>>(response) {
    override fun map(): List<InAppMessage> {
        val responses = response.messages
        return if (responses != null) {
            responses.mapNotNull { message ->
                val params = PresentationMapper(message.presentation ?: return@mapNotNull null, message.report.orEmpty()).map()
                val trigger = IamTriggerMapper(message.trigger ?: return@mapNotNull null).map()

                if (message.id == null || trigger == null || params == null) {
                    null
                } else {
                    InAppMessage(
                            id = message.id,
                            trigger = trigger,
                            model = params
                    )
                }
            }
        } else {
            emptyList()
        }
    }

}
