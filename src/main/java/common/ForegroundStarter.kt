/*
 * Writes one info line under the caller's tag with the service's simple class name; the service
 * itself is left unchanged.
 */
package common

import android.app.Service
import de.zalriza.android.fundamentals.logger.FileLogger

/**
 * Notes in the file log that a service started with startForegroundService went to the foreground.
 */
object ForegroundStarter {
    fun notifyStarted(service: Service, tag: String) {
        FileLogger.info(tag, "${service.javaClass.simpleName} is in the foreground")
    }
}
