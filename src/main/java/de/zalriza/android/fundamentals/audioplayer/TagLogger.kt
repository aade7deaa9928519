package de.zalriza.android.fundamentals.audioplayer

import de.zalriza.android.fundamentals.logger.FileLogger
import eventlog.PlayerEventLogger

/**
 * Routes player event logs to the file logger under the given tag.
 */
class TagLogger(private val tag: String) : PlayerEventLogger(
    null,
    tag,
) {
    override fun logDebug(msg: String) {
        FileLogger.logDebug(tag, msg)
    }
    override fun logError(msg: String) {
        FileLogger.logError(tag, msg)
    }
}
