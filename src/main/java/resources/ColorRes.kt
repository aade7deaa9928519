package resources

import de.zalriza.android.fritzapp.R

/**
 * Colour resources of the call screen's status line.
 */
object ColorRes {
    /** Active status. */
    val a = R.color.call_status_active
    /** Secondary status. */
    val b = R.color.call_status_secondary
}
