/*
 * A different object from resources.PopupMenuStyle; this one holds only the route menu overlay a.
 */
package theme

import de.zalriza.android.fritzapp.R

/**
 * Theme of the call screen's audio route menu.
 */
object PopupMenuStyle {
    val a = R.style.ThemeOverlay_CallRouteMenu
}
