/*
 * Logs at info level under the caller's tag; level 20 gives the line "onTrimMemory, level==20".
 */
package app.core

import de.zalriza.android.fundamentals.logger.FileLogger

/**
 * Writes a component's onTrimMemory level to the file log.
 */
object TrimMemoryLogger {
    fun log(tag: String, level: Int) {
        FileLogger.info(tag, "onTrimMemory, level==$level")
    }
}
