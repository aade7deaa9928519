/*
 * Exposes the two layout resource ids to Java as static fields.
 */
package boxlogin

import de.zalriza.android.fritzapp.R

/**
 * Layouts of the box login screen's binding.
 */
object LayoutIds {
    @JvmField val boxLoginForm = R.layout.box_login_form
    @JvmField val fragmentBoxLogin = R.layout.fragment_box_login
}
