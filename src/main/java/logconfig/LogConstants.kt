/*
 * The flags combine by bitwise or, so the constant carries both options in one int.
 */
package logconfig

import androidx.appcompat.app.ActionBar

/**
 * Settings of the log viewer: the display options its toolbar starts with (home and title shown).
 */
object LogConstants {
    const val DEFAULT_DISPLAY_OPTIONS = ActionBar.DISPLAY_SHOW_HOME or ActionBar.DISPLAY_SHOW_TITLE
}
