/*
 * Base for in-app events, all named cplt_in_app with App origin, that add a sub-event, parameters
 * and a cta.
 */
package com.cyvotia.inapp

import com.cyvotia.analytics.EventOrigin
import unnamed.AnalyticsEvent

internal abstract class InappAnalyticsEvent(
    private val subEvent: SubEvent,
    private val parameters: Map<String, String>?,
    private val cta: String?
) : AnalyticsEvent(), CopilotSystemEvent {
    override fun getName(): String =
        "cplt_in_app"
    override fun getOrigin(): EventOrigin =
        EventOrigin.App

    internal enum class SubEvent(val reportValue: String) {
        Triggered("in_app_triggered"),
        Displayed("in_app_displayed"),
        Clicked("in_app_clicked")
    }

    /**
     * Order matters: parameters can overwrite copilot_event_name, and cta is put last, so it
     * replaces any cta key in parameters.
     */
    override fun getExtraParameters(): MutableMap<String, String> =
        super.getExtraParameters().apply {
            put("copilot_event_name", subEvent.reportValue)
            parameters?.let { putAll(it) }
            cta?.let { put("cta", it) }
        }
}
