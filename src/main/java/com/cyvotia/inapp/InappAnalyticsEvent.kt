package com.cyvotia.inapp

import com.cyvotia.analytics.EventOrigin
import unnamed.AnalyticsEvent

internal abstract class InappAnalyticsEvent(
    private val subEvent: SubEvent,
    private val parameters: Map<String, String>?,
    private val cta: String?
) : AnalyticsEvent(), CopilotSystemEvent {
    override val name: String
        get() = "cplt_in_app"
    override val origin: EventOrigin
        get() = EventOrigin.App

    internal enum class SubEvent(val reportValue: String) {
        Triggered("in_app_triggered"),
        Displayed("in_app_displayed"),
        Clicked("in_app_clicked")
    }

    /**
     * Entries are added in order, so parameters can overwrite copilot_event_name, and a non-null
     * cta overwrites any "cta" key from parameters.
     */
    override val parametersMap: MutableMap<String, String>
        get() = super.parametersMap.apply {
            put("copilot_event_name", subEvent.reportValue)
            parameters?.let { putAll(it) }
            cta?.let { put("cta", it) }
        }

    companion object
}
