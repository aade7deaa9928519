/*
 * Asks SettingsFragment's user for permission to post notifications, calling
 * onNotificationPermissionGranted directly when it is already granted.
 */
package de.zalriza.android.fritzapp.settings.fragments

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

private val notificationPermissions = arrayOf(
    Manifest.permission.POST_NOTIFICATIONS
)

internal fun SettingsFragment.requestNotificationPermission() {
    if (notificationPermissions.all { ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED }) {
        onNotificationPermissionGranted()
    } else {
        // The answer arrives later in the fragment's permission-result callback, not here.
        requestPermissions(notificationPermissions, 2)
    }
}
