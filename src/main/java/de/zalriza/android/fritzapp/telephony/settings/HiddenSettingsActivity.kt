package de.zalriza.android.fritzapp.telephony.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import de.zalriza.android.fritzapp.R

/**
 * The telephony test settings that TelephonySettings reads (audio loopback at the far end,
 * automatic pick-up of incoming calls), opened by dialling the special code on the dialpad.
 */
class HiddenSettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, SettingsFragment())
                .commit()
        }
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            val context = preferenceManager.context
            preferenceScreen = preferenceManager.createPreferenceScreen(context).apply {
                addPreference(switch(context, "telephony_remote_audio_loopback", R.string.hidden_settings_audio_loopback))
                addPreference(switch(context, "telephony_pick_up_call_immediately", R.string.hidden_settings_pick_up_immediately))
                addPreference(switch(context, "telephony_pick_up_call_after_delay", R.string.hidden_settings_pick_up_after_delay))
            }
        }

        private fun switch(context: Context, key: String, title: Int) = SwitchPreferenceCompat(context).apply {
            this.key = key
            setTitle(title)
            setDefaultValue(false)
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, HiddenSettingsActivity::class.java))
        }
    }
}
