/*
 * Base class for analytics backends: opting in or out writes a flag to private preferences, and
 * reading the flag is left to AnalyticsManager. Subclasses supply event logging, parameters,
 * custom keys, dry-run mode and exception reporting.
 */
package app.analytics2

import analytics.AnalyticsManager
import android.content.Context

abstract class AnalyticsTracker(private val context: Context) {

    open fun optIn(context: Context) {
        persistOptOut(false)
    }

    open fun optOut() {
        persistOptOut(true)
    }

    fun isTrackingOptedOut() = AnalyticsManager.isTrackingOptedOut(context)

    /**
     * The write uses apply, so it happens asynchronously. True means tracking is opted out.
     */
    private fun persistOptOut(isOptOut: Boolean) =
        context
            .getSharedPreferences("analytics_preferences", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("tracking_opt_out", isOptOut)
            .apply()

    abstract fun setCustomKey(
        key: String,
        value: Any //Allowed types: String, Long, Int, Boolean, Float, Double
    )

    abstract fun putParameter(
        name: String,
        value: Any //Allowed types: String, Long, Int, Boolean
    )

    abstract fun enableDryRun()

    abstract fun logEvent(
        identifier: String,
        vararg values: Pair<String, Any> //Allowed types: String, Long, Int, Boolean
    )

    abstract fun recordException(e: Exception)

    companion object {
    }
}
