/*
 * Extension functions on TelephonySetupActivity that request the record-audio and
 * Bluetooth-connect permissions and route each outcome to the activity's callbacks. Each request
 * first checks whether the permission is already held and, if so, calls the granted callback
 * directly. Otherwise it opens the system request. onRequestPermissionsResult then picks the
 * granted, denied or never-ask-again callback by request code.
 */
package de.zalriza.android.fritzapp.telephony.setup

import android.Manifest
import androidx.core.app.ActivityCompat as ActivityPermissions
import permissions.PermissionChecker

/**
 * These request codes tie each result back to its permission group in onRequestPermissionsResult,
 * so the two values must differ.
 */
private const val REQUEST_CODE_RECORD_AUDIO = 1
private const val REQUEST_CODE_BLUETOOTH = 2

private val RECORD_AUDIO_PERMISSIONS = arrayOf(Manifest.permission.RECORD_AUDIO)

fun TelephonySetupActivity.requestRecordAudioPermission() {
    if (PermissionChecker.hasPermissions(this, *RECORD_AUDIO_PERMISSIONS)) {
        onRecordAudioPermissionGranted()
    } else {
        ActivityPermissions.requestPermissions(this, RECORD_AUDIO_PERMISSIONS, REQUEST_CODE_RECORD_AUDIO)
    }
}

private val BLUETOOTH_PERMISSIONS = arrayOf(Manifest.permission.BLUETOOTH_CONNECT)

fun TelephonySetupActivity.requestBluetoothPermission() {
    if (PermissionChecker.hasPermissions(this, *BLUETOOTH_PERMISSIONS)) {
        onBluetoothPermissionGranted()
    } else {
        ActivityPermissions.requestPermissions(this, BLUETOOTH_PERMISSIONS, REQUEST_CODE_BLUETOOTH)
    }
}

fun TelephonySetupActivity.onRequestPermissionsResult(
    requestCode: Int,
    grantResults: IntArray
) {
    // Any other request code falls through without calling a callback.
    when (requestCode) {
        REQUEST_CODE_RECORD_AUDIO -> {
            if (PermissionChecker.allGranted(*grantResults)) {
                // Permission has been granted
                onRecordAudioPermissionGranted()
            } else {
                // Permission was denied.
                if (PermissionChecker.shouldShowRationale(this, *RECORD_AUDIO_PERMISSIONS)) {
                    onRecordAudioPermissionDenied()
                } else {
                    onRecordAudioPermissionNeverAskAgain()
                }
            }
        }

        REQUEST_CODE_BLUETOOTH -> {
            if (PermissionChecker.allGranted(*grantResults)) {
                onBluetoothPermissionGranted()
            } else {
                // Same split as for audio: a true rationale result leads to the denied callback,
                // otherwise to never-ask-again.
                if (PermissionChecker.shouldShowRationale(this, *BLUETOOTH_PERMISSIONS)) {
                    onBluetoothPermissionDenied()
                } else {
                    onBluetoothPermissionNeverAskAgain()
                }
            }
        }
    }
}
