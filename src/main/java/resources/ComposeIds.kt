/*
 * Views are found by these ids in inflated layouts, and a layout without one of them makes that
 * lookup return null.
 */
package resources

import de.zalriza.android.fritzapp.R

/**
 * View ids of the shared UI: the compose views that preference rows draw into, and the marker
 * column that list separators start after.
 */
object ComposeIds {
    val composeView = R.id.compose_view
    val preferenceComposable = R.id.preference_composable
    val dividerMarker = R.id.divider_marker
}
