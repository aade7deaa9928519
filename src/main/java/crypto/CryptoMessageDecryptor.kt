package crypto

import android.os.Bundle

import de.zalriza.android.security.exceptions.CryptographicException

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.NoSuchAlgorithmException

import javax.crypto.NoSuchPaddingException

/**
 * A decryptor for encrypted messages.
 *
 * Currently supported algorithms:
 *
 * * `"A256GCM"` (AES-GCM, 256-Bit, No Padding) as defined by GCM spec.
 * * `"A128CBC-HS256"`  (AES-CBC, 128-Bit, PKCS7 Padding, HMAC-SHA256 Truncated to 128 Bit)
 *
 * Please note: Decrypt methods might throw RuntimeExceptions wrapped in [CryptographicException].
 *
 */
public class CryptoMessageDecryptor(algorithm: String, secret: String) {

    /**
     * Chosen once from the algorithm name, so an unknown name fails construction rather than
     * decrypt.
     */
    private val decryptor: MessageDecryptor

    init {
        // An empty secret throws IllegalArgumentException, not CryptographicException.
        require(secret.isNotEmpty()) { "encodedSecretKey must not be null or empty" }

        try {
            decryptor = newDecryptor(algorithm, encodedSecretKey = secret)
        } catch (e: NoSuchAlgorithmException) {
            throw CryptographicException(e)
        } catch (e: UnsupportedEncodingException) {
            // A missing encoding or padding is reported as CryptographicException wrapping
            // NoSuchAlgorithmException that names the algorithm.
            throw CryptographicException(java.security.NoSuchAlgorithmException("\"$algorithm\" not available", e))
        } catch (e: NoSuchPaddingException) {
            throw CryptographicException(java.security.NoSuchAlgorithmException("\"$algorithm\" not available", e))
        }
    }

    /**
     * See [MessageDecryptor.decrypt]
     */
    public fun decrypt(gcmMessage: Bundle): String {
        // Anything the decryptor throws that is not already a CryptographicException is wrapped in
        // one.
        return try {
            decryptor.decrypt(gcmMessage)
        } catch (e: CryptographicException) {
            throw e
        } catch (e: Exception) {
            throw CryptographicException(e)
        }
    }

    /**
     * See [MessageDecryptor.decrypt]
     *
     */
    public fun decryptFcm(fcmMessage: Map<String, String>): String {
        val gcmBundle = Bundle()

        // Each map entry becomes a Bundle string, so keys such as tag, iv, ciphertext, aad and
        // protected reach the decryptor unchanged.
        for ((key, value) in fcmMessage.entries) {
            gcmBundle.putString(key, value)
        }

        return decrypt(gcmBundle)
    }

    public companion object {
        /**
         * Create a new MessageDecryptor that decrypts messages using the specified [algorithm]
         * and the specified [encodedSecretKey]. Currently supported algorithms are:
         *
         * Decryption:
         *
         * * `"A256GCM"` (AES-GCM, 256-Bit, No Padding)
         * * `"A128CBC-HS256"`  (AES-CBC, 128-Bit, PKCS7 Padding, HMAC-SHA256 Truncated to 128 Bit).
         */
        private fun newDecryptor(algorithm: String, encodedSecretKey: String): MessageDecryptor {
            // Names must match exactly, including case.
            return when (algorithm) {
                "A256GCM" -> AesGcmCipher(encodedSecretKey)
                "A128CBC-HS256" -> AesCbcHmacCipher(encodedSecretKey)
                else -> { throw NoSuchAlgorithmException("Unknown algorithm \"$algorithm\"") }
            }
        }

        public fun getAadBytes(gcmBundle: Bundle): ByteArray {
            val unprotectedAad = gcmBundle.getString("aad", "")
            val protectedAadB64 = gcmBundle.getString("protected", "")
            // Missing values count as empty; the AAD is the protected value alone, or protected, a
            // dot, then aad, so "P" and "U" give "P.U".
            val aadStr = if (unprotectedAad.isEmpty()) protectedAadB64 else "$protectedAadB64.$unprotectedAad"
            return aadStr.toByteArray(Charset.forName("UTF-8"))
        }
    }
}
