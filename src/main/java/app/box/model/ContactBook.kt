/*
 * Looks up contacts by number, delegating each test to Contact2 matching and taking the first hit
 * in list order.
 */
package app.box.model

import app.data.ModelList

interface ContactBook {

    val contacts: ModelList<Contact2>

    fun firstContactByNumber(number: String): Contact2? {
        return contacts.find {
            it.hasNumber(number)
        }
    }

    fun hasNumber(number: String): Boolean {
        return firstContactByNumber(number) != null
    }

    /**
     * Returns the contact's stored number rather than the query.
     */
    fun matchNumber(number: String): String? {
        return contacts.firstNotNullOfOrNull {
            it.matchNumber(number)
        }
    }
}
