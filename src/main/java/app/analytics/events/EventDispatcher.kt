/*
 * Forwards an event name with any key-value pairs to a stored tracker, throwing
 * IllegalStateException until setTracker has been called.
 */
package app.analytics.events

object EventDispatcher {
    private var tracker: EventTracker? = null

    fun setTracker(tracker: EventTracker) {
        this.tracker = tracker
    }

    fun dispatch(category: String, vararg values: Pair<String, Any>) {
        tracker?.track(category, *values)
            ?: throw IllegalStateException("Call initialize() first!")
    }
}
