/*
 * Three filters over the same contacts by isInternal and isDoorPhone; a contact marked as a door
 * phone but not internal lands in none of the lists.
 */
package t9

import app.box.model.Contact2
import app.box.model.ContactBook

/**
 * Splits a router phone book into the lists the contacts screen shows: ordinary contacts, the
 * internal numbers of the router's own phones, and the door phones.
 */
object BoxPhoneBookUtils {
    /**
     * filter always returns a list, so an empty phone book gives empty lists, not null.
     */
    fun getBoxContacts(phoneBook: ContactBook): List<Contact2>? =
        phoneBook.contacts.filter { !it.isInternal && !it.isDoorPhone }

    fun getInternalContacts(phoneBook: ContactBook): List<Contact2>? =
        phoneBook.contacts.filter { it.isInternal && !it.isDoorPhone }

    fun getDoorBellContacts(phoneBook: ContactBook): List<Contact2>? =
        phoneBook.contacts.filter { it.isInternal && it.isDoorPhone }
}
