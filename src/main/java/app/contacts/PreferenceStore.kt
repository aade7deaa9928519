/*
 * Wraps the app's default SharedPreferences with typed getters and setters, some of which address
 * keys by string resource ID. Every write goes through edit, which opens an editor, lets the
 * caller's block stage changes, then saves them with apply. The private Editor extensions only
 * forward to the matching put or remove. Resource-based calls resolve key strings and boolean
 * defaults through the application context.
 */
package app.contacts

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

class PreferenceStore(context: Context) {
    private val appContext = context.applicationContext
    /**
     * Every instance reads the same default preferences file, whatever context it was built from.
     */
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

    fun putLong(
        key: String,
        value: Long,
    ) {
        edit { it.putLongValue(key, value) }
    }

    fun putString(
        key: String,
        value: String?,
    ) {
        edit { it.putStringValue(key, value) }
    }

    /**
     * Writes only when the value differs and returns the value held before the call; e.g. stored
     * true with newValue false writes false and returns true.
     */
    fun updateBoolean(
        key: String,
        defaultValue: Boolean,
        newValue: Boolean,
    ): Boolean {
        val currentValue = getBoolean(key, defaultValue)
        if (currentValue != newValue) {
            edit { it.putBooleanValue(key, newValue) }
        }

        return currentValue
    }

    /**
     * Both arguments are resource IDs: the first names the preference key, the second a boolean
     * resource used while the key is unset.
     */
    fun getBooleanOrResource(
        keyResId: Int,
        defaultValueResId: Int,
    ): Boolean = getBooleanByResource(keyResId, getBooleanResource(defaultValueResId))

    fun getBooleanByResource(
        keyResId: Int,
        defaultValue: Boolean,
    ): Boolean = getBoolean(getKeyString(keyResId), defaultValue)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    fun getInt(
        key: String,
        defaultValue: Int = 0,
    ): Int = preferences.getInt(key, defaultValue)

    fun getLong(
        key: String,
        defaultValue: Long = 0L,
    ): Long = preferences.getLong(key, defaultValue)

    @JvmOverloads
    fun getString(
        key: String,
        defaultValue: String = "",
    ): String = preferences.getString(key, defaultValue) ?: defaultValue

    fun getStringOrNull(key: String): String? = preferences.getString(key, null)

    fun remove(key: String) {
        edit { it.removeValue(key) }
    }

    fun edit(block: (SharedPreferences.Editor) -> Unit) {
        val editor = preferences.edit()
        block(editor)
        // apply updates the in-memory values at once and writes to disk in the background without
        // reporting failure.
        editor.apply()
    }

    fun putBooleanResource(
        keyResId: Int,
        value: Boolean,
    ) {
        edit { it.applyBooleanResource(keyResId, value) }
    }

    fun putBoolean(key: String, value: Boolean) {
        edit { it.putBooleanByKey(key, value) }
    }

    private fun SharedPreferences.Editor.applyBooleanResource(
        keyResId: Int,
        value: Boolean,
    ) {
        val key = getKeyString(keyResId)
        putBoolean(key, value)
    }

    private fun SharedPreferences.Editor.putLongValue(
        key: String,
        value: Long,
    ) {
        putLong(key, value)
    }

    private fun SharedPreferences.Editor.putStringValue(
        key: String,
        value: String?,
    ) {
        putString(key, value)
    }

    private fun SharedPreferences.Editor.putBooleanValue(
        key: String,
        value: Boolean,
    ) {
        putBoolean(key, value)
    }

    private fun SharedPreferences.Editor.putBooleanByKey(
        key: String,
        value: Boolean,
    ) {
        putBoolean(key, value)
    }

    private fun SharedPreferences.Editor.removeValue(key: String) {
        remove(key)
    }

    private fun getBooleanResource(keyResId: Int): Boolean = appContext.resources.getBoolean(keyResId)

    private fun getKeyString(keyResId: Int): String = appContext.getString(keyResId)
}
