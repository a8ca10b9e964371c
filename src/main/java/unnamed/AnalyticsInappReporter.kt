/*
 * Turns each in-app reporter call into one analytics event and submits it through ReportAccess,
 * passing the message parameter map on unchanged.
 */
package unnamed

import com.cyvotia.core.facade.interfaces.ReportAccess
import com.cyvotia.inapp.InappReporter

class AnalyticsInappReporter(private val report: ReportAccess) :
    InappReporter {
    override fun reportTriggered(map: Map<String, String>?) {
        report.submitReport(InAppTriggeredEvent(map))
    }

    override fun reportDisplayed(map: Map<String, String>?) {
        report.submitReport(DisplayedEvent(map))
    }

    override fun reportClicked(cta: String?, map: Map<String, String>?) {
        // ClickedEvent takes the map first and the cta second.
        report.submitReport(ClickedEvent(map, cta))
    }
}
