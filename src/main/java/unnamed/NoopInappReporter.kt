/*
 * Reporter that discards triggered, displayed and clicked reports; the manager installs it
 * whenever its components are reset.
 */
package unnamed

import com.cyvotia.inapp.InappReporter

class NoopInappReporter : InappReporter {
    override fun reportTriggered(map: Map<String, String>?) {
    }

    override fun reportDisplayed(map: Map<String, String>?) {
    }

    override fun reportClicked(cta: String?, map: Map<String, String>?) {
    }
}
