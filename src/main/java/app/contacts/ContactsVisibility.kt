/*
 * Decides whether device contacts are shown: false when ContactsSupport.isSupported returns false,
 * otherwise the stored preference.
 */
package app.contacts

import android.content.Context
import contactsettings.R

object ContactsVisibility {
    fun isEnabled(context: Context): Boolean {
        val contactsSupported = ContactsSupport.isSupported(context)
        if (!contactsSupported) {
            return false
        }

        val preferenceStore = PreferenceStore(context)
        // An unset "show-device-contacts" key falls back to the show_device_contacts boolean
        // resource.
        return preferenceStore.getBoolean("show-device-contacts", context.resources.getBoolean(R.bool.show_device_contacts))
    }
}
