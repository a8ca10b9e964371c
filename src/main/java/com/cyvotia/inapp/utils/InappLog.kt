/*
 * Sends SDK log lines through Timber, tagging each one with Inapp- followed by the source name. A
 * flag held in the companion object gates all output.
 */
package com.cyvotia.inapp.utils

import android.util.Log
import timber.log.Timber

internal class InappLog {

    enum class Source {
        General,
        Manager,
        Fetcher,
        Inbox,
        Network,
        Renderer,
        Configuration,
    }

    companion object {
        private var enabled = true
        fun isEnabled(): Boolean = enabled

        fun logDebug(message: String) {
            log(Log.DEBUG, Source.General, message)
        }

        fun logWarning(source: Source, message: String) {
            log(Log.WARN, source, message)
        }

        private fun log(level: Int,
                        source: Source,
                        msg: String) {
            if (isEnabled()) {
                val tree = Timber.tag("Inapp-${source.name}")
                // Only the five standard Log levels are mapped, and any other level is silently
                // dropped. logDebug always uses the General source.
                when (level) {
                    Log.VERBOSE -> tree.v(msg)
                    Log.DEBUG -> tree.d(msg)
                    Log.INFO -> tree.i(msg)
                    Log.WARN -> tree.w(msg)
                    Log.ERROR -> tree.e(msg)
                }
            }
        }
    }
}
