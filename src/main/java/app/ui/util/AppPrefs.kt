/*
 * Stores three UI values in the app's default shared preferences: a count of incorrect password
 * entries, a never-ask-again flag for the contact permission, and whether a read-contact card is
 * visible. Public getters and setters each pass a fixed key to one of four private helpers, and
 * those helpers fetch the default preferences for the given context on every call.
 */
package app.ui.util

import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager

object AppPrefs {
    // Get a Boolean preference
    private fun getBoolean2(context: Context, key: String, defaultValue: Boolean): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(key, defaultValue)

    // Get an Int preference
    private fun getInt2(context: Context, key: String, defaultValue: Int): Int =
        PreferenceManager.getDefaultSharedPreferences(context)
            .getInt(key, defaultValue)

    // Set a Boolean preference
    private fun putBoolean(context: Context, key: String, value: Boolean) =
        PreferenceManager.getDefaultSharedPreferences(context).edit {
            // The edit block applies changes asynchronously by default, so the new value can be
            // read at once but may reach disk later.
            putBoolean(key, value)
        }

    // Set an Int preference
    private fun putInt(context: Context, key: String, value: Int) =
        PreferenceManager.getDefaultSharedPreferences(context).edit {
            putInt(key, value)
        }

    // Public API
    fun getPasswordIncorrectCount(context: Context): Int =
        getInt2(context, "password_input_incorrect_count", 0)

    fun isContactPermissionNeverAskAgain(context: Context): Boolean =
        getBoolean2(context, "read_contact_permission_never_ask_again_state", false)

    /**
     * Defaults to true, so the card shows until it is hidden explicitly.
     */
    fun isReadContactCardVisible(context: Context): Boolean =
        getBoolean2(context, "is_read_contact_card_visible", true)

    fun setPasswordIncorrectCount(context: Context, newCount: Int = 0) =
        putInt(context, "password_input_incorrect_count", newCount)

    fun setReadContactCardVisible(context: Context, isVisible: Boolean) =
        putBoolean(context, "is_read_contact_card_visible", isVisible)

    fun setContactPermissionNeverAskAgain(context: Context, state: Boolean) =
        putBoolean(context, "read_contact_permission_never_ask_again_state", state)
}
