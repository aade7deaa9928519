/*
 * Adapts the Logger interface to FileLogger. Each getLogger call returns a new adapter.
 */
package app.core

import logging2.Logger
import de.zalriza.android.fundamentals.logger.FileLogger

internal object LoggerProvider {
    fun getLogger(): Logger {
        return LoggerAdapter()
    }

    /**
     * Only the debug, warning and error levels exist. The tag, message and throwable may be null
     * and are passed through as they are.
     */
    private class LoggerAdapter : Logger {
        override fun logDebug(tag: String?, message: String?, exception: Throwable?) {
            FileLogger.debug(tag, message, exception)
        }

        override fun logWarning(tag: String?, message: String?, exception: Throwable?) {
            FileLogger.warning(tag, message, exception)
        }

        override fun logError(tag: String?, message: String?, exception: Throwable?) {
            FileLogger.error(tag, message, exception)
        }
    }
}
