/*
 * Asks for the contacts read permission on behalf of the phone book chooser dialog and records
 * whether it was refused for good. Request code 1 links the request made here to the result
 * handled here.
 */
package de.zalriza.android.fritzapp.contacts.dialogs

import android.Manifest
import permissions.PermissionChecker

private val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.READ_CONTACTS)

fun PhoneBookChooserDialogFragment.requestContactsPermission() {
    val context = requireActivity()
    if (PermissionChecker.hasPermissions(context, *REQUIRED_PERMISSIONS)) {
        clearPermissionPermanentlyDenied()
    } else {
        requestPermissions(REQUIRED_PERMISSIONS, 1)
    }
}

fun PhoneBookChooserDialogFragment.handlePermissionResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == 1) {
        if (PermissionChecker.allGranted(*grantResults)) {
            clearPermissionPermanentlyDenied()
        } else if (!PermissionChecker.shouldShowRationale(this, *REQUIRED_PERMISSIONS)) {
            // A denial with no rationale to show is treated as permanent, so the dialog's
            // permission button then opens app settings instead.
            markPermissionPermanentlyDenied()
        }
    }
}
