/*
 * Holds the mapped activation flag, poll interval in milliseconds, touch policy and authorization
 * kind.
 */
package unnamed

import com.cyvotia.inapp.TouchPolicyValidator

internal data class InAppConfiguration(
    val activated: Boolean,
    val messagesPollingIntervalMillis: Long,
    val touchPolicyValidator: TouchPolicyValidator,
    val authorizationType: AuthorizationType
)
