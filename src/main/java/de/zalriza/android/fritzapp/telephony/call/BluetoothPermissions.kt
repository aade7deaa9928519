/*
 * Extension functions that request BLUETOOTH_CONNECT with request code 0 and send the outcome to
 * the fragment's granted, denied or permanently denied handlers.
 */
package de.zalriza.android.fritzapp.telephony.call

import android.Manifest
import permissions.PermissionChecker

private val REQUIRED_PERMISSIONS = arrayOf(
    Manifest.permission.BLUETOOTH_CONNECT,
)

/**
 * If the permission is already held, the granted handler runs at once without a system prompt.
 */
fun BaseCallFragment.requestBluetoothConnectPermission() {
    val context = requireActivity()
    if (PermissionChecker.hasPermissions(context, *REQUIRED_PERMISSIONS)) {
        onBluetoothConnectGranted()
    } else {
        requestPermissions(REQUIRED_PERMISSIONS, 0)
    }
}

/**
 * A refusal with no rationale to show is treated as a permanent denial.
 */
fun BaseCallFragment.handleBluetoothPermissionResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == 0) {
        when {
            PermissionChecker.allGranted(*grantResults) -> onBluetoothConnectGranted()
            PermissionChecker.shouldShowRationale(this, *REQUIRED_PERMISSIONS) -> onBluetoothConnectDenied()
            else -> onBluetoothConnectPermanentlyDenied()
        }
    }
}
