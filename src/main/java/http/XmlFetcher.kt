/*
 * Fetches an XML document over a chosen network and pulls out element texts by name. fetchValue is
 * fetchValues with one key. fetchValues builds a client for that network, streams the body through
 * a pull parser and stops as soon as every key has a value.
 */
package http

import android.net.Network
import android.util.Xml
import logging.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import org.xmlpull.v1.XmlPullParser
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * Reads the text of elements from an XML document, fetched over the given network.
 */
object XmlFetcher {
    private const val TAG = "XmlFetcher"
    private const val TIMEOUT_SECONDS = 5L

    /** Text of the first element named [key], or null when the document has none or fails. */
    fun fetchValue(url: URL, key: String, network: Network, userAgent: String, logger: Logger): String? =
        fetchValues(url, listOf(key), network, userAgent, logger)[key]

    /** Text of the first element of each of the [keys] names; keys not found are left out. */
    fun fetchValues(url: URL, keys: List<String>, network: Network, userAgent: String, logger: Logger): Map<String, String> {
        val values = HashMap<String, String>()
        // The sockets are bound to the network, so the request leaves over it and not the default one.
        val client = OkHttpClient.Builder()
            .socketFactory(network.socketFactory)
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()
        try {
            val request = Request.Builder().url(url).header("User-Agent", userAgent).build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    logger.logWarning(TAG, "HTTP ${response.code} from $url", null)
                    // This returns from fetchValues itself, with an empty map, and use still
                    // closes the response.
                    return values
                }
                val parser = Xml.newPullParser()
                parser.setInput(response.body!!.byteStream(), null)
                // The loop ends early once each key has a value; duplicate names in keys keep it
                // going to the end of the document, since the map can then never reach the list's
                // size.
                while (parser.next() != XmlPullParser.END_DOCUMENT && values.size < keys.size) {
                    if (parser.eventType == XmlPullParser.START_TAG) {
                        // Keys name elements as written, with their prefix, e.g. "j:serial".
                        val name = parser.prefix?.let { "$it:${parser.name}" } ?: parser.name
                        // The first matching element wins; nextText throws when the element holds
                        // child elements, which lands in the catch below.
                        if (name in keys && name !in values) {
                            values[name] = parser.nextText().trim()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Whatever was found before the failure is still returned.
            logger.logWarning(TAG, "failed reading $keys from $url", e)
        }
        return values
    }
}
