/*
 * Stores phonebooks received from the telephony API into the Realm database and reads them back by
 * key. Each write runs in one Realm transaction: the book under its key is deleted and recreated,
 * then its contacts, numbers and e-mails are saved. After that, internal door-phone contacts get
 * extra internal numbers copied from external door-phone entries. Two key schemes are used: one
 * per box and volatile id, and one fixed per box.
 */
package app.boxes

import app.box.model.Contact2
import app.box.model.ContactBook
import app.database.cascade.ContactEmailStore
import app.database.cascade.ContactNumberStore
import app.database.cascade.ContactStore
import app.database.cascade.EntityDao
import app.database.cascade.PhoneBookStore
import de.zalriza.android.database.daos.delegation.CrudDelegate
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.database.models.PhoneBook
import de.zalriza.efa.api.models.telephony.Contact
import de.zalriza.efa.api.models.telephony.Phonebook
import io.realm.kotlin.MutableRealm
import java.util.UUID

class PhoneBookRepository2(
    private val phoneBookDao: PhoneBookStore = PhoneBookStore(),
) {
    private val phoneBookDelegate = CrudDelegate<PhoneBook, ContactBook>(phoneBookDao, RealmDatabase.instance.requireDatabase())
    private val contactDao by lazy { createContactDao() }
    private val numberDao by lazy { createNumberDao() }
    private val emailDao by lazy { createEmailDao() }

    /**
     * Builds the storage keys, e.g. volatileKey("box1", 7) gives "7@box1" and
     * blockedNumbersKey("box1") gives "blocked-numbers@box1". It also holds the factories behind
     * the lazy DAO fields, which are created on first use.
     */
    companion object Keys {
        fun blockedNumbersKey(boxId: String) = "blocked-numbers@$boxId"
        fun volatileKey(boxId: String, volatileId: Long) = "$volatileId@$boxId"

        private fun createContactDao(): ContactStore {
            return ContactStore()
        }

        private fun createNumberDao(): ContactNumberStore {
            return ContactNumberStore()
        }

        private fun createEmailDao(): ContactEmailStore {
            return ContactEmailStore()
        }
    }


    private suspend fun writePhonebook(
        efaPhoneBook: Phonebook,
        id: String,
        boxId: String
    ): ContactBook? = RealmDatabase.instance.requireDatabase().write {
        // Removes whatever is stored under this key first, so getOrCreate below builds the book
        // again within the same transaction.
        phoneBookDao.deleteByKey(this, id)

        val phoneBook = phoneBookDao.getOrCreate(this, id, boxId).apply {
            name = efaPhoneBook.name ?: ""
            extraId = efaPhoneBook.key ?: ""
        }

        // Contact ids are derived from the book key, so recreated contacts get the same ids on
        // every import of the same book.
        efaPhoneBook.contacts.forEach { efaContact ->
            saveContact(this, efaContact, boxId, id)
        }

        // Verknüpfe Türsprechstellen mit Telefonnummern
        linkDoorPhoneNumbers(this, phoneBook)

        // The last expression of the write block becomes the function's result.
        phoneBook
    }

    /**
     * Verknüpft interne Türsprechstellen mit den Nummern externer Türsprechstellen.
     * Beginnt eine Nummer einer externen Türsprechstelle (isDoorPhone=true, isInternal=false)
     * mit einer internen Nummer einer internen Türsprechstelle (isDoorPhone=true, isInternal=true),
     * ohne ihr zu gleichen, wird sie der internen Türsprechstelle als Nummer vom Typ "intern"
     * hinzugefügt, sofern diese sie noch nicht hat.
     */
    private fun linkDoorPhoneNumbers(realm: MutableRealm, phoneBook: PhoneBook) {
        // Finde alle intern erreichbaren Türsprechstellen
        val internalDoorPhones = phoneBook.contacts.filter {
            it.isDoorPhone && it.isInternal
        }

        // With no internal door phone there is nothing to link, so the external scan is skipped.
        if (internalDoorPhones.isEmpty()) return

        // Finde alle extern erreichbaren Türsprechstellen-Nummern
        val externalDoorPhoneNumbers = phoneBook.contacts
            .filter {
                if (it.isDoorPhone) {
                    // A null number list counts as empty, so door phones without numbers are
                    // dropped here.
                    val numbers = it.numbers?.map { it.number }.orEmpty()
                    if (numbers.isNotEmpty() && !it.isInternal) {
                        return@filter true
                    }
                    return@filter false
                } else {
                    return@filter false
                }
            }
            .flatMap { it.numbers?.map { it.number }.orEmpty() }

        // Stops when no external door phone has a number to match against.
        if (externalDoorPhoneNumbers.isEmpty()) return

        // Verknüpfe interne Türsprechstellen mit externen Nummern
        internalDoorPhones.forEach { internalDoorPhone ->
            addInternalNumbers(realm, internalDoorPhone, externalDoorPhoneNumbers)
        }
    }

    private fun addInternalNumbers(
        realm: MutableRealm,
        internalDoorPhone: Contact2,
        externalDoorPhoneNumbers: List<String>
    ) {
        // Only numbers flagged internal act as prefixes, e.g. internal number "11".
        val internalDoorPhoneNumbers: List<String> = internalDoorPhone.numbers.filter { it.isInternal }.map { it.number }
        internalDoorPhoneNumbers.forEach { internalNumber ->
            // Finde alle Nummern, die mit der internen Türsprechstellen-Nummer beginnen
            val matchingPrefixes = externalDoorPhoneNumbers.filter {
                // Continuing the example, "1123" matches while "11" itself and "2112" do not.
                it.startsWith(internalNumber) && it != internalNumber
            }

            // Für jede passende Nummer: erzeuge einen Eintrag vom Typ "intern"
            matchingPrefixes.forEach { matchedNumber ->
                // Nur anlegen, wenn die Türsprechstelle die Nummer noch nicht hat
                if (!internalDoorPhone.hasNumber(matchedNumber)) {
                    // A fresh random id is used for the added number.
                    val newContactNumberId = UUID.randomUUID().toString()
                    numberDao.getOrCreate(realm, newContactNumberId, internalDoorPhone.id).apply {
                        this.number = matchedNumber
                        this.type = "intern"
                    }
                }
            }
        }
    }

    private fun saveContact(
        realm: MutableRealm,
        efaContact: Contact,
        boxId: String,
        parentId: String,
    ) {
        // 1. Speichere Kontakt
        val contactId = "${efaContact.uniqueId}${parentId}"
        // The id joins uniqueId and parentId, e.g. uniqueId 3 in book "7@box1" gives "37@box1".
        // This is why contacts from different books do not share ids.
        val contact = contactDao.getOrCreate(realm, contactId, parentId).apply {
            category = efaContact.category.toString()
            realName = efaContact.realName ?: ""
            profileImagePath = efaContact.imagePath ?: ""

            // Speichere DoorPhone-Info
            efaContact.doorPhone?.let { doorPhone ->
                isDoorPhone = true
                doorPhoneVideoUrl = doorPhone.videoUrl
                doorPhoneOpenKey = doorPhone.openKey
            }
        }

        // 2. Speichere Telefonnummern
        efaContact.numbers
            .filter { it.dialNumber?.isNotEmpty() == true }
            .forEach { number ->
                val contactNumberId = UUID.randomUUID().toString()
                // Each saved number gets a random id, so numbers are keyed by their parent contact
                // id rather than by their value.
                val numberDeliveries = numberDao.getOrCreate(realm, contactNumberId, contact.id)
                numberDeliveries.apply {
                    this.number = number.dialNumber ?: ""
                    quickDial = number.quickdial
                    type = number.type
                }
            }

        // 3. Speichere E-Mails
        efaContact.mailtos.forEach { mailto ->
            val contactEmailId = UUID.randomUUID().toString()
            // E-mail entries are stored the same way, with a random id under the contact's id.
            emailDao.getOrCreate(realm, contactEmailId, contact.id).apply {
                type = mailto.type
                email = mailto.mailto
            }
        }
    }

    // Öffentliche API
    suspend fun replacePhonebook(
        efaPhoneBook: Phonebook,
        boxId: String
    ): ContactBook? {
        // boxId is checked before any key is built or any write starts.
        EntityDao.requireNonEmptyKey(boxId)
        // The key comes from the API book's id, so one book per box and id is kept.
        return writePhonebook(efaPhoneBook, Keys.volatileKey(boxId, efaPhoneBook.id), boxId)
    }

    suspend fun addPhonebook(
        efaPhoneBook: Phonebook,
        boxId: String
    ): ContactBook? {
        EntityDao.requireNonEmptyKey(boxId)
        // This stores the book under the fixed per-box key.
        return writePhonebook(efaPhoneBook, Keys.blockedNumbersKey(boxId), boxId)
    }

    suspend fun removeVolatile(boxId: String, volatileId: Long) {
        RealmDatabase.instance.requireDatabase().write {
            // The helper runs with this transaction's realm, so the delete is part of the write.
            removeVolatileEntry(this@PhoneBookRepository2, boxId, volatileId, this)
        }
    }

    private fun removeVolatileEntry(
        repository: PhoneBookRepository2,
        boxId: String,
        volatileId: Long,
        mutableRealm: MutableRealm
    ) {
        // Only the book under the volatile key for this box and id is deleted.
        repository.phoneBookDao.deleteByKey(
            mutableRealm,
            Keys.volatileKey(
                boxId,
                volatileId
            )
        )
    }

    /**
     * This read runs on the database directly, outside any write transaction.
     */
    fun findVolatileBook(boxId: String, volatileId: Long): ContactBook? {
        return phoneBookDao.findByKey(
            RealmDatabase.instance.requireDatabase(),
            Keys.volatileKey(boxId, volatileId)
        )
    }

    fun findBlockedBook(boxId: String): ContactBook? {
        return phoneBookDao.findByKey(
            RealmDatabase.instance.requireDatabase(),
            Keys.blockedNumbersKey(
                boxId
            )
        )
    }

}
