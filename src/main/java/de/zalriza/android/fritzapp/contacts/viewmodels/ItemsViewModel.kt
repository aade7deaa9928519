/*
 * ItemsViewModel merges contacts from the device repository with the router's phone book into one
 * sectioned list for a contacts screen. Setting the refresh trigger makes both switchMap sources
 * query again: the device side calls getDevices, and the box side launches a refresh of the shared
 * PhoneBookAndBlockedNumbersLiveData using the stored consent callbacks.
 * convertLiveDataContactsToShowableListItems registers the observers and stores those callbacks.
 * Each emission rebuilds one of two shared lists, and notifyUpdate merges, sorts and sections both
 * lists before passing them to the caller's callback. isLoading is set by refresh() and cleared
 * when a phone book arrives, and it decides whether an empty result shows a progress item.
 */
package de.zalriza.android.fritzapp.contacts.viewmodels

import app.core.ContactTypeMapper
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.CertificateConsentCallbacks
import de.zalriza.android.core.boxconnection.state.IBoxConnectionStateConnected
import de.zalriza.android.core.livedata.ContactPhotoLiveData
import de.zalriza.android.fritzapp.contacts.BoxSettings
import app.box.model.Contact2
import app.box.model.ContactBook
import app.box.model.ContactEmail2
import app.box.model.ContactNumber2
import app.box.model.getDeviceIcon
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch
import app.contacts.NameFormat
import app.contacts.PreferenceStore
import app.contacts.mapping.toContactViewModels
import repository.IDeviceRepository
import t9.BoxPhoneBookUtils

/**
 * The context is used only to take its application context and to build the default
 * PreferenceStore.
 */
