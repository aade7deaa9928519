package de.zalriza.android.cloudmessage

import acmapi.JweEncryptor
import de.zalriza.android.security.exceptions.CryptographicException
import jwe.JweCodec

/**
 * Despite its name, this class only encodes; nothing here decrypts.
 */
class MessageDecryptor : JweEncryptor {
    @Throws(CryptographicException::class)
    override fun encrypt(data: Map<String, String>, algorithm: String, secret: String): String {
        return JweCodec(algorithm, secret).encode(data)
    }

    override fun encryptionName(): String {
        // Must match the algorithm the encoding side uses.
        return "A256GCM"
    }
}
