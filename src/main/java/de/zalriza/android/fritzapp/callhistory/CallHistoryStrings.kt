/*
 * Gathers the string resource ids that the call history code passes to getString and to dialogs:
 * settings and alert dialog texts, error texts, day labels and the filter preset labels.
 */
package de.zalriza.android.fritzapp.callhistory

import de.zalriza.android.fritzapp.R

/**
 * String resources of the call history screens and their dialogs.
 */
object CallHistoryStrings {
    val openSettingsTitle = R.string.open_settings_title
    val openSettingsMessage = R.string.open_settings_message
    val okButton = R.string.ok
    val alertMessage = R.string.simple_alert_message
    /**
     * Error texts for a missing box connection, an unknown host and an HTTP error.
     */
    val NO_BOX_CONNECTION = R.string.tam_no_box_connection
    val UNKNOWN_HOST = R.string.tam_unknown_host
    val HTTP_ERROR = R.string.tam_http_error
    /**
     * Day labels for the timeline, followed by the labels of the filter presets.
     */
    val today = R.string.timeline_today
    val yesterday = R.string.timeline_yesterday
    val filterOutgoing = R.string.timeline_filter_outgoing
    val filterIncoming = R.string.timeline_filter_incoming
    val filterMissed = R.string.timeline_filter_missed
    val filterSummary = R.string.timeline_filter_fax
    val filterEvents = R.string.timeline_filter_messages

    /** No preset is selected at first: all calls show. */
    const val defaultPreset = -1
}
