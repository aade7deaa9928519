package resources

import de.zalriza.android.fritzapp.R

/**
 * Dimension resources of the list separators.
 */
object DividerDimens {
    /** Width of an item's marker column, used until the marker view is laid out. */
    val markerWidth = R.dimen.divider_marker_width
}
