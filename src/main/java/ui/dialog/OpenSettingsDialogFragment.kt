/*
 * Shows a titled alert whose only button opens the settings screen built by NotificationHelper and
 * then closes the dialog. Backing out dismisses it without opening anything.
 */
package ui.dialog

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import app.core.NotificationHelper

import de.zalriza.android.fritzapp.callhistory.CallHistoryStrings

class OpenSettingsDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(CallHistoryStrings.openSettingsTitle)
        .setMessage(CallHistoryStrings.openSettingsMessage)
        .setPositiveButton(CallHistoryStrings.okButton) { _, _ -> openSettings(); dismiss() }
        .create()

    private fun openSettings() {
        // A detached fragment has no context, so nothing is started then.
        context?.let { context ->
            context.startActivity(NotificationHelper(context).createChannelSettingsIntent())
        }
    }

    companion object {
        fun newInstance(): OpenSettingsDialogFragment = OpenSettingsDialogFragment()

        /**
         * Nullable because qualifiedName is null for local or anonymous classes.
         */
        val tag: String? = OpenSettingsDialogFragment::class.qualifiedName
    }
}
