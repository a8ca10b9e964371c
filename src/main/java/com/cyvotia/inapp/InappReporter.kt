package com.cyvotia.inapp

internal interface InappReporter {
    fun reportEvent(name: String?, params: Map<String, String>?)
    fun reportParams(params: Map<String, String>?)
    fun reportState(params: Map<String, String>?)
}
