package unnamed

import com.cyvotia.inapp.InappReporter

/**
 * Discards every report. The manager uses it while no activated configuration is in place.
 */
class NoopInappReporter : InappReporter {
    override fun reportParams(map: Map<String, String>?) {
    }

    override fun reportState(map: Map<String, String>?) {
    }

    override fun reportEvent(cta: String?, map: Map<String, String>?) {
    }
}
