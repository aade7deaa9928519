/*
 * Groups the timeline's resource ids into objects by use: TimelineStrings for entry, permission
 * and filter texts, TimelineIcons for the filter presets, PermissionChecker for the playback icon,
 * and TimelineDefaults for starting values. Every id comes from the app's R, imported as AppR.
 */
package de.zalriza.android.adc.timeline

import de.zalriza.android.fritzapp.R as AppR

/** The timeline's strings. */
object TimelineStrings {
    val P = AppR.string.timeline_call_missed
    val O = AppR.string.timeline_call_incoming
    val Q = AppR.string.timeline_call_outgoing
    /**
     * This member is named R, which inside TimelineStrings would shadow the R class; that is why
     * the app's R is imported under the alias AppR.
     */
    val R = AppR.string.timeline_call_rejected
    val w = AppR.string.timeline_own_number
    /**
     * L holds the same string as shortDuration, and K the same as durationMinutes.
     */
    val L = AppR.string.timeline_duration_short
    val K = AppR.string.timeline_duration_minutes
    val u = AppR.string.timeline_call
    val C = AppR.string.timeline_fax
    val M = AppR.string.timeline_fax_received
    val N = AppR.string.timeline_fax_sent
    val v = AppR.string.timeline_from
    val u0 = AppR.string.timeline_unknown_number
    val y = AppR.string.timeline_to
    val mediaActionLabel = AppR.string.timeline_message_from
    val mediaSubtitle = AppR.string.timeline_answering_machine
    val mediaTitle = AppR.string.timeline_voice_message
    val shortDuration = AppR.string.timeline_duration_short
    val durationMinutes = AppR.string.timeline_duration_minutes
    val STATUS_CONTACT_KNOWN = AppR.string.timeline_contact_known
    val STATUS_CONTACT_UNKNOWN = AppR.string.timeline_contact_unknown
    val STATUS_NOT_SELECTED = AppR.string.timeline_contact_not_read
    val COPY_LABEL = AppR.string.timeline_number
    val COPIED_TEXT = AppR.string.timeline_copied
    val NOTHING_TO_COPY = AppR.string.timeline_nothing_to_copy
    /**
     * contactPermissionMessage and permissionDialogMessage name one string, as do
     * contactPermissionPositiveButton and permissionDialogConfirm. Changing that text in the
     * resources changes both fields.
     */
    val contactPermissionMessage = AppR.string.timeline_contact_permission_message
    val contactPermissionPositiveButton = AppR.string.timeline_allow
    val contactPermissionNegativeButton = AppR.string.timeline_not_now
    val permissionDialogTitle = AppR.string.timeline_contact_permission_title
    val permissionDialogMessage = AppR.string.timeline_contact_permission_message
    val permissionDialogConfirm = AppR.string.timeline_allow
    /**
     * The five preset labels; TimelineIcons holds one icon for each of the five.
     */
    val filterCalls = AppR.string.timeline_filter_calls
    val filterFax = AppR.string.timeline_filter_fax
    val filterMedia = AppR.string.timeline_filter_messages
    val filterNasUploads = AppR.string.timeline_filter_nas
    val filterSmartHome = AppR.string.timeline_filter_smart_home

    /** The selected preset index when no preset is selected: all entries show. */
    const val filterAll = -1
}

/** The icons of the timeline's filter presets. */
object TimelineIcons {
    val call = AppR.drawable.timeline_ic_call
    val fax = AppR.drawable.timeline_ic_fax
    val media = AppR.drawable.timeline_ic_message
    /**
     * nasUpload and smartHome share the default drawable, so those two presets differ only by
     * label.
     */
    val nasUpload = AppR.drawable.timeline_ic_default
    val smartHome = AppR.drawable.timeline_ic_default
}

/** The icon of an answering machine message that can be played. */
object PermissionChecker {
    val playbackIcon = AppR.drawable.timeline_ic_message
}

/**
 * -1 lies outside every list position, so no entry's position ever equals expanded.
 */
object TimelineDefaults {
    /** No entry is expanded by default. */
    const val expanded = -1
}
