package app.analytics.events

// Stores a tracker; has no events of its own.
object TrackerHolder {
    private var tracker: EventTracker? = null

    fun setTracker(tracker: EventTracker) {
        this.tracker = tracker
    }
}
