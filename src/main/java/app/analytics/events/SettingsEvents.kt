/*
 * Logs opening the shop or support from settings, tagging both events with call_source settings
 * and campaign none; without a prior setTracker each call throws IllegalStateException.
 */
package app.analytics.events

object SettingsEvents {
    private var tracker: EventTracker? = null

    fun setTracker(tracker: EventTracker) {
        this.tracker = tracker
    }

    fun logOpenShop() = tracker?.track(
        "open_shop",
        "call_source" to "settings",
        "campaign" to "none"
    ) ?: throw IllegalStateException("Call initialize() first!")

    fun logOpenSupport() = tracker?.track(
        "open_support",
        "call_source" to "settings",
        "campaign" to "none"
    ) ?: throw IllegalStateException("Call initialize() first!")
}
