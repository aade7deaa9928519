/*
 * Shows a cancelable alert built from the block-error title and message, with one confirm button.
 * NumberBlocker opens it through show when a block or unblock action throws.
 */
package app.core

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.boxutil.addFragment
import app.database.PreferenceKeys

class NumberBlockDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        val dialogBuilder = AlertDialog.Builder(requireContext())
        dialogBuilder.setTitle(PreferenceKeys.blockErrorTitle)
        dialogBuilder.setMessage(PreferenceKeys.blockErrorMessage)
        // The confirm button's only action is dismissing the dialog.
        dialogBuilder.setPositiveButton(PreferenceKeys.confirm) { _, _ ->
            dismiss()
        }

        return dialogBuilder.create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the back button and taps outside the dialog close it, not only the button.
        isCancelable = true
    }

    companion object DialogFragmentLauncher {
        fun show(manager: FragmentManager) {
            // Each call adds a new instance, using the class's simple name as the tag.
            manager.addFragment(NumberBlockDialogFragment(), NumberBlockDialogFragment::class.java.simpleName)
        }
    }
}
