/*
 * Adapts the EFA client logger to FileLogger, writing both exceptions and messages at debug level
 * under the EFA tag.
 */
package de.zalriza.android.core.boxconnection

import support.Logger
import de.zalriza.android.fundamentals.logger.FileLogger

class EfaLogger : Logger() {
    override fun logError(exception: Exception?) {
        FileLogger.logDebugWithThrowable("EFA", "", exception)
    }

    override fun logMessage(message: String?) {
        FileLogger.logDebug("EFA", message)
    }

    companion object
}
