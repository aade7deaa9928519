package de.zalriza.android.acm.services

import app.acm.AcmSetup
import acm.R
import android.app.IntentService
import android.content.Context
import androidx.preference.PreferenceManager
import java.math.BigInteger
import java.security.SecureRandom

/**
 * Base service for registering the app with a message backend.
 */
abstract class AppRegisterService(logTag: String) : IntentService(logTag) {

    /**
     * Status of the registration
     */
    enum class RegistrationState {
        NONE,
        REGISTERING,
        DONE
    }

    /**
     * Generate a random string for obfuscation purposes.
     *
     * @return A random String.
     */
    protected fun generateRandomString(): String {
        // 130 random bits in base 32 give at most 26 characters. Leading zero digits are dropped,
        // so the result can be shorter.
        return BigInteger(130, SecureRandom()).toString(32)
    }

    /**
     * Wrapper for showing a status bar notification
     * @param message The message to show. Can be a string resource
     * @param payload The optional payload to add
     */
    protected fun showNotification(message: Int, payload: String?) {
        AcmSetup.callbacks.receiverStore.show(getString(R.string.error_notification_title), getString(message), payload)
    }

    /**
     * Reports a step of the registration as an analytics event.
     * @param event The event, a string resource of [app.acm.LogLevel]
     * @param label The optional detail
     */
    protected fun reportStatus(event: Int, label: String?) {
        AcmSetup.callbacks.configStore.track(getString(R.string.acm_event_category), getString(event), label)
    }

    companion object {
        /**
         * @param context Some context
         * @return Returns the current state of the registration (app <-> FB/GCM)
         */
        @JvmStatic
        fun getRegistrationState(context: Context): RegistrationState {
            return try {
                // With no stored value, the state is NONE.
                val string = PreferenceManager.getDefaultSharedPreferences(context).getString("app-message-reg-state", null) ?: return RegistrationState.NONE
                // valueOf throws IllegalArgumentException for an unknown name; the catch maps that
                // to NONE.
                RegistrationState.valueOf(string)
            } catch (e: IllegalArgumentException) {
                RegistrationState.NONE
            }

        }

        /**
         * Set the current state of the registration (app <-> FB/GCM)
         *
         * @param context        Some context
         * @param registerStatus The new state of the registration (app <-> FB/GCM)
         */
        @JvmStatic
        fun setRegistrationState(context: Context, registerStatus: RegistrationState) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = preferences.edit()
            // The enum name is stored and valueOf reads it back. Renaming a constant makes older
            // stored values read as NONE.
            editor.putString("app-message-reg-state", registerStatus.toString())
            // apply() writes in the background, but later reads in this process already see the
            // new value.
            editor.apply()
        }
    }


}
