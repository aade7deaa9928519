/*
 * Base receiver for the system interruption-filter (Do Not Disturb) broadcast that calls the
 * subclass's onDndChanged. Calls to register and unregister must be paired on the same application
 * context.
 */
package app.core

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

abstract class DoNotDisturbReceiver(applicationContext: Context) : BroadcastReceiver() {
    private val applicationContext: Context = applicationContext
    
    abstract fun onDndChanged()

    /**
     * Delegates to NotificationHelper.shouldShowNotificationWarning rather than reading the filter
     * directly.
     */
    fun isDndEnabled(): Boolean {
        return NotificationHelper(applicationContext).shouldShowNotificationWarning()
    }

    fun register() {
        applicationContext.registerReceiver(this, IntentFilter(NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED))
    }

    fun unregister() {
        applicationContext.unregisterReceiver(this)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // This check also discards null intents.
        if (NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED == intent?.action) {
            onDndChanged()
        }
    }
}
