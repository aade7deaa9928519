package telecom

import android.net.Uri
import android.telecom.PhoneAccount

/**
 * Converts a phone number to a `tel:` [Uri].
 */
fun String.toTelUri(): Uri = Uri.fromParts(PhoneAccount.SCHEME_TEL, this, null)
