package com.cyvotia.inapp

/**
 * Whether in-app messages may be shown.
 */
internal enum class InAppStatus {
    Enabled,
    Disabled
}
