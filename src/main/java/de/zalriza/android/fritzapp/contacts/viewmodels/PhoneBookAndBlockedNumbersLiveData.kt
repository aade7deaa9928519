/*
 * Merges the phone book and blocked-numbers sources into one observable pair, holding the latest
 * value each has emitted and null for a source that has not yet emitted.
 */
package de.zalriza.android.fritzapp.contacts.viewmodels

import androidx.lifecycle.MediatorLiveData
import app.box.model.ContactBook
import de.zalriza.android.core.boxconnection.CertificateConsentCallbacks
import de.zalriza.android.core.livedata.BlockedNumbersLiveData
import de.zalriza.android.core.livedata.PhoneBookSource

class PhoneBookAndBlockedNumbersLiveData : MediatorLiveData<PhoneBookAndBlockedNumbersLiveData.PhonebookAndBlockedNumbers>() {

    suspend fun refresh(consentCallbacks: CertificateConsentCallbacks) {
        PhoneBookSource.refresh(consentCallbacks)
        BlockedNumbersLiveData.setConsentCallbacks(consentCallbacks)
    }

    class PhonebookAndBlockedNumbers(val phoneBook: ContactBook?, val blockedNumbers: ContactBook?)

    init {
        /**
         * Each update copies the other half from the current value, so one source's emission never
         * clears the other's data.
         */
        addSource(PhoneBookSource) {
            value = PhonebookAndBlockedNumbers(it, value?.blockedNumbers)
        }

        addSource(BlockedNumbersLiveData) {
            value = PhonebookAndBlockedNumbers(value?.phoneBook, it)
        }
    }
}
