/*
 * Re-exports an app R id for code in this package.
 */
package de.zalriza.android.adc.boxlogin

import de.zalriza.android.fritzapp.R

/**
 * Views of the box login's user list rows.
 */
object BoxLoginIds {
    val userListItemName = R.id.userListItemName
}
