/*
 * Converts the five predefined XML entities to and from their characters, and returns null or
 * empty text unchanged.
 */
package app.network

object TextNormalizer {

    @JvmStatic
    fun unescapeXml(text: String?): String? = if (text.isNullOrEmpty()) {
        // Null and empty strings are returned as is
        text
    } else {
        // &amp; is decoded last, so "&amp;lt;" yields "&lt;" rather than "<".
        text.replace("&lt;", "<")
            .replace("&apos;", "\'")
            .replace("&quot;", "\"")
            .replace("&gt;", ">")
            .replace("&amp;", "&")
    }

    @JvmStatic
    fun escapeXml(text: String?): String? = if (text.isNullOrEmpty()) {
        // Null and empty strings are returned as is
        text
    } else {
        // & is encoded first, so the ampersands of entities added by the later replacements are
        // not escaped again.
        text.replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace("'", "&apos;")
            .replace("\"", "&quot;")
            .replace(">", "&gt;")
    }

}
