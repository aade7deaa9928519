package de.zalriza.android.fritzapp.settings.fragments

import Bb.a_2
import android.Manifest

private val notificationPermissions = arrayOf(
    Manifest.permission.POST_NOTIFICATIONS
)

/**
 * Skips the system prompt when every listed permission is already held and goes straight to the
 * granted path.
 */
internal fun SettingsFragment.requestNotificationPermission() {
    if (a_2.b(K1(), *notificationPermissions)) {
        onNotificationPermissionGranted()
    } else {
        // Request code 2 identifies this request, so the permission result handler has to check
        // for the same value.
        requestPermissions(notificationPermissions, 2)
    }
}
