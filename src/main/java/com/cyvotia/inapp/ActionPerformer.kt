package com.cyvotia.inapp

import android.app.Activity

/**
 * Implementers inherit the empty perform and override it only where needed.
 */
internal interface ActionPerformer {
    // Does nothing unless an implementation overrides it
    fun perform(activity: Activity) {
    }
}
