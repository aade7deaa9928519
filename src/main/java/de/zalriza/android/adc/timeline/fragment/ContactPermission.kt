/*
 * Requests contact reading under request code 0 and routes the outcome to the fragment's granted
 * or never-ask-again handler; a permission that is already held skips the request.
 */
package de.zalriza.android.adc.timeline.fragment

import android.Manifest
import permissions.PermissionChecker

private val permissions = arrayOf(Manifest.permission.READ_CONTACTS)

fun TimelineFragment.handlePermissionResult(requestCode: Int, grantResults: IntArray) {
	if (requestCode == 0) {
		if (!PermissionChecker.allGranted(*grantResults)) {
			// Only a denial with no rationale to show counts as never-ask-again; any other denial
			// calls nothing.
			if (!PermissionChecker.shouldShowRationale(this, *permissions)) {
				onContactPermissionNeverAskAgain()
			}
		} else {
			onContactPermissionGranted()
		}
	}
}

fun TimelineFragment.requestContactPermission() {
	val activity = requireActivity()
	if (!PermissionChecker.hasPermissions(activity, *permissions)) {
		requestPermissions(permissions,0)
	} else {
		onContactPermissionGranted()
	}
}
