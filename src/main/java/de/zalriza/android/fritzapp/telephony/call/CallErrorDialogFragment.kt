/*
 * Shows a dialog that cannot be cancelled and reports a call error; NO_NUMBER_CONFIGURED is the
 * only type it renders. That dialog says no number is set up and, when a box address is known,
 * offers to open that address in a browser. newInstance stores the error type's name and the
 * address in the arguments Bundle and shows the dialog at once. onCreateDialog reads them back
 * into fields, and onSaveInstanceState writes those fields out under the same keys. Any other or
 * unparsable type makes dialog creation fail with an IllegalStateException.
 */
package de.zalriza.android.fritzapp.telephony.call

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.core.NetworkUtils
import preferences.CallMessages
import de.zalriza.android.fundamentals.logger.FileLogger

class CallErrorDialogFragment : DialogFragment() {

    companion object {

        /**
         * A null error type is stored as a null string, which onCreateDialog turns into NONE and
         * then fails on.
         */
        fun newInstance(manager: FragmentManager, callErrorType: CallErrorType?, ipAddress: String): CallErrorDialogFragment {
            val fragment = CallErrorDialogFragment()
            val args = Bundle()
            args.putString("error_type", callErrorType?.toString())
            args.putString("box_address", ipAddress)
            fragment.arguments = args
            fragment.show(manager, CallErrorDialogFragment::class.qualifiedName)
            return fragment
        }
    }

    enum class CallErrorType {
        NONE,

        NO_NUMBER_CONFIGURED,
    }

    private var errorType: CallErrorType = CallErrorType.NONE
    private var boxAddress: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and taps outside the dialog cannot close it, so only the buttons dismiss
        // it.
        isCancelable = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("box_address", boxAddress)
        outState.putString("error_type", errorType.toString())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        arguments?.let {
            // An empty address is treated like a missing one, and the field then keeps its default
            // of "".
            val boxAddress = it.getString("box_address")?.ifEmpty { null }
            if (boxAddress != null) {
                this.boxAddress = boxAddress
            }
        }
        val errorType =
            try {
                // A missing type becomes "", for which valueOf throws and the catch falls back to
                // NONE. For example, "NO_NUMBER_CONFIGURED" parses, while "" or an unknown name
                // gives NONE.
                val errorTypeString = arguments?.getString("error_type") ?: ""
                CallErrorType.valueOf(errorTypeString)
            } catch (e: IllegalArgumentException) {
                CallErrorType.NONE
            }
        this.errorType = errorType

        when (errorType) {
            CallErrorType.NO_NUMBER_CONFIGURED -> {
                val builder = AlertDialog.Builder(requireActivity())
                builder.setTitle(CallMessages.noNumberTitle)
                builder.setMessage(CallMessages.noNumberMessage)
                // With no address there is nothing to open, so only the dismiss button appears,
                // labelled noNumberDismiss instead of cancel.
                if (boxAddress.isNotEmpty()) {
                    builder.setPositiveButton(CallMessages.noNumberPositive) { _: DialogInterface, _: Int ->
                        openDialerForBox()
                        dismiss()
                    }
                }
                val negativeButtonString = if (boxAddress.isEmpty()) CallMessages.noNumberDismiss else CallMessages.cancel
                builder.setNegativeButton(negativeButtonString) { _: DialogInterface, _: Int ->
                    dismiss()
                }
                return builder.create()
            }
            else -> error("No error to show")
        }
    }

    private fun openDialerForBox() {
        // The pair "lp" to "myNum" is passed along with the address. Any failure is only logged,
        // so a button click cannot crash the app.
        try {
            NetworkUtils.openInBrowser(requireContext(), boxAddress, "lp" to "myNum")
        } catch (e: Exception) {
            FileLogger.error("CallErrorDialogFragment", "", e)
        }
    }

}
