package settings

import de.zalriza.android.fritzapp.R

/**
 * String resources with the keys of the app's settings.
 */
object SettingKeys {
    /** Show incoming calls that the box announces by push message. */
    val OPTION_CALL_MESSAGES = R.string.feature_alerts_key
}
