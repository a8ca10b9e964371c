package com.cyvotia.inapp

import android.app.Activity

/**
 * In AppEventsNotifierImpl each setter replaces the earlier callback, and passing null clears it.
 */
interface AppEventsNotifier {
    /**
     * @param callback will send events on ON_STOP & ON_START lifecycle events
     */
    fun setForegroundCallback(callback: ((foreground: Boolean) -> Unit)?)

    /**
     * @param callback will send events on onActivityResumed lifecycle event
     */
    fun setActivityResumedCallback(callback: (() -> Unit)?)

    /**
     * Returns whether the app is in foreground or not
     */
    fun isStarted(): Boolean

    /**
     * Returns current activity
     */
    fun getCurrentActivity(): Activity?

    /**
     * Clear all callbacks
     */
    fun clearCallbacks()
}