class ItemsViewModel(
    phoneRepository: IDeviceRepository,
    context: Context,
    private val preferences: PreferenceStore = PreferenceStore(context)
) : ViewModel() {

    companion object {
        /**
         * This dispatcher is used to launch the box refresh, and it sits in a companion var, so
         * every instance shares it.
         */
        private var mainDispatcher: MainCoroutineDispatcher = Dispatchers.Main
    }

    /**
     * Set to true by refresh() and back to false only by a box emission that carries a non-null
     * phone book.
     */
    private var isLoading = false

    // ViewModel is not the best place to store the Context, don't use it for other purposes!
    @SuppressLint("StaticFieldLeak")
    private val applicationContext = context.applicationContext

    /**
     * It starts empty, so no box refresh is launched until callbacks are stored. Once the caller
     * releases them, box refreshes and photo loading are skipped.
     */
    private var consentCallbacks = WeakReference<CertificateConsentCallbacks>(null)
    /**
     * The Boolean value is ignored, and every assignment re-runs both switchMap lambdas.
     */
    private val refresh = MutableLiveData<Boolean>()
    /**
     * Each refresh swaps in the LiveData returned by a fresh getDevices() call.
     */
    private val phoneContactsLiveData = refresh.switchMap { _ ->
        phoneRepository.getDevices()
    }

    internal val phoneBookAndBlockedNumbersLiveData =
        PhoneBookAndBlockedNumbersLiveData()
    /**
     * It returns the same instance every time, so the existing subscription is kept and new data
     * arrives only through the launched refresh.
     */
    private val boxPhoneBookLiveData = refresh.switchMap { _ ->
        consentCallbacks.get()?.let {
            viewModelScope.launch(mainDispatcher) {
                phoneBookAndBlockedNumbersLiveData.refresh(it)
            }
        }
        phoneBookAndBlockedNumbersLiveData
    }

    /**
     * Connection state is read once here, so boxIcon and canWriteContacts keep their call-time
     * values for all later emissions. Each call adds another pair of observers, and each pair has
     * its own lists.
     */
    suspend fun convertLiveDataContactsToShowableListItems(
        lifeCycleOwner: LifecycleOwner,
        consentCallbacks: CertificateConsentCallbacks,
        onItemViewModelsUpdate: (List<ItemViewModel>) -> Unit,
        onContactClick: (View) -> Unit
    ) {
        // When the state is not connected, boxInfo is null and is passed to getDeviceIcon as it
        // is.
        val boxIcon = (BoxConnectionManager.boxConnectionState.value as? IBoxConnectionStateConnected)?.boxInfo
            .getDeviceIcon()
        // The comparison with true turns a missing connection into false.
        val canWriteContacts =
            (BoxConnectionManager.boxConnectionState.value as? IBoxConnectionStateConnected)?.hasCallAccess() == true
        this.consentCallbacks = WeakReference(consentCallbacks)

        // Both lists are shared by the two observers, so each emission rebuilds only its own half
        // and reuses the other half's latest content.
        val contactViewModels = mutableListOf<ContactViewModel>()
        val boxViewModels = mutableListOf<ItemViewModel>()
        phoneContactsLiveData.observe(lifeCycleOwner) { phoneContacts ->

            contactViewModels.clear()
            // The name format is read again on every device emission, so a changed
            // "contact-format" preference applies from the next emission on.
            val nameFormat = NameFormat.parse(preferences.getString("contact-format", NameFormat.default.toString()))

            contactViewModels.addAll(
                phoneContacts.toContactViewModels(applicationContext, nameFormat, onContactClick)
            )

            notifyUpdate(contactViewModels, boxViewModels, onItemViewModelsUpdate)
        }

        // Box items are rebuilt from three groups: regular contacts, all internal numbers folded
        // into one item, and door bells.
        boxPhoneBookLiveData.observe(lifeCycleOwner) { phonebookAndBlockedNumbers ->
            boxViewModels.clear()
            phonebookAndBlockedNumbers.phoneBook?.let { it ->
                BoxPhoneBookUtils.getBoxContacts(it)?.forEach { contact ->
                    val boxContactItemViewModel =
                        getBoxContactViewModel(
                            contact,
                            phonebookAndBlockedNumbers.blockedNumbers,
                            onContactClick,
                            canWriteContacts,
                            boxIcon
                        )
                    boxViewModels.add(boxContactItemViewModel)
                    // A new photo LiveData is observed for each contact on each emission. An
                    // arriving path is written into imagePath without calling notifyUpdate again.
                    this.consentCallbacks.get()?.let { callbacks ->
                        ContactPhotoLiveData(contact, callbacks).observe(lifeCycleOwner) {
                            it?.let {
                                boxContactItemViewModel.imagePath = it
                            }
                        }
                    }
                }
            }
            phonebookAndBlockedNumbers.phoneBook?.let {
                BoxPhoneBookUtils.getInternalContacts(it)?.let { contacts ->
                    val viewModels = mutableListOf<TitledContentViewModel.Internal>()
                    for (contact in contacts) {
                        val internalNumberViewModels = getInternalNumberTitledContentViewModels(contact)
                        viewModels.addAll(internalNumberViewModels)
                    }
                    // The numbers of every internal contact go into one InternalNumbersViewModel,
                    // which is added only if at least one number exists.
                    if (viewModels.isNotEmpty()) {
                        boxViewModels.add(getInternalNumberContactViewModel(viewModels, onContactClick))
                    }
                }
            }
            phonebookAndBlockedNumbers.phoneBook?.let {
                BoxPhoneBookUtils.getDoorBellContacts(it)?.let { contacts ->
                    for (contact in contacts) {
                        boxViewModels.add(getDoorBellContactViewModel(contact, onContactClick))
                    }
                }
            }
            // An emission with a null phone book leaves isLoading unchanged.
            phonebookAndBlockedNumbers.phoneBook?.let {
                isLoading = false
            }
            notifyUpdate(contactViewModels, boxViewModels, onItemViewModelsUpdate)
        }
    }

    private fun notifyUpdate(
        contactViewModels: List<ContactViewModel>,
        boxViewModels: List<ItemViewModel>,
        onItemViewModelsUpdate: (List<ItemViewModel>) -> Unit
    ) {
        // For example, if there are no device contacts and the first box emission after refresh()
        // has a null phone book, the sectioned list is empty and isLoading is still true, so the
        // callback receives a single ProgressBarViewModel.
        val combinedContactsViewModels =
            convertToSectionedContactViewModels((contactViewModels + boxViewModels).sortedBy { it.title })
                .ifEmpty {
                    if (isLoading) {
                        listOf(ProgressBarViewModel())
                    } else {
                        emptyList()
                    }
                }

        onItemViewModelsUpdate(combinedContactsViewModels)
    }

    private fun convertToSectionedContactViewModels(
        contactViewModels: Collection<ItemViewModel>
    ): List<ItemViewModel> {
        val retValue = mutableListOf<ItemViewModel>()

        if (hasMostCalledContacts()) {
            retValue.add(SectionHeaderViewModel(applicationContext.getString(BoxSettings.mostCalledContactsHeader)))
        }

        val internalNumberViewModels = contactViewModels.filterIsInstance<InternalNumbersViewModel>()
        val doorBellViewModels = contactViewModels.filterIsInstance<DoorBellViewModel>()
        // The internal section header comes from the first internal numbers item, or else from the
        // first door bell. Both use the internalNumbersTitle string.
        val internalContacts = (internalNumberViewModels.firstOrNull() ?: doorBellViewModels.firstOrNull())

        if (internalContacts != null) {
            retValue.add(SectionHeaderViewModel(internalContacts.sectionHeaderTitle))
            retValue.addAll(internalNumberViewModels + doorBellViewModels)
        }

        // Elements from contactViewModels that are of subtype ContactViewModel
        contactViewModels
            .filterIsInstance<ContactViewModel>()
            // Key is the section-header and value list of items within the section
            .groupBy { it.sectionHeaderTitle }
            .forEach { (sectionHeaderTitle, list) ->
                retValue.addAll(
                    listOf(SectionHeaderViewModel(sectionHeaderTitle)) + list.sortedBy { it.title.uppercase(Locale.getDefault()) }
                )
            }

        // The order is the internal numbers item, then the door bells, then one header per contact
        // section. Sections follow the first appearance of their title in the title-sorted input,
        // and items within a section are sorted by their title uppercased in the default locale.
        return retValue
    }

    private fun createEmailNumberViewModels(
        emails: Collection<ContactEmail2>
    ): List<TitledContentViewModel> =
        emails.map { contactEmail ->
            TitledContentViewModel.Email(
                ContactTypeMapper.getEmailTypeResId(contactEmail),
                contactEmail.email
            )
        }

    /**
     * A number is marked blocked only when a blocked-numbers book is given and contains it. A null
     * book gives false.
     */
    private fun createPhoneNumberViewModels(
        numbers: Collection<ContactNumber2>,
        blockedNumbers: ContactBook?
    ): List<TitledContentViewModel.Router> =
        numbers.map { contactNumber ->
            TitledContentViewModel.Router(
                ContactTypeMapper.getPhoneTypeResId(contactNumber),
                contactNumber.number,
                blockedNumbers?.hasNumber(contactNumber.number) ?: false
            )
        }

    /**
     * The item id is the hash of contact.id widened to Long.
     */
    private fun getBoxContactViewModel(
        contact: Contact2,
        blockedNumbers: ContactBook?,
        onContactClick: (View) -> Unit,
        canWriteContacts: Boolean,
        boxIcon: Int
    ): ContactViewModel =
        ContactViewModel(
            contact.id.hashCode().toLong(),
            contact.realName,
            routerNumbers = createPhoneNumberViewModels(contact.numbers, blockedNumbers),
            emailAddresses = createEmailNumberViewModels(contact.emails), canWriteBoxContacts = canWriteContacts,
            boxIcon = boxIcon,
            onContactClick = onContactClick
        )

    /**
     * The door bell shows the first number that is both callable and internal, or null if there is
     * none. It is built without a blocked book, so it is never marked blocked.
     */
    private fun getDoorBellContactViewModel(
        contact: Contact2,
        onContactClick: (View) -> Unit
    ): DoorBellViewModel =
        DoorBellViewModel(
            contact.id.hashCode().toLong(),
            contact.realName,
            applicationContext.getString(BoxSettings.internalNumbersTitle),
            contact.numbers
                .firstOrNull { it.isCallable && it.isInternal }
                ?.let { number: ContactNumber2 ->
                    createPhoneNumberViewModels(listOf(number), null).first()
                },
            contact.doorPhoneVideoUrl,
            onContactClick = onContactClick
        )

    private fun getInternalNumberContactViewModel(
        internalPhoneNumbers: List<TitledContentViewModel>,
        onContactClick: (View) -> Unit
    ): InternalNumbersViewModel =
        InternalNumbersViewModel(
            applicationContext.getString(BoxSettings.internalNumbersTitle),
            internalPhoneNumbers,
            onContactClick
        )

    /**
     * Each number becomes one Internal entry. TAM memo numbers get the tamMemoTitle string
     * formatted with the contact's real name, and other numbers use the real name alone.
     */
    private fun getInternalNumberTitledContentViewModels(contact: Contact2): List<TitledContentViewModel.Internal> =
        contact.numbers.map { number ->
            val title =
                if (number.isTamMemo) {
                    applicationContext.getString(BoxSettings.tamMemoTitle, contact.realName)
                } else {
                    contact.realName
                }
            TitledContentViewModel.Internal(number.number, title)
        }

    /**
     * Always false, so the most-called header is never added.
     */
    private fun hasMostCalledContacts() = false

    /**
     * This assigns the trigger's value directly, so it must run on the main thread.
     */
    fun refresh() {
        refresh.value = true
        isLoading = true
    }
}
