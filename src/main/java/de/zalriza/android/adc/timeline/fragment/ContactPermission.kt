package de.zalriza.android.adc.timeline.fragment

import android.Manifest
import permission.PermissionChecker

private val permissions = arrayOf(Manifest.permission.READ_CONTACTS)

fun TimelineFragment.handlePermissionResult(requestCode: Int, grantResults: IntArray) {
	// Zero is the request code used in requestContactPermission.
	if (requestCode == 0) {
		if (!PermissionChecker.verifyPermissions(*grantResults)) {
			// A denial with no rationale to show means the user chose never to ask again.
			if (!PermissionChecker.shouldShowRationale(this, *permissions)) {
				onContactPermissionNeverAskAgain()
			}
		} else {
			onContactPermissionGranted()
		}
	}
}

fun TimelineFragment.requestContactPermission() {
	val activity = K1()
	if (!PermissionChecker.hasSelfPermissions(activity, *permissions)) {
		requestPermissions(permissions,0)
	} else {
		onContactPermissionGranted()
	}
}
