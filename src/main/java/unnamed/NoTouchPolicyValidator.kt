/*
 * A touch policy that is never valid and keeps no state to reset.
 */
package unnamed

import com.cyvotia.inapp.TouchPolicyValidator

class NoTouchPolicyValidator : TouchPolicyValidator {
  override fun isValid(): Boolean = false

  override fun reset() {
    // no op
  }
}
