/*
 * Routes ExoPlayer EventLogger debug and error output to FileLogger under the given tag instead of
 * the platform log.
 */
package de.zalriza.android.fundamentals.audioplayer

import de.zalriza.android.fundamentals.logger.FileLogger
import com.google.android.exoplayer2.util.EventLogger

class TagLogger(private val tag: String) : EventLogger(
    null,
    tag,
) {
    override fun logd(msg: String) {
        FileLogger.logDebug(tag, msg)
    }
    override fun loge(msg: String) {
        FileLogger.logError(tag, msg)
    }
}
