/*
 * Each default pairs with a key: CLIR with CallMessages.CLIR, and OPTION_CALL_MESSAGES with
 * SettingKeys.OPTION_CALL_MESSAGES.
 */
package preferences

import de.zalriza.android.fritzapp.R

/**
 * Boolean resources with the defaults of the telephony preferences.
 */
object PreferenceDefaults {
    val CLIR = R.bool.preference_default_clir
    val OPTION_CALL_MESSAGES = R.bool.feature_alerts_default
}
