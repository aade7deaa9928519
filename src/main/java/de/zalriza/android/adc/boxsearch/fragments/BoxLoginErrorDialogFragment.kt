/*
 * Shows a login error alert and tells a listener when the user picks the negative button. onCreate
 * finds the listener among the parent fragment and the parent manager's fragments, so it is set
 * before onCreateDialog builds the buttons. newInstance stores title and message in the arguments,
 * and these replace the default string resources.
 */
package de.zalriza.android.adc.boxsearch.fragments

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.core.os.bundleOf
import resources.Strings

internal class BoxLoginErrorDialogFragment: DialogFragment() {

    private var listener: BoxLoginErrorDialogListener? = null

    interface BoxLoginErrorDialogListener {
        fun onLoginErrorDismissed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Checks the parent fragment first, then each fragment in the parent manager, and takes
        // the first one that implements the listener; if none does, creation fails with
        // IllegalStateException.
        listener = (listOfNotNull(parentFragment) + parentFragmentManager.fragments).firstOrNull { fragment ->
            fragment is BoxLoginErrorDialogListener
        } as? BoxLoginErrorDialogListener ?: throw IllegalStateException("A fragment higher up in the hierarchy must implement #BoxLoginErrorDialogListener!")

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AlertDialog.Builder(requireActivity())

        var title: String? = context?.getString(Strings.LOGIN_ERROR_TITLE)
        var message: String? = context?.getString(Strings.LOGIN_ERROR_MESSAGE)

        // Any arguments bundle replaces both defaults, so a bundle missing a key gives a null
        // title or message rather than the default text.
        if(arguments != null) {
            title = requireArguments().getString(TITLE_ARG)
            message = requireArguments().getString(MESSAGE_ARG)
        }

        builder.setTitle(title)
        builder.setMessage(message)

        // OK only closes the dialog; the listener is called from the negative button alone.
        builder.setPositiveButton(android.R.string.ok, null)

        builder.setNegativeButton(Strings.LOGIN_ERROR_BUTTON) { _, _ ->
            listener?.onLoginErrorDismissed()
        }

        return builder.create()

    }

    companion object {

        private const val TITLE_ARG = "TITLE_ARG"
        private const val MESSAGE_ARG = "MESSAGE_ARG"

        @JvmStatic
        fun newInstance(title: String, message: String): BoxLoginErrorDialogFragment {

            val fragment = BoxLoginErrorDialogFragment()
            fragment.arguments = bundleOf(
                TITLE_ARG to title,
                MESSAGE_ARG to message
            )

            return fragment

        }

    }

}
