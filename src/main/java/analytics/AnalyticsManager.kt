/*
 * Holds one process-wide analytics tracker that initialize sets once and getService reads. A
 * separate opt-out flag is stored in private shared preferences.
 */
package analytics

import android.content.Context
import app.analytics2.AnalyticsTracker

object AnalyticsManager {
    private var service: AnalyticsTracker? = null

    private fun isInitialized(): Boolean {
        return service != null
    }

    @JvmStatic
    fun isTrackingOptedOut(context: Context): Boolean {
        return context.getSharedPreferences("analytics_preferences", Context.MODE_PRIVATE).getBoolean("tracking_opt_out", false)
    }

    @JvmStatic
    fun initialize(service: AnalyticsTracker, optOut: Boolean, dryRun: Boolean) {
        // Later calls are ignored, so their opt-out and dry-run flags never reach the stored
        // tracker.
        if (isInitialized()) return
        if (optOut) {
            service.optOut()
        }
        if (dryRun) {
            service.enableDryRun()
        }
        // The tracker is stored only after its flags are applied.
        this.service = service
    }

    fun getService(): AnalyticsTracker {
        // Throws until initialize has run.
        return service ?: throw IllegalStateException("Analytics is not initialized.")
    }
}
