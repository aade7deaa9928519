package preferences

import de.zalriza.android.fritzapp.R

/**
 * Boolean resources with the defaults of the telephony preferences.
 */
object PreferenceDefaults {
    val CLIR = R.bool.preference_default_clir
}
