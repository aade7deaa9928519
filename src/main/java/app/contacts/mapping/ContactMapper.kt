/*
 * Builds a contact view model from a phone contact. Phone numbers and email addresses are kept
 * only when ContactTypeMaps marks their type true. A missing id, name or photo gets a fallback
 * value.
 */
package app.contacts.mapping

import android.content.Context
import android.view.View
import app.contacts.NameFormat
import app.contacts.model.PhoneContact
import de.zalriza.android.fritzapp.contacts.BoxSettings
import de.zalriza.android.fritzapp.contacts.viewmodels.ContactViewModel
import de.zalriza.android.fundamentals.logger.FileLogger

internal fun PhoneContact.toContactViewModel(
    context: Context,
    contactFormat: NameFormat,
    onContactClick: (View) -> Unit
): ContactViewModel {
    val filteredNumberList = numberList.mapNotNull { number ->
        when (ContactTypeMaps.phoneTypes[number.type]) {
            true -> number.toPhoneViewModel()
            false -> null
            // A type code absent from the map is logged with its value and dropped, so an unlisted
            // platform type never reaches the view.
            null -> {
                FileLogger.log(PhoneContact::class.java.name, "Unknown phone number type: ${number.type}")
                null
            }
        }
    }
    val filteredEmailList = emailList.mapNotNull { email ->
        when (ContactTypeMaps.emailTypes[email.type]) {
            true -> email.toEmailViewModel()
            false -> null
            null -> {
                FileLogger.log(PhoneContact::class.java.name, "Unknown email address type: ${email.type}")
                null
            }
        }
    }
    // A null id becomes -1. A null or empty formatted name falls back to the string resource
    // BoxSettings.fallbackContactName.
    return ContactViewModel(
            id ?: -1L,
            contactFormat.formatName(firstName, lastName, displayName)
                    ?.takeIf { it.isNotEmpty() } ?: context.getString(BoxSettings.fallbackContactName),
            phoneNumbers = filteredNumberList,
            emailAddresses = filteredEmailList,
            onContactClick = onContactClick
    ).apply {
        // A null or empty photo URI is stored as the empty string, so imagePath is never null.
        imagePath = if (photoUri.isNullOrEmpty()) "" else photoUri!!
    }
}
