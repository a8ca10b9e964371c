/*
 * InAppConfigurationMapper uses this to turn the touchpoint policy, which may be null, into the
 * validator stored in InAppConfiguration. Every path logs through Logger.debug before it returns.
 */
package unnamed

import com.cyvotia.inapp.TouchPolicyValidator

internal class TouchPolicyMapper(response: TouchPointPolicy?) : RafMapper<TouchPointPolicy?, TouchPolicyValidator>(response) {

    /**
     * Any policy other than TimeBasedTouchPointPolicyResponse, or one without
     * minSecondsBetweenInteractions, falls back to AlwaysValidTouchPolicy.
     */
    override fun map(): TouchPolicyValidator {

        val policy = response
        if (policy is TimeBasedTouchPointPolicyResponse) {
            val numberOfSeconds = policy.minSecondsBetweenInteractions
            return if (numberOfSeconds != null) {
                Logger.debug("Creating timebase touch policy with $numberOfSeconds seconds between interactions")
                // The seconds value is passed on unchecked. For example, 0 makes every isValid
                // call true.
                TimeBasedTouchPolicyValidator(numberOfSeconds)
            } else {
                Logger.debug("Failed getting number of seconds between interactions, will create default")
                createDefaultValidator()
            }
        }

        // Reached both for a null policy and for any policy type that is not time-based.
        Logger.debug("No touch policy supplied, will use Default")
        return createDefaultValidator()
    }

    private fun createDefaultValidator(): TouchPolicyValidator {
        return AlwaysValidTouchPolicy()
    }
}
