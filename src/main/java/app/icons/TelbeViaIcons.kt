/*
 * Holds two drawable resource ids of the connection settings' icons as plain Ints.
 */
package app.icons

import de.zalriza.android.fritzapp.R

/**
 * Vector icons of the router connection settings (SettingButton's edit action, the copy action of
 * the connection details).
 */
object TelbeViaIcons {
    val Pencil = R.drawable.ic_telbevia_pencil
    val copy = R.drawable.ic_telbevia_copy
}
