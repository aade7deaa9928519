/*
 * Turns a box call log into the displayed call-history entries, keyed by call id, and keeps their
 * contact photos current. load() swaps in a CallHistoryLiveData source and handles each
 * CallHistoryParams change it emits on the main dispatcher. For each change it optionally filters
 * the calls, rebuilds one entry per call through createHistoryItem and buildHistoryItem, drops
 * entries whose calls are gone, and notifies the load context. Photos come from
 * ContactPhotoLiveData objects cached per phone-book contact id. A later photo update rebuilds
 * only its own entry, and changes from a replaced source or an older change are ignored.
 */
package de.zalriza.android.fritzapp.callhistory

import android.telephony.PhoneNumberUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.box.model.BoxCallList
import app.box.model.Call2
import app.box.model.Call2.CallType
import app.box.model.Contact2
import app.box.model.ContactBook
import app.box.model.Credentials
import app.contacts.cache.ContactCache
import app.contacts.NameFormat
import app.contacts.model.PhoneContact
import de.zalriza.android.core.boxconnection.CertificateConsentCallbacks
import de.zalriza.android.core.livedata.ContactPhotoLiveData
import de.zalriza.android.core.livedata.PhoneNumberSet
import de.zalriza.android.database.repositories.BoxRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch
import app.timeline.CallEntry
import app.timeline.CallEntry2
import app.timeline.ContactEntry
import app.timeline.FaxEntry

class CallHistoryViewModel : ViewModel() {

    /**
     * Replaced on every load() and unregistered in onCleared(), so only one source produces
     * changes at a time.
     */
    private var callsSource: CallHistoryLiveData? = null

    /**
     * Live view of the map values, so HashMap iteration order is not the display order; entries
     * carry sortOrder and timestamp for that.
     */
    val historyItems: Collection<ContactEntry>
        get() = historyItemsById.values

    /**
     * Contains all call data that can be displayed. [ContactEntry.contactPhotoUrl] may change depending
     * on if an associated local device contact exists or not. Therefore these objects are recreated
     * when needed.
     */
    private val historyItemsById = HashMap<String, ContactEntry>()

    /**
     * ID of the box the shown calls were loaded from, empty if there is none.
     */
    var boxId: String = ""
        private set

    /**
     * One ContactPhotoLiveData per contact id, which may contain a contact photo. It is kept as
     * class member, so that the same photo is not loaded several times when new call data arrives.
     */
    private val contactLiveDataById = HashMap<String, ContactPhotoLiveData>()
    /**
     * Filled on the first lookup that has a non-null phone book and never rebuilt afterwards.
     */
    private var contactsByNumber: HashMap<String, Contact2>? = null
    /**
     * Photo callbacks compare against this by identity, so results that belong to an older change
     * are dropped.
     */
    private var latestChange: CallHistoryParams? = null

    /**
     * Unregisters the current call source.
     */
    override fun onCleared() {
        callsSource?.unregisterSources()
        callsSource = null
        super.onCleared()
    }

    /**
     * Replaces the current call source with one for [loadContext] and observes its changes.
     *
     * @param loadContext the context of the call entries that should be loaded, describes
     * appContactFormat, consentCallbacks, etc. needed to provide the data that can be displayed
     */
    fun load(loadContext: CallHistoryLoadContext) {
        // The old source is unregistered first so that it stops feeding the observer below.
        callsSource?.unregisterSources()
        callsSource = CallHistoryLiveData(loadContext)

        callsSource?.observe(loadContext.viewLifecycleOwner) { change ->

            if (!change.isLoadContext(callsSource?.loadContext)) return@observe
            // Only changes that match the current source's load context get this far.
            latestChange = change

            // Runs on the main dispatcher, so the map is only changed from there, while
            // filterToDisplay may suspend for its database read.
            viewModelScope.launch(dispatcher) {
                boxId = change.callLog?.boxId ?: ""

                // Filtering happens only when a log exists and isFilteredCalls is true. The elvis
                // fallback applies only to null, so an empty filtered list stays empty, and a null
                // log leaves nothing to iterate.
                val filteredCalls = when (val callList = change.callLog) {
                    null -> null
                    else -> when (change.loadContext.isFilteredCalls) {
                        true -> filterToDisplay(callList, change.phoneNumbers)
                        false -> null
                    }
                } ?: change.callLog?.calls

                // Snapshot of the ids from before this change; any id not seen in the loop below
                // is stale.
                val existingIds = historyItemsById.keys.toMutableSet()

                // While this is true, photo values delivered during the loop only update the map,
                // because the single null notification at the end covers them.
                var isInitialLoad = true

                fun callback(call: Call2, callEntryPhotoUri: String) {

                    // Ignores photos that arrive after the source was replaced or after a newer
                    // change took over.
                    if (!change.isLoadContext(callsSource?.loadContext) || change !== latestChange) {
                        return
                    }

                    // The call may have been removed by a later change in the meantime.
                    val existingEntry = historyItemsById[call.callId] ?: return

                    // An unchanged photo needs no rebuild and no notification.
                    if (callEntryPhotoUri == existingEntry.contactPhotoUrl) {
                        return
                    }

                    val entry = createHistoryItem(change, call, callEntryPhotoUri)
                    historyItemsById[call.callId] = entry
                    // After the initial pass, only the one rebuilt entry is reported.
                    if (!isInitialLoad) {
                        change.loadContext.onRefreshedCallEntries(entry)
                    }
                }

                filteredCalls?.forEach { call ->

                    val contactLiveData = lookupContactLiveData(
                        call,
                        change.phoneBook,
                        change.loadContext.consentCallbacks
                    )
                    // The first build uses the LiveData's current photo, or an empty string if
                    // there is no contact or no value yet.
                    historyItemsById[call.callId] = createHistoryItem(
                        change, call, (contactLiveData?.value as String?) ?: ""
                    )

                    existingIds.remove(call.callId)

                    // Each photo value emitted later goes through callback, which rebuilds the
                    // entry only if the URI differs.
                    contactLiveData?.observe(change.loadContext.viewLifecycleOwner) { photoUri ->
                        callback(call, photoUri)
                    }
                }

                // Removes entries whose calls are not in this change, for example all of them when
                // the log is null.
                existingIds.forEach { historyItemsById.remove(it) }

                isInitialLoad = false
                // A null argument signals that the whole collection was refreshed.
                change.loadContext.onRefreshedCallEntries(null)
            }
        }
    }

