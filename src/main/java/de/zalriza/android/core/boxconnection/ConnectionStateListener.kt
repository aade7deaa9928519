/*
 * Handles ConnectionMonitor callbacks. Log callbacks go to FileLogger at the matching level, with
 * socket timeouts reduced to a short text. Box state, client state and migration events are
 * forwarded to BoxConnectionManager. A box state is forwarded only when its MAC matches a box in
 * BoxConnectionManager2's observed map, which supplies the udn. Instances come from
 * BoxConnectionManager2 through the internal constructor.
 */
package de.zalriza.android.core.boxconnection

import de.zalriza.android.boxconnectionstate.ConnectionMonitor
import de.zalriza.android.boxconnectionstate.models.BoxConnectionState
import de.zalriza.android.boxconnectionstate.models.ClientConnectionState
import de.zalriza.android.boxconnectionstate.models.TelbeVia
import de.zalriza.android.fundamentals.logger.FileLogger
import util.ExceptionCauseFinder
import java.net.SocketTimeoutException

class ConnectionStateListener internal constructor() : ConnectionMonitor.ConnectionListener {
    // a socket timeout in the cause chain is logged as a short message without the throwable
    private fun logAllTypes(tag: String, message: String, localCause: Throwable?, logger: (String, String, Throwable?) -> Unit) {
        val cause = ExceptionCauseFinder.findCause(localCause, SocketTimeoutException::class.java)
        if (cause != null) {
            // When the timeout is a wrapped cause, both exceptions are named. An IOException
            // wrapping a SocketTimeoutException gives the message plus "BCS: java.io.IOException:
            // …" and "caused by: java.net.SocketTimeoutException: …".
            val message2 =
                if (cause === localCause)
                    "$message\nBCS: ${cause::class.qualifiedName}: ${cause.message}"
                else
                    "$message\nBCS: ${localCause!!::class.qualifiedName}: ${localCause.message}\ncaused by: ${cause::class.qualifiedName}: ${cause.message}"

            // Passing null as the throwable leaves out the stack trace.
            logger(tag, message2, null)
        } else {
            logger(tag, message, localCause)
        }
    }

    private fun logDebug(tag: String, msg: String, e: Throwable?) {
        FileLogger.logDebugWithThrowable(tag, msg, e)
    }

    private fun logError(tag: String, msg: String, e: Throwable?) {
        FileLogger.logErrorWithThrowable(tag, msg, e)
    }

    private fun logWarning(tag: String, msg: String, e: Throwable?) {
        FileLogger.logWarnWithThrowable(tag, msg, e)
    }

    /**
     * Matches on MAC address, not on udn.
     */
    private fun BoxConnectionState.matches(telbeVia: TelbeVia): Boolean {
        return telbeVia.macAddress == this.macA
    }

    /**
     * Always false, so no client MAC is reported as migrating.
     */
    override fun isMigrating(macA: String): Boolean {
        return false
    }

    override fun onError(tag: String, message: String, cause: Throwable?) {
        logAllTypes(tag, message, cause, this::logError)
    }

    override fun onWarning(tag: String, message: String, cause: Throwable?) {
        logAllTypes(tag, message, cause, this::logWarning)
    }

    override fun onDebug(tag: String, message: String, cause: Throwable?) {
        logAllTypes(tag, message, cause, this::logDebug)
    }

    override fun userAgent(): String {
        return AppInfoHolder.getUserAgent()
    }

    override fun onBoxConnectionsStateChanged(
        newState: BoxConnectionState
    ) {
        FileLogger.logDebug("Box-Connectivity", "onBoxConnectionsStateChanged($newState)")

        // A state whose MAC is not in the observed map, for example after stopObserving, is
        // dropped without forwarding.
        val boxEntry = BoxConnectionManager2.findBoxEntry { telbeVia -> newState.matches(telbeVia) }
        val udn = boxEntry?.key
        if (udn != null) {
            FileLogger.logDebug("Box-Connectivity", "connection state $newState of box $udn")
            BoxConnectionManager2.setEnabled(false)
            BoxConnectionManager.updateBoxConnectionState(udn, newState)
        }
    }

    override fun onMigrationDetected(macA: String, newBoxUdn: String) {
        FileLogger.logDebug("Box-Connectivity", "migration detected for $macA of client device")
        // Only BoxConnectionManager is told; BoxConnectionManager2's map keeps its old udn key.
        BoxConnectionManager.updateBoxUdn(macA, newBoxUdn)
    }

    override fun onClientConnectionStateChanged(newState: ClientConnectionState) {
        FileLogger.logDebug("Box-Connectivity", "connection state $newState of client device")
        BoxConnectionManager.updateClientConnectionState(newState)
    }
}
