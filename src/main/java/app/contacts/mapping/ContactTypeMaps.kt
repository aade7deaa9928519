/*
 * Lists which phone and email type codes the contact mapper keeps. True keeps the entry and false
 * drops it silently. A type absent from a map yields null, which the mapper logs before dropping
 * the entry.
 */
package app.contacts.mapping

import android.provider.ContactsContract

internal object ContactTypeMaps {
    /**
     * -1 maps to true, so numbers carrying that code are kept and PhoneMapper labels them as
     * TYPE_OTHER. Fax, MMS, pager, telex and TTY/TDD types map to false, while radio and the
     * remaining voice types map to true.
     */
    val phoneTypes = mapOf(
            -1 to true,
            ContactsContract.CommonDataKinds.Phone.TYPE_MAIN to true,
            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE to true,
            ContactsContract.CommonDataKinds.Phone.TYPE_HOME to true,
            ContactsContract.CommonDataKinds.Phone.TYPE_WORK to true,
            ContactsContract.CommonDataKinds.Phone.TYPE_OTHER to true,
            ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM to true,
            ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE to true,
            ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT to true,
            ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK to true,
            ContactsContract.CommonDataKinds.Phone.TYPE_CAR to true,
            ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN to true,
            ContactsContract.CommonDataKinds.Phone.TYPE_ISDN to true,
            ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX to false,
            ContactsContract.CommonDataKinds.Phone.TYPE_MMS to false,
            ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME to false,
            ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK to false,
            ContactsContract.CommonDataKinds.Phone.TYPE_PAGER to false,
            ContactsContract.CommonDataKinds.Phone.TYPE_RADIO to true,
            ContactsContract.CommonDataKinds.Phone.TYPE_TELEX to false,
            ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD to false,
            ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER to false
    )
    /**
     * Only the home, work, other, mobile and custom email types are listed, all as true, so an
     * email with any other type code is logged and dropped.
     */
    val emailTypes = mapOf(
            ContactsContract.CommonDataKinds.Email.TYPE_HOME to true,
            ContactsContract.CommonDataKinds.Email.TYPE_WORK to true,
            ContactsContract.CommonDataKinds.Email.TYPE_OTHER to true,
            ContactsContract.CommonDataKinds.Email.TYPE_MOBILE to true,
            ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM to true
    )
}
