package http

import android.net.Network
import android.util.Xml
import logging.Logger
import org.xmlpull.v1.XmlPullParser
import java.net.HttpURLConnection
import java.net.URL

/**
 * Reads the text of elements from an XML document, fetched over the given network.
 */
object XmlFetcher {
    private const val TAG = "XmlFetcher"
    private const val TIMEOUT_MILLIS = 5_000

    /** Text of the first element named [key], or null when the document has none or fails. */
    fun fetchValue(url: URL, key: String, network: Network, userAgent: String, logger: Logger): String? =
        fetchValues(url, listOf(key), network, userAgent, logger)[key]

    /** Text of the first element of each of the [keys] names; keys not found are left out. */
    fun fetchValues(url: URL, keys: List<String>, network: Network, userAgent: String, logger: Logger): Map<String, String> {
        val values = HashMap<String, String>()
        try {
            val connection = network.openConnection(url) as HttpURLConnection
            try {
                connection.connectTimeout = TIMEOUT_MILLIS
                connection.readTimeout = TIMEOUT_MILLIS
                connection.setRequestProperty("User-Agent", userAgent)
                connection.inputStream.use { stream ->
                    val parser = Xml.newPullParser()
                    parser.setInput(stream, null)
                    while (parser.next() != XmlPullParser.END_DOCUMENT && values.size < keys.size) {
                        if (parser.eventType == XmlPullParser.START_TAG && parser.name in keys && parser.name !in values) {
                            values[parser.name] = parser.nextText().trim()
                        }
                    }
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            logger.logWarning(TAG, "failed reading $keys from $url", e)
        }
        return values
    }
}
