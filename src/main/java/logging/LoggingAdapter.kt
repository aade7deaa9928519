/*
 * Implements Logger by forwarding each level to the listener (log to onDebug, logWarning to
 * onWarning and logError to onError), with tag, message and throwable unchanged.
 */
package logging

import de.zalriza.android.boxconnectionstate.ConnectionMonitor

/**
 * Hands the log output of the connection detection to the monitor's listener.
 */
class LoggingAdapter(private val listener: ConnectionMonitor.ConnectionListener) : Logger {
    override fun log(tag: String, message: String, throwable: Throwable?) = listener.onDebug(tag, message, throwable)

    override fun logWarning(tag: String, message: String, throwable: Throwable?) = listener.onWarning(tag, message, throwable)

    override fun logError(tag: String, message: String, throwable: Throwable?) = listener.onError(tag, message, throwable)
}
