/*
 * Takes one analytics event from the setup as a category, an action and an optional label.
 */
package acmapi

/**
 * Tracks the push messaging setup's events.
 */
interface AcmAnalytics {
    fun track(category: String, action: String, label: String?)
}
