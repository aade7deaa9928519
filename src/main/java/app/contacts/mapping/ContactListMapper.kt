/*
 * Maps phone contacts to contact view models in the collection's iteration order, passing every
 * model the same click callback.
 */
package app.contacts.mapping

import android.content.Context
import android.view.View
import app.contacts.NameFormat
import app.contacts.model.PhoneContact
import de.zalriza.android.fritzapp.contacts.viewmodels.ContactViewModel

internal fun Collection<PhoneContact>.toContactViewModels(
        context: Context,
        contactFormat: NameFormat,
        onContactClick: (View) -> Unit
): List<ContactViewModel> {
    // Sized to the input count up front, since each contact yields exactly one model.
    val result = ArrayList<ContactViewModel>(size)
    this.forEach { result.add(it.toContactViewModel(context, contactFormat, onContactClick)) }
    return result
}
