package de.zalriza.android.core.livedata

import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.efa.api.models.telephony.Phonebook
import entities.PhonebookEntity

@Suppress("UNUSED")
class PhoneBookSource {

    /**
     * Each function returns a deferred action that runs only when given a repository.
     */
    fun findPhonebook(id: String): suspend (BoxRepository) -> PhonebookEntity = { repository ->
        repository.phonebookDao.findById(id, phonebookKey)
    }

    fun storePhonebook(phonebook: Phonebook): suspend (BoxRepository) -> PhonebookEntity = { repository ->
        repository.phonebookDao.insert(phonebook, boxId)
    }

    /**
     * Deletes by the old id before inserting the selection for the new id.
     */
    fun replaceVolatileId(oldVolatileId: Long, newVolatileId: Long): suspend (BoxRepository) -> BoxRepository =
        { repository ->
            repository.phonebookDao.deleteByVolatileId(boxId, oldVolatileId)
            repository.selectionDao.insert(boxId, newVolatileId, ownerKey)
            repository
        }

    companion object {
        /**
         * These keys start empty and are not assigned here, so every action uses the empty values.
         */
        private var boxId = ""
        private var ownerKey = ""
        private var phonebookKey = ""
    }
}
