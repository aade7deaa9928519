package de.zalriza.android.core.livedata

import androidx.lifecycle.MutableLiveData
import app.box.model.ContactBook
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.BoxDataType
import de.zalriza.android.core.boxconnection.CertificateConsentCallbacks
import de.zalriza.android.core.boxconnection.state.IBoxConnectionStateConnected
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.efa.api.models.telephony.Phonebook
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("UNUSED")
class PhoneBookSource {

    /**
     * Each function returns a deferred action that runs only when given a repository.
     */
    fun findPhonebook(id: String): suspend (BoxRepository) -> ContactBook? = { repository ->
        repository.notificationDao.findVolatileBook(BoxConnectionManager.boxConnectionState.value?.boxId.orEmpty(), id.toLong())
    }

    fun storePhonebook(phonebook: Phonebook): suspend (BoxRepository) -> ContactBook? = { repository ->
        repository.notificationDao.replacePhonebook(phonebook, BoxConnectionManager.boxConnectionState.value?.boxId.orEmpty())
    }

    /**
     * Deletes by the old id before inserting the selection for the new id.
     */
    fun replaceVolatileId(oldVolatileId: Long, newVolatileId: Long): suspend (BoxRepository) -> BoxRepository =
        { repository ->
            repository.notificationDao.removeVolatile(boxId, oldVolatileId)
            repository.settingsDao.updateSelectedPhonebook(boxId, newVolatileId, ownerKey)
            repository
        }

    /**
     * The connected box's selected phone book, as the contacts list shows it.
     */
    companion object : MutableLiveData<ContactBook?>() {
        /**
         * These keys start empty and are not assigned here, so actions that read them use the empty values.
         */
        private var boxId = ""
        private var ownerKey = ""
        private var phonebookKey = ""

        /**
         * Shows the stored copy of the box's selected phone book, then loads the book from the box,
         * stores it and shows it. A selection stored with the book's key follows the book to its
         * current id on the box. Without a box nothing is shown; without a connection only the
         * stored copy.
         */
        suspend fun refresh(consentCallbacks: CertificateConsentCallbacks) {
            val state = BoxConnectionManager.boxConnectionState.value
            val currentBoxId = state?.boxId?.takeIf { it.isNotEmpty() } ?: run {
                value = null
                return
            }
            val box = withContext(Dispatchers.IO) {
                BoxRepository.runInTransactionSuspending { it.settingsDao.getBoxById(currentBoxId) }
            }
            var volatileId = box?.selectedPhonebookVolatileId ?: 0L
            value = withContext(Dispatchers.IO) {
                BoxRepository.runInTransactionSuspending { it.notificationDao.findVolatileBook(currentBoxId, volatileId) }
            }
            val client = (state as? IBoxConnectionStateConnected)?.takeIf { it.isConnected }?.efaClient?.soapClient ?: return
            val book = withContext(Dispatchers.IO) {
                BoxConnectionManager.runWithParentSslHandling(consentCallbacks, BoxDataType.PHONEBOOK_LIFEDATA) {
                    val extraId = box?.selectedPhonebookExtraId.orEmpty()
                    if (extraId.isNotEmpty()) {
                        client.phonebookIds.firstOrNull { client.getPhonebookInfo(it).key == extraId }
                            ?.takeIf { it != volatileId }
                            ?.let { newId ->
                                BoxRepository.runInTransaction { repository ->
                                    repository.notificationDao.removeVolatile(currentBoxId, volatileId)
                                    repository.settingsDao.updateSelectedPhonebook(currentBoxId, newId, extraId)
                                }
                                volatileId = newId
                            }
                    }
                    client.getPhonebook(volatileId)
                }?.let { phonebook ->
                    BoxRepository.runInTransactionSuspending { it.notificationDao.replacePhonebook(phonebook, currentBoxId) }
                }
            } ?: return
            value = book
        }
    }
}
