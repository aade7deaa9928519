/*
 * Maps the type strings of contact emails and phone numbers to resource IDs held in
 * PreferenceKeys.
 */
package app.core

import app.box.model.ContactEmail2
import app.box.model.ContactNumber2
import app.database.PreferenceKeys

object ContactTypeMapper {
    fun getEmailTypeResId(email: ContactEmail2): Int {
        val type = email.type
        // Matching is exact and case-sensitive. A null, unknown or differently cased type, such as
        // "Private", falls through to typeOther.
        if (type == "private") {
            return PreferenceKeys.emailTypePrivate
        } else if (type == "business") {
            return PreferenceKeys.emailTypeBusiness
        }

        return PreferenceKeys.typeOther
    }

    fun getPhoneTypeResId(number: ContactNumber2): Int {
        // The same rule applies here: only the seven listed strings get their own resource, and
        // any other value gets typeOther.
        return when (number.type) {
            "intern" -> PreferenceKeys.numberTypeIntern
            "mobile" -> PreferenceKeys.numberTypeMobile
            "home" -> PreferenceKeys.numberTypeHome
            "memo" -> PreferenceKeys.numberTypeMemo
            "work" -> PreferenceKeys.numberTypeWork
            "fax_work" -> PreferenceKeys.numberTypeFaxWork
            "fax_home" -> PreferenceKeys.numberTypeFaxHome
            else -> PreferenceKeys.typeOther
        }
    }
}
