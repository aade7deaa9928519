/*
 * Turns a phone email into an email view model that pairs the platform's label resource for its
 * type with the address.
 */
package app.contacts.mapping

import android.provider.ContactsContract
import app.contacts.model.PhoneEmail
import de.zalriza.android.fritzapp.contacts.viewmodels.TitledContentViewModel

internal fun PhoneEmail.toEmailViewModel(): TitledContentViewModel.Email {
    return TitledContentViewModel.Email(ContactsContract.CommonDataKinds.Email.getTypeLabelResource(type), email)
}
