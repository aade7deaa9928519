/*
 * Shows a confirmation dialog whose positive button hangs up the current call through CallUtils
 * and then closes the dialog, while the negative button only closes it.
 */
package de.zalriza.android.fritzapp.telephony.call

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.boxutil.addFragment
import app.core.CallUtils
import app.resources.CallMessages

/**
 * DialogFragment to display a confirmation dialog
 */
class CallConfirmDialogFragment: DialogFragment() {
    companion object {
        fun show(manager: FragmentManager) {
            val self = CallConfirmDialogFragment()
            // Each call creates a fresh instance with no arguments, so nothing has to be restored
            // when the fragment is recreated; the simple class name is the tag.
            addFragment(manager, self, tag = CallConfirmDialogFragment::class.java.simpleName)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(CallMessages.confirmTitle)
        builder.setMessage(CallMessages.confirmMessage)
        // The hang-up runs before dismiss, while the fragment still has the context that
        // requireContext needs.
        builder.setPositiveButton(CallMessages.confirmPositive) { _: DialogInterface?, _: Int ->
            CallUtils.hangUp(requireContext())
            dismiss()
        }
        builder.setNegativeButton(CallMessages.cancel) { _: DialogInterface?, _: Int ->
            dismiss()
        }
        return builder.create()
    }
}
