/*
 * Wraps a proximity screen-off wake lock, which the callers switch on and off with acquire and
 * release. The constructor throws IllegalStateException when there is no PowerManager or the
 * device does not support that wake lock level.
 */
package de.zalriza.android.fritzapp.telephony.call

import android.annotation.SuppressLint
import android.content.Context
import android.os.PowerManager
import androidx.core.content.ContextCompat

/**
 * acquire takes no timeout, so the lock is held until release is called.
 */
@SuppressLint("WakelockTimeout")
class ProximitySensorLock(context: Context, initiallyEnabled: Boolean) {
    private val wakeLock: PowerManager.WakeLock

    init {
        val powerManager: PowerManager =
            ContextCompat.getSystemService(context, PowerManager::class.java) ?: error(message = "No PowerManager.")

        check(powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            "PROXIMITY_SCREEN_OFF_WAKE_LOCK not supported."
        }

        this.wakeLock = powerManager
            .newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "fon2:proximity")
            .apply { setReferenceCounted(false) }

        if (initiallyEnabled) {
            this.acquire()
        }
    }

    fun acquire() {
        this.wakeLock.acquire()
    }

    fun release() {
        this.wakeLock.release()
    }
}
