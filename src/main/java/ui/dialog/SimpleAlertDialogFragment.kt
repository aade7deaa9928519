/*
 * Shows an untitled message alert that the user can close only with its OK button, since
 * cancelling is turned off before the fragment is created.
 */
package ui.dialog

import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import de.zalriza.android.fritzapp.callhistory.CallHistoryStrings

class SimpleAlertDialogFragment : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the dialog is built as non-cancelable, ignoring back
        // presses and outside taps.
        this.isCancelable = false
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        val dialog = AlertDialog.Builder(this.requireContext())
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        dialog.setMessage(CallHistoryStrings.alertMessage)
        dialog.setPositiveButton(CallHistoryStrings.okButton) { _, _ -> dismiss() }
        return dialog.create()
    }

    companion object {
        val TAG: String? = SimpleAlertDialogFragment::class.qualifiedName
    }
}
