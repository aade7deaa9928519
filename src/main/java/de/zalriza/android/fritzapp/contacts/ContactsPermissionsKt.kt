/*
 * Dispatches the result of a contacts permission request to the fragment's grant or denial
 * handler.
 */
package de.zalriza.android.fritzapp.contacts

import android.Manifest

import permissions.PermissionChecker

private val contactPermissions = arrayOf(
    Manifest.permission.READ_CONTACTS
)

internal fun ContactsFragment.handleRequestPermissionsResult(
    requestCode: Int,
    grantResults: IntArray
) {
    // Only request code 0 is handled. Any other code is ignored.
    when (requestCode) {
        0 -> if (PermissionChecker.allGranted(*grantResults)) {
            onContactsPermissionGranted()
        } else {
            onContactsPermissionDenied()
        }
    }
}
