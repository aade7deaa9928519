/*
 * Shows an alert dialog that asks for an IP address, checks it against Android's IP address
 * pattern and passes a valid value to a handler before closing. The OK button gets a null listener
 * at build time and is rewired once the dialog is shown, so its clicks reach onOkClicked. Text
 * typed so far is saved under one bundle key and put back into the field when the dialog is
 * recreated.
 */
package de.zalriza.android.adc.boxsearch.fragments

import de.zalriza.android.fritzapp.R
import resources.Strings
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout

class BoxIpInputDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogBuilder = AlertDialog.Builder(requireContext())
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.box_ip_input_dialog, null)
        dialogBuilder.setView(dialogView)
        dialogBuilder.setTitle(Strings.IP_INPUT_TITLE)
        dialogBuilder.setNegativeButton(android.R.string.cancel, null)
        dialogBuilder.setPositiveButton(android.R.string.ok, null)

        // On first creation the bundle is null, so the field starts empty.
        val lastKnownValue: String = savedInstanceState?.getString(BUNDLE_KEY_IP) ?: ""
        val layout = dialogView.findViewById<TextInputLayout>(R.id.ip_address_input)
        layout.editText?.setText(lastKnownValue)

        // The positive button is reachable through getButton only once the dialog is shown, so the
        // click listener is attached in the show listener.
        return dialogBuilder.create().apply {
            setOnShowListener { dialog -> setOkClickListener(this, this@BoxIpInputDialogFragment, dialog) }
        }
    }

    private fun getViewActionHandler(): BoxIpInputDialogViewActionHandler? {
        // The first match wins: parent fragment, then target fragment, then the hosting context.
        // If none implements the interface, the result is null, the submit is dropped, and the
        // dialog still closes.
        val actionHandler = parentFragment as? BoxIpInputDialogViewActionHandler
                ?: targetFragment as? BoxIpInputDialogViewActionHandler
                ?: context as? BoxIpInputDialogViewActionHandler
        if (actionHandler == null) Exception("tried to access BoxIpInputDialogs ViewActionHandler but couldn't find any")
        return actionHandler
    }

    private fun onOkClicked(view: View?) {
        val layout = dialog?.findViewById<TextInputLayout>(R.id.ip_address_input)
        val ipString: String = layout?.editText?.text.toString()
        if (Patterns.IP_ADDRESS.matcher(ipString).matches()) {
            getViewActionHandler()?.onIpAddressSubmitted(ipString)
            dismiss()
        } else {
            layout?.error = context?.getString(Strings.INVALID_IP_ADDRESS)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val layout = dialog?.findViewById<TextInputLayout>(R.id.ip_address_input)
        val ipString: Editable? = layout?.editText?.text
        outState.putString(BUNDLE_KEY_IP, ipString.toString())
    }

    companion object {
        private const val BUNDLE_KEY_IP = "bundle_key_ip"

        // Replaces the positive button's default listener so the dialog stays open on invalid input
        private fun setOkClickListener(alertDialog: AlertDialog, fragment: BoxIpInputDialogFragment, dialog: DialogInterface?) {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { view -> fragment.onOkClicked(view) }
        }
    }
}
