/*
 * Gathers the resource ids of the box login form's string arrays, each with one text per product
 * type; @JvmField makes each a plain static field that Java reads without a getter.
 */
package de.zalriza.android.adc.boxlogin

import de.zalriza.android.fritzapp.R

/**
 * Texts of the box login form that name the product, as string arrays with one entry per product
 * type (picked by BoxNameFormatter).
 */
object ModelStringIds {
    @JvmField val loginSubtitles = R.array.box_login_subtitles
    @JvmField val passwordLabels = R.array.box_login_password_labels
    @JvmField val passwordOnBoxHints = R.array.box_login_password_on_box_hints
    @JvmField val boxPasswordVsWifiHints = R.array.box_login_password_vs_wifi_hints
    @JvmField val fritzUserHint = R.array.box_login_fritz_user_hints
}
