/*
 * Holds six drawable resource ids as plain Ints. Nothing here loads a drawable, so callers resolve
 * each id against a Context, and a drawable missing from the resources fails the build.
 */
package app.database

import de.zalriza.android.fritzapp.R

/**
 * Small icons of the telephony notifications; the art of the router connection header
 * (ui/telbevia/FdsTelbeViaHeader: background and status vectors, badge).
 */
object ConnectionIcons {
    val registered = R.drawable.ic_stat_registered
    val unregistered = R.drawable.ic_stat_unregistered
    val calling = R.drawable.ic_stat_calling
    val headerBackground = R.drawable.telbevia_header_background
    val statusIcon = R.drawable.telbevia_status_icon
    val badge = R.drawable.telbevia_badge
}
