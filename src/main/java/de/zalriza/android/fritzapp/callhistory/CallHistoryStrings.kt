package de.zalriza.android.fritzapp.callhistory

import de.zalriza.android.fritzapp.R

/**
 * String resources of the call history screens and their dialogs.
 */
object CallHistoryStrings {
    val openSettingsTitle = R.string.open_settings_title
    val openSettingsMessage = R.string.open_settings_message
    val okButton = R.string.ok
    val alertMessage = R.string.simple_alert_message
}
