/*
 * WINDOW_STYLE, loginScreen and standard all hold box_search_background, so every search screen
 * recommends the same bar colour; the status colours rank normal, warning and error.
 */
package resources

import de.zalriza.android.fritzapp.R

/**
 * Colours of the box search screens: the navigation bar colour each screen recommends to its
 * host, and the colours of a found box's status.
 */
object FragmentSetting {
    val WINDOW_STYLE = R.color.box_search_background
    val loginScreen = R.color.box_search_background
    val standard = R.color.box_search_background
    val STATUS_NORMAL = R.color.box_status_normal
    val STATUS_WARNING = R.color.box_status_warning
    val STATUS_ERROR = R.color.box_status_error
}
