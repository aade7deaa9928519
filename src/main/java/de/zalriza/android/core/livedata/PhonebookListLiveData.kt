/*
 * Loads the connected box's phone books over its SOAP client as PhonebookEntry items. It keeps the
 * last list and its box id in the companion, which all instances share, so a new instance for the
 * same box starts from that list.
 */
package de.zalriza.android.core.livedata

import androidx.lifecycle.MutableLiveData
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.BoxDataType
import de.zalriza.android.core.boxconnection.CertificateConsentCallbacks
import de.zalriza.android.core.boxconnection.state.IBoxConnectionStateConnected
import de.zalriza.android.fundamentals.architecture.NetworkLiveData
import de.zalriza.efa.api.models.telephony.PhonebookInfo

class PhonebookListLiveData(private val consentCallbacks: CertificateConsentCallbacks, onFinished: (Throwable?) -> Unit) :
    NetworkLiveData<List<PhonebookEntry>, List<PhonebookInfo>>(onFinished) {

    override protected fun onDataChanged(data: List<PhonebookEntry>) {
        // A missing box is recorded as an empty id; the copy keeps later changes to data out of
        // the cache.
        cachedBoxId = BoxConnectionManager.boxConnectionState.value?.boxId ?: ""
        cachedPhonebooks = data.toList()
    }

    // Only reuses the cached phonebooks if they belong to the current box
    override protected fun createCache() = MutableLiveData<List<PhonebookEntry>>().also {
        // A new instance for another box starts with no value rather than the previous box's
        // books.
        if (BoxConnectionManager.boxConnectionState.value?.boxId == cachedBoxId) {
            it.value = cachedPhonebooks
        }
    }

    /**
     * Without a connected state that has a SOAP client, or on a null result, this yields an empty
     * list; otherwise it makes one info request per phone book id.
     */
    override protected fun fetchNetworkData() = (BoxConnectionManager.boxConnectionState.value as? IBoxConnectionStateConnected)
        ?.takeIf { it.isConnected }?.efaClient?.soapClient?.let { soapClient ->
            BoxConnectionManager.runWithParentSslHandling(consentCallbacks, BoxDataType.PHONEBOOK_LIST_LIFEDATA) {
                soapClient.phonebookIds.map { id -> soapClient.getPhonebookInfo(id) }
            }
        } ?: emptyList()

    fun stopDelay() {
        refresh()
    }

    override protected fun transform(data: List<PhonebookInfo>) = data.map {
        // Null name and key become empty strings; the key is the book's extra id.
        PhonebookEntry(it.name ?: "", it.id, it.key ?: "")
    }

    companion object {
        private var cachedBoxId = ""
        private var cachedPhonebooks: List<PhonebookEntry> = emptyList()
    }

}
