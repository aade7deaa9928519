/*
 * Models a contact with its numbers and emails and answers number-matching queries. Only numbers
 * that are callable or internal take part, compared with PhoneNumberUtils.compare, so differently
 * formatted forms of one number can still match.
 */
package app.box.model

import android.telephony.PhoneNumberUtils
import app.data.ModelList

interface Contact2 {
    val id: String

    val realName: String

    val profileImagePath: String

    val doorPhoneOpenKey: String

    val doorPhoneVideoUrl: String

    val numbers: ModelList<ContactNumber2>

    val emails: ModelList<ContactEmail2>

    val isCallable: Boolean
        get() = numbers.any { it.isCallable }

    val isInternal: Boolean
        get() = numbers.any { it.isInternal }

    val isDoorPhone: Boolean

    /**
     * Returns the stored form of the first matching number, not the queried string, or null when
     * none match.
     */
    fun matchNumber(number: String): String? {
        return numbers.find {
            ((it.isCallable || it.isInternal) && PhoneNumberUtils.compare(it.number, number))
        }?.number
    }

    fun hasNumber(number: String): Boolean {
        return numbers.any {
            ((it.isCallable || it.isInternal) && PhoneNumberUtils.compare(it.number, number))
        }
    }

}
