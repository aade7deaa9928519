/*
 * Helpers that request the permissions the box connection check needs. Each request function calls
 * the granted callback directly when everything is already held, and otherwise asks the system
 * with a fixed request code. handlePermissionResult routes the answer back to the fragment by that
 * code.
 */
package de.zalriza.android.fritzapp.boxconnection

import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.RECORD_AUDIO
import android.content.Context
import app.core.PermissionChecker

/**
 * RECORD_AUDIO is part of both sets, so the Bluetooth request also covers audio.
 */
private val bluetoothPermissions = arrayOf(RECORD_AUDIO, BLUETOOTH_CONNECT)
private val audioPermissions = arrayOf(RECORD_AUDIO)


fun requestBluetoothPermissions(fragment: BoxConnectionStateFragment) {
    val ctx: Context = fragment.requireActivity()

    if (PermissionChecker.hasAllPermissions(ctx, *bluetoothPermissions)) {
        fragment.onBluetoothPermissionsGranted()
    } else {
        // Code 0 must match the Bluetooth branch in handlePermissionResult.
        fragment.requestPermissions(bluetoothPermissions, 0)
    }
}

fun requestAudioPermission(fragment: BoxConnectionStateFragment) {
    val ctx = fragment.requireActivity()

    if (PermissionChecker.hasAllPermissions(ctx, *audioPermissions)) {
        fragment.onAudioPermissionGranted()
    } else {
        fragment.requestPermissions(audioPermissions, 1)
    }
}

// Request code 0 is the Bluetooth request, 1 the audio-only request.
fun handlePermissionResult(
    fragment: BoxConnectionStateFragment, requestCode: Int, grantResults: IntArray,
) {
    when (requestCode) {
        0 -> {
            if (PermissionChecker.allGranted(*grantResults)) {
                fragment.onBluetoothPermissionsGranted()
            } else if (PermissionChecker.shouldShowRationale(fragment, *bluetoothPermissions)) {
                fragment.onBluetoothPermissionsRationale()
            } else {
                fragment.onPermissionsDenied()
            }
        }
        1 -> {
            // A denied audio request calls no callback, so the box state is not recomputed on that
            // path.
            if (PermissionChecker.allGranted(*grantResults)) {
                fragment.onAudioPermissionGranted()
            }
        }
    }
}
