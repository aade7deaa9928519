package preferences

import de.zalriza.android.fritzapp.R

/**
 * String resources of the telephony screens and settings.
 */
object CallMessages {
    /** Preference key: hide the own number on outgoing calls. */
    val CLIR = R.string.preference_key_clir
}
