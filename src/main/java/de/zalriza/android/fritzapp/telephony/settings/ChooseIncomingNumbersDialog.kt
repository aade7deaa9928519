/*
 * Lets the user accept calls on all of a box's numbers or on a chosen subset, shown in an alert
 * dialog. A null selectedNumbers means "all numbers": the first radio button is checked and the
 * checkbox container is hidden. A non-null list is a subset, ticked through one checkbox per
 * number in the PhoneNumberSet argument. The radio and checkbox listeners keep that state and the
 * positive button in step, and onConfirm passes the result to TelephonySetupActivity and, for a
 * subset, also stores it in the box's settings.
 */
package de.zalriza.android.fritzapp.telephony.settings

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import dialpad.binding.RadioSettingsBinding
import de.zalriza.android.core.livedata.PhoneNumber
import de.zalriza.android.core.livedata.PhoneNumberSet
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fritzapp.telephony.setup.TelephonySetupActivity
import app.box.model.BoxDevice
import ids.LayoutIds as BindingIds2
import preferences.CallMessages
import res.Themes
import java.lang.ref.WeakReference

class ChooseIncomingNumbersDialog : DialogFragment() {

    companion object {
        private const val ARG_CURRENT_NUMBERS = "ARG_CURRENT_NUMBERS"
        private const val ARG_NUMBERS = "ARG_NUMBERS"
        private const val ARG_BOX_ID = "ARG_BOX_ID"

        /**
         * Requires a set with an outgoing number and at least one number; check throws
         * IllegalStateException before any fragment exists. The box id is kept for the settings
         * write in onConfirm.
         */
        fun createInstance(phoneNumbers: PhoneNumberSet, boxId: String): ChooseIncomingNumbersDialog {
            check(phoneNumbers.hasOutgoingNumber())
            check(phoneNumbers.allNumbers.isNotEmpty())
            return ChooseIncomingNumbersDialog()
                .apply {
                    arguments = Bundle().apply {
                        putParcelable(ARG_NUMBERS, phoneNumbers)
                        putString(ARG_BOX_ID, boxId)
                    }
                }
        }
    }

    /**
     * Null stands for every number being accepted. An empty list means the subset option is on but
     * nothing is ticked, which disables the positive button.
     */
    private var selectedNumbers: ArrayList<PhoneNumber>? = null
    private var binding: RadioSettingsBinding? = null
    /**
     * Held weakly so uncheckAll can reach the checkboxes without keeping the views alive;
     * references that are already cleared are skipped.
     */
    private val checkBoxes: MutableList<WeakReference<CheckBox>> = mutableListOf()

    private fun addCheckBoxes(parent: ViewGroup, allNumbers: List<PhoneNumber>, outgoingNumber: String) {
        allNumbers.forEach { number ->
            val checkBox = CheckBox(ContextThemeWrapper(context, Themes.checkableItem)).apply {
                text = number.labelWithNumber
                // The checked state is set before the listener is attached, so the starting state
                // does not run toggleNumber and add the number a second time.
                isChecked = selectedNumbers?.any { it.number == number.number } ?: false
                setOnCheckedChangeListener { _, isChecked ->
                    toggleNumber(number, isChecked)
                }
            }
            checkBoxes.add(WeakReference(checkBox))
            parent.addView(checkBox)
            // The title comes from the binding, so createView must bind before calling this.
            if (outgoingNumber == number.number) {
                // Move the outgoing-number label to the end of its parent
                val title = requireBinding().title
                val parentView = title.parent as ViewGroup
                parentView.removeView(title)
                parentView.addView(title)
            }
        }
    }

    private fun toggleNumber(number: PhoneNumber, isChecked: Boolean) {
        if (isChecked) {
            if (selectedNumbers == null) {
                selectedNumbers = arrayListOf()
            }
            selectedNumbers!!.add(number)
        } else {
            // When the radio listener calls uncheckAll, selectedNumbers is already null, so these
            // callbacks remove nothing.
            selectedNumbers?.remove(number)
        }
        updatePositiveButton()
    }

