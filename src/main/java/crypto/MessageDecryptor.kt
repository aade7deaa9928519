package crypto

import android.os.Bundle

import de.zalriza.android.security.exceptions.CryptographicException

/**
 * A decryptor for encrypted messages.
 *
 * Currently supported algorithms are:
 * * Decryption:
 *
 * * `"A256GCM"` (AES-GCM, 256-Bit, No Padding) as defined by GCM spec.
 * * `"A128CBC-HS256"`  (AES-CBC, 128-Bit, PKCS7 Padding, HMAC-SHA256 Truncated to 128 Bit)
 */
internal sealed interface MessageDecryptor {
    /**
     * Decrypt the gcm bundle using the decryptor's algorithm.
     * @param gcmBundle Bundle containing the gcm data
     * @return decrypted UTF-8 string
     */
    @Throws(CryptographicException::class)
    fun decrypt(gcmBundle: Bundle): String
}
