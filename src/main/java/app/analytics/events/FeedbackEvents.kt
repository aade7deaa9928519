/*
 * Logs feedback-mode and support-data sending events, each a fixed name with no attributes,
 * through a tracker set by setTracker; any call before that throws IllegalStateException because
 * the null tracker makes the safe call yield null.
 */
package app.analytics.events

object FeedbackEvents {
    private var tracker: EventTracker? = null

    fun setTracker(tracker: EventTracker) {
        this.tracker = tracker
    }

    fun logModeDefault() = tracker?.track("feedback_mode_default")
        ?: throw IllegalStateException("Call initialize() first!")

    fun logModeLegacy() = tracker?.track("feedback_mode_legacy")
        ?: throw IllegalStateException("Call initialize() first!")

    fun logSendingSupportDataFailed() = tracker?.track("feedback_sending_supportdata_failed")
        ?: throw IllegalStateException("Call initialize() first!")

    fun logSendingSupportData() = tracker?.track("feedback_sending_supportdata")
        ?: throw IllegalStateException("Call initialize() first!")
}
