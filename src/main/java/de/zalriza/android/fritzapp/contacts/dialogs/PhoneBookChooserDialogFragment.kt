/*
 * Dialog that lets the user pick one phone book for a box, choose whether device contacts are
 * shown and pick a name format, then stores these choices. newInstance puts the box id and the
 * entries into the arguments. onCreateDialog loads the two preference values into fields and posts
 * loadPhoneBooksFromArguments, which leads to showPhoneBooks. That coroutine looks up the box's
 * stored selection and then swaps the built form into the dialog. The fields must be set before
 * inflateContentView runs, since it reads them with !! and as lateinit, and the confirm button
 * writes them back and sets a fragment result.
 */
package de.zalriza.android.fritzapp.contacts.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import de.zalriza.android.core.livedata.PhonebookEntry
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fritzapp.contacts.BoxSettings
import de.zalriza.android.fritzapp.contacts.ContactViewIds
import de.zalriza.android.fritzapp.contacts.ContactsColorIds
import de.zalriza.android.fritzapp.contacts.ContactsLayoutIds
import de.zalriza.android.fritzapp.contacts.ContactsStringIds
import app.contacts.ContactsSupport
import app.contacts.NameFormat
import app.contacts.PreferenceStore
import app.contacts.binding.ContactFormBinding
import app.core.MainThreadExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PhoneBookChooserDialogFragment : DialogFragment() {

    companion object {
        /**
         * Main dispatcher, so the coroutine in showPhoneBooks can touch views after the suspending
         * repository call returns.
         */
        private var coroutineContext = Dispatchers.Main

        val TAG: String? = PhoneBookChooserDialogFragment::class.qualifiedName

        fun newInstance(
            boxId: String,
            phoneBookList: List<PhonebookEntry>
        ): PhoneBookChooserDialogFragment =
            PhoneBookChooserDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("BUNDLE_BOXID", boxId)
                    // The cast is needed because putParcelableArray takes Parcelable elements;
                    // loadPhoneBooksFromArguments casts each element back to PhonebookEntry.
                    @Suppress("UNCHECKED_CAST")
                    putParcelableArray(
                        "BUNDLE_METADATA",
                        phoneBookList.toTypedArray() as Array<out Parcelable>
                    )
                }
            }
    }

    private fun openAppSettings() {
        // Opens this app's system details screen, where a permission refused for good can still be
        // granted by hand.
        val i = Intent().apply { action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS; data = Uri.fromParts("package", requireContext().packageName, null) }
        startActivity(i)
    }

    private lateinit var contactFormatRadioGroup: RadioGroup

    private lateinit var firstNameLastNameFormatRadioButton: RadioButton

    private lateinit var lastNameFirstNameFormatRadioButton: RadioButton

    private lateinit var selectedPhoneBookMetadata: PhonebookEntry

    /**
     * Read from preferences in onCreateDialog and flipped by the checkbox; the later !! reads
     * assume onCreateDialog ran first.
     */
    private var showDeviceContacts: Boolean? = null

    private lateinit var currentContactFormat: NameFormat

    /**
     * Builds the form with one radio button per phone book, the device contacts checkbox, the
     * permission button and the name format radios, each wired to a handler that writes a field,
     * and returns the root for showPhoneBooks to place.
     */
    @SuppressLint("InflateParams")
    private fun inflateContentView(phonebookList: List<PhonebookEntry>): View {
        val inflater = layoutInflater
        val view = inflater.inflate(ContactsLayoutIds.contactFormLayoutId, null)
        val binding = ContactFormBinding.bind(view)

        var checkedIndex = 0
        phonebookList.forEachIndexed { index, phonebook ->
            val rg = binding.radioGroupSecond
            val button = RadioButton(ContextThemeWrapper(view.context, ContactsStringIds.contactsStringId))
            button.text = phonebook.name
            button.setOnCheckedChangeListener { buttonView, isChecked ->
                onPhoneBookCheckedChanged(phonebook, buttonView, isChecked)
            }

            // Relies on equality of PhonebookEntry; without a match the first button, index 0,
            // is checked.
            if (phonebook == selectedPhoneBookMetadata) {
                checkedIndex = index
            }

            rg.addView(button)
        }
        binding.summaryText.text =
            getString(BoxSettings.permissionHintText, getString(BoxSettings.permissionHintFallbackText))
        val buttonText = getString(BoxSettings.permissionButtonText, getString(BoxSettings.permissionButtonFallbackText))
        binding.saveButton.apply {
            setText(buttonText)
            // The permission button and formContainer are toggled by the same check in opposite
            // ways, so exactly one of them is visible.
            visibility = if (ContactsSupport.isSupported(context)) {
                View.GONE
            } else View.VISIBLE
            setOnClickListener(::onPermissionButtonClicked)
        }
        binding.checkBox.text = buttonText

        binding.formContainer.apply {
            visibility = if (ContactsSupport.isSupported(context)) {
                View.VISIBLE
            } else View.GONE
        }

        binding.checkBox.isChecked = showDeviceContacts!!
        binding.checkBox.setOnCheckedChangeListener(::onDeviceContactsChanged)

        contactFormatRadioGroup = binding.radioGroupFirst
        // The listener is attached before updateContactFormatSelection checks a radio, so that
        // check runs onContactFormatChanged, which sets currentContactFormat to the value it
        // already holds.
        contactFormatRadioGroup.setOnCheckedChangeListener(::onContactFormatChanged)
        firstNameLastNameFormatRadioButton = binding.radioFirst
        lastNameFirstNameFormatRadioButton = binding.radioSecond
        updateContactFormatSelection()

        // Guards against an empty list: with no phone books childCount is 0 and no button is
        // checked.
        if (checkedIndex < binding.radioGroupSecond.childCount) {
            (binding.radioGroupSecond.getChildAt(checkedIndex) as RadioButton?)?.isChecked = true
        }
        return view
    }

    private fun onDeviceContactsChanged(buttonView: CompoundButton, isChecked: Boolean) {
        showDeviceContacts = isChecked
    }

    /**
     * Maps the checked radio id to a NameFormat; any other id, including the -1 a RadioGroup
     * reports when cleared, makes error throw IllegalStateException.
     */
    private fun onContactFormatChanged(compoundButton: RadioGroup, checked: Int) {
        currentContactFormat = when (checked) {
            ContactViewIds.firstNameLastNameId -> NameFormat.FIRSTNAME_LASTNAME
            ContactViewIds.lastNameFirstNameId -> NameFormat.LASTNAME_FIRSTNAME
            else -> error("ID $checked of contact formatting RadioGroup has not been handled")
        }
    }

    private fun onPhoneBookCheckedChanged(
        phonebook: PhonebookEntry,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // Checking one radio unchecks the previous one, which arrives here with false and is
        // ignored, so the field holds the last checked entry.
        if (isChecked) {
            selectedPhoneBookMetadata = phonebook
        }
    }

    private fun onPermissionButtonClicked(view: View) {
        val prefs = PreferenceStore(requireContext())
        // Once a denial is recorded as permanent the system would not show the request again, so
        // the user is sent to app settings instead.
        if (prefs.getBoolean("read-contacts-permanently-denied", false)) {
            openAppSettings()
        } else {
            requestContactsPermission()
        }
    }

    private fun loadPhoneBooksFromArguments() {
        val selectablePhoneBooks = requireArguments().getParcelableArray("BUNDLE_METADATA")?.map {
            it as PhonebookEntry
        } ?: emptyList()
        showPhoneBooks(selectablePhoneBooks)
    }

    private fun onConfirmClicked(
        dialogInterface: DialogInterface,
        i: Int
    ) {
        saveSelection()
    }

    private fun saveSelection() {
        // The field is first set in the showPhoneBooks coroutine; confirming before that ran saves
        // nothing and sets no fragment result.
        if (!this::selectedPhoneBookMetadata.isInitialized) {
            return
        }
        // checkNotNull throws IllegalStateException if the arguments lack a box id, as they do for
        // an instance not made by newInstance.
        val boxId = checkNotNull(requireArguments().getString("BUNDLE_BOXID"))
        BoxRepository.runInTransaction { repo ->
            repo.settingsDao.updateSelectedPhonebook(
                boxId,
                selectedPhoneBookMetadata.volatileId,
                selectedPhoneBookMetadata.extraId
            )
        }

        PreferenceStore(requireContext()).putBoolean("show-device-contacts", showDeviceContacts!!)

        PreferenceStore(requireContext()).putString(
            "contact-format",
            currentContactFormat.toString()
        )
        // Listeners registered under this key are notified; the empty bundle carries no data.
        setFragmentResult("request_key_phonebookchooserdialog", Bundle.EMPTY)
    }

    private fun updateContactFormatSelection() {
        when (currentContactFormat) {
            NameFormat.FIRSTNAME_LASTNAME -> firstNameLastNameFormatRadioButton.isChecked = true
            NameFormat.LASTNAME_FIRSTNAME -> lastNameFirstNameFormatRadioButton.isChecked = true
        }
    }

    /**
     * Stores the flag that onPermissionButtonClicked reads to choose app settings over a new
     * request; called from handlePermissionResult.
     */
    fun markPermissionPermanentlyDenied() {
        val prefs = PreferenceStore(requireContext())
        prefs.putBoolean("read-contacts-permanently-denied", true)
    }

    fun clearPermissionPermanentlyDenied() {
        val prefs = PreferenceStore(requireContext())
        prefs.putBoolean("read-contacts-permanently-denied", false)
    }


    /**
     * Runs on the Main dispatcher: reads the box, picks the entry to preselect, sets
     * selectedPhoneBookMetadata and only then inflates, since inflateContentView compares each
     * entry with that field.
     */
    fun showPhoneBooks(phoneBooks: List<PhonebookEntry>) {
        lifecycleScope.launch(coroutineContext) {
            val boxModel = BoxRepository.runInTransactionSuspending {
                it.settingsDao.getBoxById(checkNotNull(requireArguments().getString("BUNDLE_BOXID")))
            }
            // A stored selection is matched by extra id if present, otherwise by volatile id
            val preSelectedPhoneBook = if (boxModel != null) {
                if (boxModel.selectedPhonebookExtraId.isNotEmpty()) {
                    phoneBooks.firstOrNull { pb ->
                        pb.extraId == boxModel.selectedPhonebookExtraId
                    }
                } else {
                    phoneBooks.firstOrNull { pb ->
                        pb.volatileId == boxModel.selectedPhonebookVolatileId
                    }
                }
            } else {
                // With no stored box the first entry is preselected, or null for an empty list.
                phoneBooks.firstOrNull()
            }

            // Example: the box stores extra id "x" but no entry has it, so the placeholder is
            // used; inflateContentView finds no equal entry, checks button 0, and its listener
            // replaces the placeholder with the first entry.
            selectedPhoneBookMetadata = preSelectedPhoneBook ?: PhonebookEntry("", 0, "")
            dialog?.findViewById<FrameLayout>(ContactViewIds.phoneBookListContainerId)?.let { frameLayout ->
                frameLayout.removeAllViews()
                frameLayout.addView(inflateContentView(phoneBooks))
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handlePermissionResult(requestCode, grantResults)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The default comes from a boolean resource and is used until the checkbox value is first
        // saved.
        showDeviceContacts = PreferenceStore(requireContext()).getBoolean(
            "show-device-contacts",
            resources.getBoolean(ContactsColorIds.contactsColorId)
        )
        val contactFormatString = PreferenceStore(requireContext()).getString(
            "contact-format",
            NameFormat.default.toString()
        )
        currentContactFormat = NameFormat.parse(contactFormatString)

        // Posting defers loading until onCreateDialog has returned, so the dialog property that
        // showPhoneBooks searches is already set.
        MainThreadExecutor.post {
            loadPhoneBooksFromArguments()
        }

        // The progress bar is the content until showPhoneBooks adds the form; the negative button
        // has no listener, while the positive one saves through onConfirmClicked.
        return AlertDialog.Builder(requireContext())
            .setTitle(BoxSettings.dialogTitle)
            .setView(ProgressBar(requireContext()))
            .setNegativeButton(BoxSettings.negativeButtonText, null)
            .setPositiveButton(
                BoxSettings.positiveButtonText,
                ::onConfirmClicked,
            )
            .create()
    }
}
