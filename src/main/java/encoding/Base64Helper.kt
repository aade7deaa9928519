/*
 * Converts between bytes and URL-safe Base64 without padding; decoding turns the bytes into a
 * String read as UTF-8.
 */
package encoding

import android.util.Base64

object Base64Helper {
    @JvmStatic
    fun decodeBase64(base64EncodedString: String): String {
        val decodedBytes = Base64.decode(base64EncodedString, Base64.URL_SAFE or Base64.NO_PADDING)
        return String(decodedBytes)
    }

    @JvmStatic
    fun encodeBase64(data: ByteArray): String {
        return Base64.encodeToString(data, Base64.URL_SAFE or Base64.NO_PADDING)
    }
}
