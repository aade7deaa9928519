/*
 * Builds a stream of CallHistoryParams for one screen by merging four LiveData sources: a call
 * list owned by this instance and three shared objects (phone book, incoming numbers, blocked
 * numbers). Construction starts the loads: it sets the box id, refreshes the phone book, starts
 * the contact cache once, and gives the consent callbacks to the shared sources before attaching
 * them. Each source change replaces the value with new params built around the latest call list.
 * unregisterSources detaches all four sources again.
 */
package de.zalriza.android.fritzapp.callhistory

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.lifecycleScope
import app.box.model.BoxCallList
import app.box.model.ContactBook
import app.contacts.cache.ContactCache
import de.zalriza.android.core.livedata.BlockedNumbersLiveData
import de.zalriza.android.core.livedata.CallListLiveData
import de.zalriza.android.core.livedata.IncomingNumbersLiveData
import de.zalriza.android.core.livedata.PhoneBookSource
import de.zalriza.android.core.livedata.PhoneNumberSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Combines the call list with the box phone book, the incoming numbers and the blocked numbers
 * into [CallHistoryParams]. Every change of a source posts a new value.
 */
class CallHistoryLiveData(val loadContext: CallHistoryLoadContext) :
    MediatorLiveData<CallHistoryParams>() {
    /**
     * Unlike the three shared sources, this list belongs to this instance; the other handlers read
     * its current value to rebuild the params.
     */
    private val callEntries = CallListLiveData(loadContext.consentCallbacks)

    init {
        callEntries.updateBoxId()
        // Launched in the view's lifecycle scope, so the refresh is cancelled once that lifecycle
        // is destroyed.
        loadContext.viewLifecycleOwner.lifecycleScope.launch(dispatcher) {
            PhoneBookSource.refresh(loadContext.consentCallbacks)
        }
        loadIfNeeded()
        IncomingNumbersLiveData.setConsentCallbacks(loadContext.consentCallbacks)
        BlockedNumbersLiveData.setConsentCallbacks(loadContext.consentCallbacks)
        addSource(callEntries, ::applyEntries)
        addSource(PhoneBookSource, ::applyCallerInfo)
        addSource(IncomingNumbersLiveData, ::applyConsent)
        addSource(BlockedNumbersLiveData, ::applyContacts)
    }

    /**
     * Initializes the contact cache unless that is already done; once it is ready,
     * the current call list is posted again if it has arrived.
     */
    private fun loadIfNeeded() {
        // A cache that already has a content resolver counts as initialized, so no listener is
        // registered and no extra repost follows.
        if (ContactCache.hasContentResolver) return
        ContactCache.initializeWithListener(loadContext.applicationContext) {
            reloadIfLoaded()
        }
    }

    private fun reloadIfLoaded() {
        if (callEntries.value != null) {
            // LiveData's value setter must run on the main thread, hence the main dispatcher;
            // callEntries.value is read again inside the coroutine, so the newest list is used.
            loadContext.viewLifecycleOwner.lifecycleScope.launch(dispatcher) {
                value = CallHistoryParams(
                    loadContext = loadContext,
                    callLog = callEntries.value
                )
            }
        }
    }

    /**
     * After this, only the contact cache listener from loadIfNeeded can still post a value.
     */
    fun unregisterSources() {
        removeSource(callEntries)
        removeSource(PhoneBookSource)
        removeSource(IncomingNumbersLiveData)
        removeSource(BlockedNumbersLiveData)
    }

    private fun applyEntries(entries: BoxCallList?) {
        value = CallHistoryParams(
            loadContext = loadContext,
            callLog = entries
        )
    }

    /**
     * Only this handler passes a phone book; the others build params without one.
     */
    private fun applyCallerInfo(phoneBook: ContactBook?) {
        value = CallHistoryParams(
            loadContext = loadContext,
            callLog = callEntries.value,
            phoneBook = phoneBook
        )
    }

    /**
     * The number set is not read; a change only reposts the current call list.
     */
    private fun applyConsent(incomingNumbers: PhoneNumberSet?) {
        value = CallHistoryParams(
            loadContext = loadContext,
            callLog = callEntries.value
        )
    }

    private fun applyContacts(phoneNumberSet: ContactBook?) {
        value = CallHistoryParams(
            loadContext = loadContext,
            callLog = callEntries.value
        )
    }

    companion object {
        /**
         * Kept in the companion, so all instances share one dispatcher for both launches.
         */
        private var dispatcher = Dispatchers.Main
    }
}
