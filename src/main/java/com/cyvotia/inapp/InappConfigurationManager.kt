/*
 * Contract for loading configuration and resetting it.
 */
package com.cyvotia.inapp

internal interface InappConfigurationManager {
    fun load()
    fun reset()
}
