/*
 * Allows a touch only after intervalSeconds have passed since the last reset(), counting in whole
 * epoch seconds.
 */
package unnamed

import com.cyvotia.inapp.TouchPolicyValidator

internal class TimeBasedTouchPolicyValidator(private val intervalSeconds: Int) : TouchPolicyValidator {

    /**
     * Starting at 0 keeps isValid true until the first reset.
     */
    private var lastTouchTimeSeconds: Int = 0

    override fun isValid(): Boolean {
        return currentTimeSeconds() - lastTouchTimeSeconds >= intervalSeconds
    }

    override fun reset() {
        lastTouchTimeSeconds = currentTimeSeconds()
    }

    private fun currentTimeSeconds() = (System.currentTimeMillis() / 1000).toInt()
}
