/*
 * Contract for interval polling plus a suspending one-off fetch.
 */
package com.cyvotia.inapp

internal interface InappFetcher {
    fun startPolling()
    fun stopPolling()

    fun setPollingInterval(pollingInterval: Long)
    suspend fun fetch()
}
