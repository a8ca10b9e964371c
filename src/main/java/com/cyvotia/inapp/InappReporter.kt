/*
 * Reports triggered, displayed and clicked events, each with optional parameters.
 */
package com.cyvotia.inapp

internal interface InappReporter {
    fun reportClicked(cta: String?, params: Map<String, String>?)
    fun reportTriggered(params: Map<String, String>?)
    fun reportDisplayed(params: Map<String, String>?)
}
