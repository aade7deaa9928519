/*
 * Exposes six view ids to Java as static fields through @JvmField; each holds the id of the same
 * name.
 */
package boxlogin

import de.zalriza.android.fritzapp.R

/**
 * Views of the box login screen that its binding holds without binding expressions.
 */
object ViewIds {
    @JvmField val scrollView = R.id.scrollView
    @JvmField val iconImage = R.id.iconImage
    @JvmField val hintImage = R.id.hintImage
    @JvmField val statusText = R.id.statusText
    @JvmField val errorLayout = R.id.errorLayout
    @JvmField val divider = R.id.divider
}
