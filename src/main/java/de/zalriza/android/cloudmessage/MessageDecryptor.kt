/*
 * Implements JweEncryptor by handing each payload map, algorithm and secret to a new
 * CryptoMessageDecryptor, and reports A256GCM as its encryption name.
 */
package de.zalriza.android.cloudmessage

import acmapi.JweEncryptor
import crypto.CryptoMessageDecryptor
import de.zalriza.android.security.exceptions.CryptographicException

class MessageDecryptor : JweEncryptor {
    @Throws(CryptographicException::class)
    override fun decrypt(data: Map<String, String>, algorithm: String, secret: String): String {
        return CryptoMessageDecryptor(algorithm, secret).decryptFcm(data)
    }

    override fun encryptionName(): String {
        return "A256GCM"
    }
}