    /**
     * Unpacks the change's number sets, block state and name format for buildHistoryItem.
     */
    private fun createHistoryItem(
        params: CallHistoryParams, call: Call2, photoUri: String
    ) = buildHistoryItem(
        call,
        photoUri,
        params.phoneNumbers,
        params.blockedNumbers,
        params.canChangeIsBlocked,
        params.loadContext.appContactFormat
    )

    private fun buildHistoryItem(
        call: Call2,
        photoUri: String,
        phoneNumbers: PhoneNumberSet?,
        blockedNumbers: ContactBook?,
        canChangeIsBlocked: Boolean,
        appFormat: String?
    ): ContactEntry {

        // The own line is shown by its label when the number set knows it, otherwise by the raw
        // internal number.
        val internalNumber = phoneNumbers?.findNumber(call.internalNumber)

        val callEntry = internalNumber?.getLabelOrNumber() ?: call.internalNumber

        val isNumberBlocked = blockedNumbers?.hasNumber(call.partnerNumber) ?: false

        // The device contacts are searched only when the box supplied no partner name.
        val callerContact: PhoneContact? = if (call.partnerName.isEmpty()) {
            findPartnerContact(call.partnerNumber)
        } else null

        // The device contact's name is formatted with the app format, or the default one if there
        // is none; an empty result falls back to the box name.
        val partnerName =
            callerContact?.let {
                (appFormat?.let { NameFormat.parse(it) } ?: NameFormat.default).formatName(it.firstName, it.lastName, it.displayName)
            }?.takeUnless { it.isEmpty() } ?: call.partnerName

        // A device contact's photo takes precedence over the photo passed in.
        val imageUri = callerContact?.photoUri ?: photoUri

        // Answering-machine calls become CallEntry2 with path and port, both fax types become
        // FaxEntry, and all other types become CallEntry.
        val entry = when (call.callType) {

            CallType.TAM -> CallEntry2(
                macAddress = "",
                ownNumber = callEntry,
                partnerNumber = call.partnerNumber,
                partnerNumberName = partnerName,
                contactPhotoUrl = imageUri,
                isContactKnown = false,
                path = call.path,
                portName = call.internPortName,
                showSecondaryButton = false,
                callDurationInMinutes = call.duration,
                isBlocked = isNumberBlocked,
                canChangeIsBlocked = canChangeIsBlocked
            )

            CallType.FAX, CallType.FAX_SENT -> FaxEntry(
                macAddress = "",
                ownNumber = callEntry,
                partnerNumber = call.partnerNumber,
                partnerNumberName = partnerName,
                contactPhotoUrl = imageUri,
                path = call.path,
                answeringType = toHistoryType(call.callType),
                isContactKnown = false,
                showSecondaryButton = false,
                isBlocked = isNumberBlocked,
                canChangeIsBlocked = canChangeIsBlocked
            )

            CallType.UNKNOWN,
            CallType.REJECTED,
            CallType.MISSED,
            CallType.INCOMING,
            CallType.OUTGOING,
            CallType.INVALID -> CallEntry(
                macAddress = "",
                ownNumber = callEntry,
                partnerNumber = call.partnerNumber,
                partnerNumberName = partnerName,
                contactPhotoUrl = imageUri,
                answeringType = toHistoryType(call.callType),
                isContactKnown = false,
                showSecondaryButton = false,
                callDurationInMinutes = call.duration,
                isBlocked = isNumberBlocked,
                canChangeIsBlocked = canChangeIsBlocked
            )
        }.apply {
            timestamp = call.timestamp
            // Derived only from the call id, so a rebuilt entry keeps the same sort order.
            sortOrder = call.callId.hashCode()
        }
        return entry
    }

