/*
 * Holds plain resource ids that are read at use time; despite the names, INFO and ERROR are string
 * resources, not log priorities, and go wherever a string id is expected.
 */
package app.acm

import acm.R

/**
 * String resources of the push messaging setup: the analytics events it reports (INFO when a
 * registration starts, ERROR when it fails) and its notifications.
 */
object LogLevel {
    val INFO = R.string.acm_event_setup
    val ERROR = R.string.acm_event_setup_failed
    val registrationUpdateFailed = R.string.acm_registration_update_failed
    val notificationChannel = R.string.acm_notification_channel
}
