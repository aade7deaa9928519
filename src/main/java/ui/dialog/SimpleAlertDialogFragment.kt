package ui.dialog

import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import de.zalriza.android.fritzapp.callhistory.CallHistoryStrings

/**
 * Shows a fixed alert message with a single OK button that closes the dialog.
 */
class SimpleAlertDialogFragment : DialogFragment() {
    override fun H0(savedInstanceState: Bundle?) {
        // Made non-cancelable before the base call, so back press or outside touch cannot dismiss
        // it.
        this.u2(false)
        super.H0(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        val dialog = AlertDialog.Builder(this.M1())
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        dialog.g(CallHistoryStrings.alertMessage)
        dialog.p(CallHistoryStrings.okButton) { _, _ -> l2() }
        return dialog.create()
    }

    companion object {
        val TAG: String? = SimpleAlertDialogFragment::class.qualifiedName
    }
}
