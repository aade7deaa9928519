package de.zalriza.android.fritzapp.telephony.settings

import app.contacts.PreferenceStore

/**
 * The telephony test settings: audio loopback at the far end and automatic pick-up of incoming
 * calls.
 */
class TelephonySettings(private val preferences: PreferenceStore) {
    fun isRemoteAudioLoopback(): Boolean = preferences.getBoolean("telephony_remote_audio_loopback", false)

    val isEnabledPickUpCallImmediately: Boolean
        get() = preferences.getBoolean("telephony_pick_up_call_immediately", false)

    val isEnabledPickUpCallAfterDelay: Boolean
        get() = preferences.getBoolean("telephony_pick_up_call_after_delay", false)
}
