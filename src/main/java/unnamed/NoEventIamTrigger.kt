/*
 * Singleton trigger that matches every analytics event and always reports its status as Ready.
 */
package unnamed

import com.cyvotia.inapp.IamTrigger
import com.cyvotia.inapp.InAppMessage

internal object NoEventIamTrigger : IamTrigger {
    override fun matches(firedEvent: AnalyticsEvent): Boolean {
        return true
    }

    override val status: InAppMessage.Status
        get() = InAppMessage.Status.Ready

    override fun toString(): String {
        return "NoEventIamTrigger"
    }
}
