package app.ui.util

import app.analytics.events.BoxSetupEvents
import app.analytics.events.EventDispatcher
import app.analytics.events.EventTracker
import app.analytics.events.FeedbackEvents
import app.analytics.events.SettingsEvents
import app.analytics.events.TrackerHolder
import logging2.AppLog
import logging2.Logger

/**
 * Initializes analytics event tracking with the configured logging and event trackers.
 */
object AnalyticsSetup {
    /**
     * Initializes logging and shares the event tracker across all analytics event groups.
     *
     * @param loggingProvider The logger instance to use for logging.
     * @param eventTracker Event tracker implementation that processes analytics events.
     */
    fun initLogging(
        loggingProvider: Logger,
        eventTracker: EventTracker
    ) {
        // Initialize AppLog
        AppLog.initialize(loggingProvider)

        // Share tracker across all events
        FeedbackEvents.setTracker(eventTracker)
        // Every event group gets the same tracker instance, so events from feedback, box setup,
        // dispatch and settings all reach one processor. A group left out keeps whatever tracker
        // it had before.
        BoxSetupEvents.setTracker(eventTracker)
        // Call this once at startup, before any events are sent; AppLog is initialized first so
        // that logging is ready when the trackers are assigned.
        EventDispatcher.setTracker(eventTracker)

        // Set up tracker holder
        TrackerHolder.setTracker(eventTracker)

        // Initialize settings events tracking
        SettingsEvents.setTracker(eventTracker)
    }

}
