/*
 * Base class for lifecycle-aware services that run in the foreground with a call notification.
 * Both onCreate and onStartCommand call startForegroundInternal. Until metadata has been applied,
 * it uses the subclass defaults; after that, it reuses the current metadata.
 * updateForegroundServiceMetadata switches to new metadata on the main thread and cancels the old
 * notification when the ID changes. currentMetadata records the notification, ID and service type
 * in use.
 */
package app.core

import android.app.Notification
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleService
import de.zalriza.android.fundamentals.logger.FileLogger
import androidx.core.content.ContextCompat

abstract class CallForegroundService : LifecycleService() {
    /**
     * Null until onCreate. After that, it holds the metadata last passed to startForeground.
     */
    private var currentMetadata: ForegroundServiceMetadata? = null

    abstract val logTag: String

    abstract fun getDefaultMetadata(): ForegroundServiceMetadata

    private fun getCurrentMetadata(): ForegroundServiceMetadata {
        val metadata = currentMetadata
        if (metadata == null) {
            throw IllegalStateException("do not call before onCreate")
        }

        return metadata
    }

    /**
     * Applies the metadata on the main thread, and only if it differs from the current one.
     */
    fun updateForegroundServiceMetadata(metadata: ForegroundServiceMetadata = getDefaultMetadata()) {
        MainThreadExecutor.postOrRun {
            // takeIf keeps the old metadata only when it differs, so equal metadata causes no
            // startForeground call. Equality compares the service type, notification ID and
            // notification.
            val oldMetadata = getCurrentMetadata().takeIf { it != metadata }
            oldMetadata?.let {
                startForegroundInternal(metadata)

                // A different ID would leave the old notification visible. Example: old ID 1, new
                // ID 2 starts with 2, then cancels 1.
                if (it.notificationId != metadata.notificationId) {
                    NotificationHelper(this@CallForegroundService).cancelNotification(it.notificationId)
                }
            }
        }
    }

    private fun startForegroundInternal(serviceMetadata: ForegroundServiceMetadata? = null) {
        // With no argument, the first call (from onCreate) uses the defaults. Later calls reuse
        // currentMetadata, so an earlier update survives a new start command.
        val metadata = if ((serviceMetadata == null) && (currentMetadata == null)) {
            getDefaultMetadata()
        } else {
            serviceMetadata ?: getCurrentMetadata()
        }

        this.startForeground(metadata.notificationId, metadata.notification, metadata.serviceType)
        currentMetadata = metadata
    }

    /**
     * If overriding add super call at the beginning of the method.
     */
    override fun onCreate() {
        super.onCreate()
        startForegroundInternal()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        startForegroundInternal()
        // The system does not recreate this service after killing it.
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        FileLogger.info(logTag, "a task has been removed by user")
        super.onTaskRemoved(rootIntent)
    }

    override fun onTrimMemory(level: Int) {
        TrimMemoryLogger.log(logTag, level)
        super.onTrimMemory(level)
    }

    companion object ForegroundServiceLauncher {
        fun start(context: Context, intent: Intent) {
            // A service started this way must call startForeground promptly, and onCreate and
            // onStartCommand here do so.
            ContextCompat.startForegroundService(context, intent)
        }
    }

    class ForegroundServiceMetadata(
        val serviceType: Int,
        val notificationId: Int,
        val notification: Notification
    ) {
        override fun equals(other: Any?): Boolean {
            return other is ForegroundServiceMetadata &&
                    this.serviceType == other.serviceType &&
                    this.notificationId == other.notificationId &&
                    this.notification == other.notification
        }

        override fun hashCode(): Int {
            throw UnsupportedOperationException()
        }
    }
}
