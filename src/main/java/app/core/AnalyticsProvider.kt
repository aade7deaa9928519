/*
 * Adapts EventTracker to EventThrottle. Each getTracker call returns a new adapter that forwards
 * the event name and pairs unchanged.
 */
package app.core

import app.analytics.EventThrottle
import app.analytics.events.EventTracker

internal object AnalyticsProvider {
    fun getTracker(): EventTracker {
        return AnalyticsTrackerAdapter()
    }

    private class AnalyticsTrackerAdapter : EventTracker {
        override fun track(eventName: String, vararg values: Pair<String, Any>) {
            EventThrottle.trackEvent(eventName, *values)
        }
    }
}
