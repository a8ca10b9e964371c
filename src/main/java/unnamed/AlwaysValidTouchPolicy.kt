package unnamed

import com.cyvotia.inapp.TouchPolicyValidator

/**
 * Touchpoint policy that is always mark as valid
 */
class AlwaysValidTouchPolicy : TouchPolicyValidator {
  /**
   * Holds no state, so every check passes and reset does nothing.
   */
  override fun isValid(): Boolean = true

  override fun reset() {}
}
