/*
 * Shows one message on a possibly null activity and returns a Boolean outcome.
 */
package com.cyvotia.inapp

import android.app.Activity

internal interface IamRenderingManager {
    fun render(
        message: InAppMessage,
        activity: Activity?,
        notifier: AppEventsNotifier,
        reporter: InappReporter
    ): Boolean
}
