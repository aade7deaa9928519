/*
 * Maps the login form's texts to the app's string resource ids; @JvmField exposes each to Java as
 * a plain static field. The values are resource ids, not texts, so they must be resolved through a
 * Context or Resources before being shown.
 */
package de.zalriza.android.adc.boxlogin

import de.zalriza.android.fritzapp.R

/**
 * Texts of the box login form.
 */
object BoxLoginStrings {
    @JvmField val errorInputEmpty = R.string.box_login_error_input_empty
    @JvmField val errorInputIncorrect = R.string.box_login_error_input_incorrect
    @JvmField val errorPassword = R.string.box_login_error_password
    @JvmField val errorUser = R.string.box_login_error_user
    @JvmField val hintPasswordOnBox = R.string.box_login_hint_password_on_box
    @JvmField val hintBoxPasswordVsWifi = R.string.box_login_hint_password_vs_wifi
    @JvmField val loginButtonText = R.string.box_login_button
    @JvmField val loginButtonAlternativeText = R.string.box_login_continue
    @JvmField val loginSubtitle = R.string.box_login_subtitle
    @JvmField val passwordLabel = R.string.box_login_password_label
    @JvmField val userHint = R.string.box_login_user_label
}
