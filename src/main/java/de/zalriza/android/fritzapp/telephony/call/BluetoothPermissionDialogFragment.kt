package de.zalriza.android.fritzapp.telephony.call

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import de.zalriza.android.fritzapp.R

/**
 * Tells that the call screen needs the nearby devices (Bluetooth) permission, which the user has
 * denied for good, and offers the app's settings to grant it.
 */
class BluetoothPermissionDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage(R.string.call_bluetooth_permission_message)
        .setPositiveButton(R.string.call_bluetooth_permission_settings) { _, _ ->
            startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null))
            )
        }
        .setNegativeButton(android.R.string.cancel, null)
        .create()

    companion object {
        private const val TAG = "BluetoothPermissionDialog"

        fun showDialog(fragmentManager: FragmentManager) {
            if (fragmentManager.findFragmentByTag(TAG) == null) {
                BluetoothPermissionDialogFragment().show(fragmentManager, TAG)
            }
        }
    }
}
