/*
 * Decrypts Bundle messages with AES-GCM, using a key taken from the SHA-256 digest of the secret.
 * decrypt checks that tag, iv and ciphertext are present, decodes them as URL-safe Base64, and
 * feeds the AAD from getAadBytes. It then passes the ciphertext with the tag appended to a single
 * doFinal call. Tag failures surface as MessageAuthenticationCodeException and all other errors as
 * CryptographicException.
 */
package crypto

import android.os.Bundle
import android.util.Base64

import crypto.CryptoMessageDecryptor.Companion.getAadBytes

import de.zalriza.android.security.exceptions.CryptographicException
import de.zalriza.android.security.exceptions.MessageAuthenticationCodeException

import util.concat

import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale

import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

internal class AesGcmCipher(secret: String) : MessageDecryptor {
    private val keyDigest: ByteArray
    private val keySpec: SecretKeySpec
    private val cipher: Cipher

    init {
        val messageDigest = MessageDigest.getInstance("SHA-256")
        this.keyDigest = messageDigest.digest(secret.toByteArray(Charset.forName("UTF-8")))

        // The whole 32-byte digest is used as the key, so this is AES-256.
        this.keySpec = SecretKeySpec(keyDigest, "AES")

        this.cipher = Cipher.getInstance("AES/GCM/NoPadding")
    }

    /**
     * GCM specific utility methods that operate on low level primitives
     */
    companion object GcmHelper {
        private fun buildGcmSpec(tagLength: Int, iv: String): GCMParameterSpec {
            val ivBytes = Base64.decode(iv.toByteArray(Charset.forName("UTF-8")), Base64.URL_SAFE)
            // The tag length is given in bytes and converted to bits, so 16 becomes 128.
            return GCMParameterSpec(tagLength * 8, ivBytes)
        }

        private fun checkMacFailure(e: Exception?): Boolean {
            // some implementations report a MAC failure only through the exception message
            val msg: String = if (e == null) "" else e.message!!.lowercase(Locale.getDefault())

            // Both phrases must appear: a message reading "mac check in GCM failed" matches, while
            // "check failed" alone does not. A null exception yields an empty message and so
            // returns false.
            return msg.contains("mac check") && msg.contains("failed")
        }
    }

    @Throws(CryptographicException::class)
    override fun decrypt(gcmBundle: Bundle): String {
        val tag = gcmBundle.getString("tag")
        if (tag.isNullOrEmpty()) {
            throw CryptographicException("GCM Data has no tag")
        }
        val ivStr = gcmBundle.getString("iv")
        val ciphertext = gcmBundle.getString("ciphertext")
        if (ivStr == null || ciphertext.isNullOrEmpty()) {
            throw CryptographicException("GCM Data has no IV or no cipthertext")
        }

        try {
            val tagBytes = Base64.decode(tag.toByteArray(Charset.forName("UTF-8")), Base64.URL_SAFE)
            val ciphertextBytes = Base64.decode(ciphertext.toByteArray(Charset.forName("UTF-8")), Base64.URL_SAFE)

            val aadBytes = getAadBytes(gcmBundle)

            // The full 16-byte tag length is always required, whatever tag is sent with the message.
            val gcmSpec = buildGcmSpec(16, ivStr)

            cipher.init(Cipher.DECRYPT_MODE, keySpec, gcmSpec)
            // updateAAD must come after init and before doFinal; an empty AAD is skipped.
            if (aadBytes.isNotEmpty()) {
                cipher.updateAAD(aadBytes)
            }

            // The JCE GCM decryptor expects the tag at the end of its input, so the tag is
            // appended to the ciphertext here.
            val cipherPlusTag = concat(ciphertextBytes, tagBytes)
            val plaintext = cipher.doFinal(cipherPlusTag)

            return String(plaintext, Charset.forName("UTF-8"))
        } catch (e: AEADBadTagException) {
            // tag mismatch, wrapped into MessageAuthenticationCodeException
            throw MessageAuthenticationCodeException(e)
        } catch (e: Exception) {
            // swap MAC failure of some implementations with a more standardized one
            if (checkMacFailure(e)) {
                throw MessageAuthenticationCodeException(e)
            } else {
                // Anything else, such as undecodable Base64 or an invalid IV, is wrapped as a
                // CryptographicException.
                throw CryptographicException(e)
            }
        }
    }
}
