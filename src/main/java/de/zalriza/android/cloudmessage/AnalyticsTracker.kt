/*
 * Forwards AcmAnalytics events to EventThrottle as the category plus an action and label pair,
 * sending a null label as an empty string.
 */
package de.zalriza.android.cloudmessage

import acmapi.AcmAnalytics
import app.analytics.EventThrottle

class AnalyticsTracker : AcmAnalytics {
    override fun track(category: String, action: String, label: String?) {
        EventThrottle.trackEvent(category, Pair(action, label ?: ""))
    }
}