    private fun uncheckAll() {
        checkBoxes.forEach { it.get()?.isChecked = false }
    }

    private fun createView(container: ViewGroup?): View = layoutInflater.inflate(BindingIds2.dialogChooseIncomingNumbers, container)
        .let { view ->
            val phoneNumbersData = requireArguments().run {
                getParcelable<PhoneNumberSet>(ARG_NUMBERS).also {
                    check(it != null && it.hasOutgoingNumber())
                    check(it.allNumbers.isNotEmpty())
                }!!
            }
            // A selection saved by onSaveInstanceState wins, even a null or empty one. Otherwise
            // the set's current incoming numbers are copied, and an empty list becomes null,
            // meaning all numbers.
            selectedNumbers = if (requireArguments().containsKey(ARG_CURRENT_NUMBERS)) {
                requireArguments().getParcelableArrayList(ARG_CURRENT_NUMBERS)
            } else {
                phoneNumbersData.incomingNumbers2.takeIf { it.isNotEmpty() }?.let { arrayListOf(*it.toTypedArray())}
            }

            binding = RadioSettingsBinding.bind(view)

            val firstButton = requireBinding().firstButton
            val secondButton = requireBinding().secondButton
            val container = requireBinding().container
            if (selectedNumbers == null) {
                firstButton.isChecked = true
                container.visibility = View.GONE
            } else {
                secondButton.isChecked = true
            }
            // Switching to the subset option starts from an empty list, so at least one number
            // must be ticked before confirming. Switching back drops the list and clears every
            // tick.
            secondButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    selectedNumbers = arrayListOf()
                    container.visibility = View.VISIBLE
                } else {
                    selectedNumbers = null
                    uncheckAll()
                    container.visibility = View.GONE
                }
                updatePositiveButton()
            }

            addCheckBoxes(
                container,
                phoneNumbersData.allNumbers,
                phoneNumbersData.outgoingNumber!!
            )

            view
        }

    private fun requireBinding(): RadioSettingsBinding {
      return binding!!
    }

    private fun onConfirm(di: DialogInterface, i: Int) {
        if (selectedNumbers == null) {
            TelephonySetupActivity.setAllIncomingNumbers(requireContext())
        } else {
            TelephonySetupActivity.setIncomingNumbers(requireContext(), selectedNumbers!!.map(PhoneNumber::number))
            // checkNotNull throws if the box id argument is missing. The encoded list is written
            // to the box device's incomingNumbers property inside a repository transaction.
            val boxId = checkNotNull(requireArguments().getString(ARG_BOX_ID))
            BoxRepository.runInTransaction { repository ->
                repository.settingsDao.updateProperty(
                    boxId,
                    BoxDevice::incomingNumbers,
                    PhoneNumber.encodeList(selectedNumbers!!)
                )
            }
        }
    }

    private fun updatePositiveButton() {
        (dialog as AlertDialog?)?.also {
            // Example: null gives enabled, an empty list gives disabled, and one or more numbers
            // gives enabled. getButton can return null before the dialog is shown, hence the ?. on
            // it.
            val enabled = selectedNumbers?.let { it.size > 0 } ?: true
            it.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = enabled
        }
    }

    /**
     * When shown as a dialog, the content comes from onCreateDialog, so no view is returned here;
     * embedded use builds it directly.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = if (showsDialog) null else createView(container)

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        checkBoxes.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The selection goes into the arguments bundle, not outState, so createView finds it under
        // ARG_CURRENT_NUMBERS when the fragment is recreated.
        arguments?.putParcelableArrayList(ARG_CURRENT_NUMBERS, selectedNumbers)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = if (arguments == null) {
        super.onCreateDialog(savedInstanceState)
    } else {
        createView(null).run {
            val builder = AlertDialog.Builder(requireContext())
                .setTitle(CallMessages.incomingNumbersTitle)
                .setView(this)
                .setPositiveButton(CallMessages.confirmButton) { di, i ->
                    onConfirm(di, i)
                }
            builder.create()
        }
    }
}
