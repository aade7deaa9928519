package app.database

import de.zalriza.android.fritzapp.R

/**
 * Small icons of the telephony notifications.
 */
object ConnectionIcons {
    val registered = R.drawable.ic_stat_registered
    val unregistered = R.drawable.ic_stat_unregistered
    val calling = R.drawable.ic_stat_calling
}
