/*
 * Logs to the Doze tag whether the device is in idle mode, each time the system broadcasts an idle
 * mode change. register attaches a new receiver instance to the application context rather than to
 * the passed context.
 */
package de.zalriza.android.fritzapp.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import de.zalriza.android.fundamentals.logger.FileLogger

class DeviceIdleModeChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The filter admits only this action, but the check still ignores any other intent
        // delivered to the receiver.
        if (intent.action == PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED) {
            val powerManager =
                context.applicationContext.getSystemService(PowerManager::class.java)
            val isIdle = powerManager.isDeviceIdleMode
            FileLogger.logDebug("Doze","isIdle = $isIdle")
        }
    }

    companion object {
        fun register(context: Context) {
            val intentFilter = IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)
            context.applicationContext.registerReceiver(DeviceIdleModeChangeReceiver(), intentFilter)
            FileLogger.logDebug("Doze", "Registered DeviceIdleModeChangeReceiver.")
        }
    }

}
