/*
 * Turns a phone number into a phone view model that pairs a platform type label resource with the
 * raw number; type -1 is labelled as TYPE_OTHER.
 */
package app.contacts.mapping

import android.provider.ContactsContract
import app.contacts.model.PhoneNumber
import de.zalriza.android.fritzapp.contacts.viewmodels.TitledContentViewModel

internal fun PhoneNumber.toPhoneViewModel(): TitledContentViewModel.Phone {
    val resId = ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(if (-1 == type) ContactsContract.CommonDataKinds.Phone.TYPE_OTHER else type)
    return TitledContentViewModel.Phone(resId, rawNumber)
}
