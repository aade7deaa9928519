/*
 * Resolves the string resource to its key text, then looks the preference up; returns null if
 * absent.
 */
package de.zalriza.android.fritzapp.settings.fragments

import androidx.preference.Preference
import androidx.preference.PreferenceScreen

internal fun PreferenceScreen.findPreferenceByKey(keyId: Int): Preference? {
    return findPreference(context.getString(keyId))
}
