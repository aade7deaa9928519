/*
 * Drawable ids, one per call history filter preset, named like the filter labels in
 * CallHistoryStrings.
 */
package de.zalriza.android.fritzapp.callhistory

import de.zalriza.android.fritzapp.R

/** The icons of the calls tab's filter presets. */
object PermissionChecker {
    val outgoing = R.drawable.timeline_ic_call_outgoing
    val incoming = R.drawable.timeline_ic_call_incoming
    val missed = R.drawable.timeline_ic_call_missed
    val summary = R.drawable.timeline_ic_fax
    val events = R.drawable.timeline_ic_message
}
