/*
 * Holds colour ids; muted and defaultIconColor share ui_text_secondary, so changing that colour
 * recolours both secondary text and default icons.
 */
package resources

import de.zalriza.android.fritzapp.R

/**
 * Colour resources of the shared UI: text and icon accents, muted text, and the list dividers.
 */
object ColorResources {
    val primary = R.color.ui_primary
    val accent = R.color.ui_secondary
    val muted = R.color.ui_text_secondary
    val defaultIconColor = R.color.ui_text_secondary
    /**
     * Same colour id as Colors.dividerColor.
     */
    val dividerColor = R.color.ui_divider
    /** The divider's part below an item's marker column: the list's background, so the line starts after it. */
    val dividerMarkerColor = R.color.ui_background
}