    private suspend fun filterToDisplay(
        callList: BoxCallList, phoneNumbers: PhoneNumberSet?
    ): List<Call2> {
        // Keeps the incoming, missed, answering-machine and fax calls that reached a configured
        // incoming number, and the other non-rejected calls whose port matches the box's stored
        // SIP value.
        val calls = mutableListOf<Call2>()
        for (call in callList.calls) {
            val eligible = when (call.callType) {
                CallType.REJECTED -> false
                // If no incoming numbers are configured (null or empty), every call of these types
                // is kept. Otherwise its internal number must match one of them according to
                // PhoneNumberUtils.compare.
                CallType.MISSED, CallType.INCOMING, CallType.TAM, CallType.FAX -> {
                    when (val sourceList = phoneNumbers?.incomingNumbers2?.takeIf { list ->
                        list.isNotEmpty()
                    }) {
                        null -> true
                        else -> sourceList.any { phone ->
                            PhoneNumberUtils.compare(phone.number, call.internalNumber)
                        }
                    }
                }

                // all other types: the internal port must match the value stored for the box
                else -> (call.internPort + 600).toString() == BoxRepository.runInTransactionSuspending {
                    // For example, internPort 20 gives "620", which must equal the SIP credential
                    // data. A missing box or credential yields an empty string, which never
                    // matches. The database is read once for each such call.
                    it.settingsDao.getBoxById(callList.boxId)?.getCredentials(Credentials.CredentialType.SIP)?.data ?: ""
                }
            }
            if (eligible) {
                calls.add(call)
            }
        }
        return calls
    }

    private fun lookupContactLiveData(
        call: Call2,
        phoneBook: ContactBook?,
        consentCallbacks: CertificateConsentCallbacks?
    ): ContactPhotoLiveData? {

        // Without a phone book or a partner number there is no photo source, and null is returned.
        if (phoneBook != null && call.partnerNumber.isNotEmpty()) {
            if (contactsByNumber == null) {
                indexContactsByNumber(phoneBook)
            }
            // Returns the LiveData for the first contact whose number compares equal. getOrPut
            // reuses the one already made for that contact id, so its photo is not loaded again.
            contactsByNumber?.filterKeys { phoneNumber ->
                PhoneNumberUtils.compare(phoneNumber, call.partnerNumber)
            }?.values?.forEach { contact2 ->
                return contactLiveDataById.getOrPut(contact2.id) {
                    ContactPhotoLiveData(contact2, consentCallbacks)
                }
            }
        }
        return null
    }

    /**
     * Answering-machine and received faxes count as incoming and sent faxes as outgoing, while
     * UNKNOWN and INVALID become UNSPECIFIED.
     */
    private fun toHistoryType(type: CallType) = when (type) {

        CallType.REJECTED -> ContactEntry.CallType.REJECTED

        CallType.MISSED -> ContactEntry.CallType.MISSED

        CallType.INCOMING,
        CallType.TAM,
        CallType.FAX
        -> ContactEntry.CallType.INCOMING

        CallType.FAX_SENT,
        CallType.OUTGOING
        -> ContactEntry.CallType.OUTGOING

        CallType.UNKNOWN,
        CallType.INVALID
        -> ContactEntry.CallType.UNSPECIFIED
    }

    /**
     * When several contacts share a number, the contact put last owns that key.
     */
    private fun indexContactsByNumber(phoneBook: ContactBook) {
        this.contactsByNumber = HashMap<String, Contact2>().apply {
            phoneBook.contacts.forEach { contact2 ->
                putAll(contact2.numbers.map { it.number }.associateWith { contact2 })
            }
        }
    }

    private fun findPartnerContact(partnerNumber: String): PhoneContact? {
        // Without a content resolver the device contacts cannot be searched, so null is returned.
        if (!ContactCache.hasContentResolver) {
            return null
        }
        return ContactCache.findContactsByPhoneNumber(partnerNumber).firstOrNull()
    }

    companion object {
        /**
         * Main dispatcher used by load() for all processing of changes.
         */
        private var dispatcher: MainCoroutineDispatcher = Dispatchers.Main
    }
}
