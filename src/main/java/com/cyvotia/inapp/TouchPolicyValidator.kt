/*
 * Contract for a validity check that can be reset.
 */
package com.cyvotia.inapp

internal interface TouchPolicyValidator {
    fun isValid(): Boolean
    fun reset()
}
