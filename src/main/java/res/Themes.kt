/*
 * Holds one style id, which takes effect only where code applies it to a view's context.
 */
package res

import de.zalriza.android.fritzapp.R

/** Theme overlays of views that the number dialogs build in code. */
object Themes {
    val checkableItem = R.style.ThemeOverlay_CheckableItem
}
