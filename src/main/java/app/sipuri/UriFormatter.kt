/*
 * Extracts the user part and the display name from a SIP or tel address using plain string cuts,
 * without checking the syntax.
 */
package app.sipuri

/**
 * Reads the parts of a SIP name-addr such as "\"Bob\" <sip:0301234@host>".
 */
object UriFormatter {
    /** The user part: "\"Bob\" <sip:0301234@host>" and "tel:0301234" give "0301234". */
    fun user(uri: String): String {
        // Without '<' these cuts keep the whole string, which is how a bare "tel:0301234" still
        // yields its user part.
        val address = uri.substringAfter('<').substringBefore('>')
        return address.substringAfter(':').substringBefore('@').substringBefore(';')
    }

    /** The display name: "\"Bob\" <sip:0301234@host>" gives "Bob"; a URI without one gives "". */
    fun text(uri: String): String {
        if (!uri.contains('<')) return ""
        return uri.substringBefore('<').trim().removeSurrounding("\"")
    }
}
