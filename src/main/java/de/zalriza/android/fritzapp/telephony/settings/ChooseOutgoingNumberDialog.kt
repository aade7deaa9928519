/*
 * Lets the user pick the single number used for outgoing calls, shown as radio buttons in an alert
 * dialog and built from a PhoneNumberSet argument. createView works out the starting number, adds
 * one radio button per number and checks one of them. The radio listener then keeps selectedNumber
 * on the last checked number. Confirming passes selectedNumber to TelephonySetupActivity and
 * dismisses, and the choice survives recreation through the arguments bundle.
 */
package de.zalriza.android.fritzapp.telephony.settings

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import dialpad.binding.SingleRadioBinding
import de.zalriza.android.core.livedata.PhoneNumber
import de.zalriza.android.core.livedata.PhoneNumberSet
import de.zalriza.android.fritzapp.telephony.setup.TelephonySetupActivity
import ids.LayoutIds as BindingIds2
import preferences.CallMessages
import res.Themes

class ChooseOutgoingNumberDialog : DialogFragment() {

    companion object {
        private const val ARG_NUMBERS = "ARG_NUMBERS"
        private const val ARG_CURRENT_NUMBER = "ARG_CURRENT_NUMBER"

        fun createInstance(phoneNumbers: PhoneNumberSet): ChooseOutgoingNumberDialog {
            check(phoneNumbers.hasOutgoingNumber())
            check(phoneNumbers.allNumbers.isNotEmpty())
            return ChooseOutgoingNumberDialog()
                .apply {
                    arguments = Bundle().apply {
                        putParcelable(ARG_NUMBERS, phoneNumbers)
                    }
                }
        }
    }

    /**
     * Empty only until createView runs; after that it holds the number of the checked radio
     * button.
     */
    private var selectedNumber = ""

    private fun addRadioButtons(radioGroup: RadioGroup, phoneNumbers: List<PhoneNumber>, number: String) {
        // Uses the last match and falls back to the first button when nothing matches. Example:
        // with numbers A, B, C, the number B gives index 1, and an unknown X gives 0.
        val index = phoneNumbers.indexOfLast { it.number == number }.takeIf { it >=0 } ?: 0
        phoneNumbers.forEachIndexed { _, phoneNumber ->
            val radioButton = RadioButton(ContextThemeWrapper(context, Themes.checkableItem)).apply {
                text = phoneNumber.labelWithNumber
                setOnCheckedChangeListener { _, isChecked -> onRadioChecked(phoneNumber, isChecked) }
            }
            radioGroup.addView(radioButton)
        }
        // Checking the button calls onRadioChecked, so selectedNumber ends on that button's
        // number. This overrides a starting value that matched nothing.
        radioGroup.getChildAt(index).let {
            (it as RadioButton).isChecked = true
        }
    }

    private fun onRadioChecked(phoneNumber: PhoneNumber, isChecked: Boolean) {
        if (isChecked) {
           selectedNumber = phoneNumber.number
        }
    }

    private fun createView(container: ViewGroup?): View = layoutInflater.inflate(BindingIds2.dialogChooseOutgoingNumber, container)
        .let { view ->
            val binding = SingleRadioBinding.bind(view)

            val phoneNumbersData = requireArguments().run {
                getParcelable<PhoneNumberSet>(ARG_NUMBERS).also {
                    check(it != null && it.hasOutgoingNumber())
                    check(it.allNumbers.isNotEmpty())
                }!!
            }

            // Takes the saved selection first, then the set's outgoing number, then empty; an
            // empty value selects the first number.
            val currentNumber = requireArguments().getString(ARG_CURRENT_NUMBER) ?: phoneNumbersData.outgoingNumber ?: ""
            selectedNumber = currentNumber.ifEmpty {
                phoneNumbersData.allNumbers.first().number
            }

            val radioGroup = binding.radioGroup
            addRadioButtons(
                radioGroup,
                phoneNumbersData.allNumbers,
                currentNumber
            )
            view
        }

    private fun onConfirm(phoneNumbers: PhoneNumberSet, di: DialogInterface, i: Int) {
        // createInstance and onCreateDialog both require at least one number, so this holds for
        // dialogs built through them.
        if (phoneNumbers.allNumbers.isNotEmpty()) {
            TelephonySetupActivity.setOutgoingNumber(requireContext(), selectedNumber)
        }
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = if (showsDialog) null else createView(container)

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored in the arguments bundle so that createView reads it back as ARG_CURRENT_NUMBER
        // after recreation.
        arguments?.putString(ARG_CURRENT_NUMBER, selectedNumber)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = if (arguments == null) {
        super.onCreateDialog(savedInstanceState)
    } else {
        // The set is read again here because onConfirm needs it when the positive button is
        // pressed.
        val phoneNumbersData = requireArguments().getParcelable<PhoneNumberSet>(ARG_NUMBERS)
            .also {
                check(it != null && it.hasOutgoingNumber())
                check(it.allNumbers.isNotEmpty())
            }!!

        createView(null).run {
            val builder = AlertDialog.Builder(requireContext())
                .setTitle(CallMessages.outgoingNumberTitle)
                .setMessage(CallMessages.outgoingNumberMessage)
                .setView(this)
                .setPositiveButton(CallMessages.confirmButton) { di, i ->
                    onConfirm(phoneNumbersData, di, i)
                }
            builder.create()
        }
    }
}
