/*
 * Decrypts messages carried in a Bundle with AES-CBC after checking an HMAC-SHA256 tag. The
 * constructor hashes the secret with SHA-256 and splits the 32-byte digest into a MAC key and an
 * encryption key. decrypt reads tag, iv and ciphertext, decodes them as URL-safe Base64, and calls
 * verifyTag with the AAD from getAadBytes. It decrypts only when the tag matches.
 */
package crypto

import android.os.Bundle
import android.util.Base64

import crypto.CryptoMessageDecryptor.Companion.getAadBytes

import de.zalriza.android.security.exceptions.CryptographicException
import de.zalriza.android.security.exceptions.MessageAuthenticationCodeException

import util.concat
import util.toBytes

import java.nio.ByteOrder
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

internal class AesCbcHmacCipher(secret: String) : MessageDecryptor {
    private val keyDigest: ByteArray
    private val encryptionKey: SecretKeySpec
    private val macKey: SecretKeySpec
    private val cipher: Cipher

    init {
        val messageDigest = MessageDigest.getInstance("SHA-256")
        keyDigest = messageDigest.digest(secret.toByteArray(Charset.forName("UTF-8")))

        // Bytes 16 to 31 of the digest become the 128-bit AES key and bytes 0 to 15 the MAC key,
        // so the two keys never overlap.
        encryptionKey = SecretKeySpec(Arrays.copyOfRange(keyDigest, 16, 32), "AES")
        macKey = SecretKeySpec(Arrays.copyOfRange(keyDigest, 0, 16), "HmacSHA256")

        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
    }

    companion object IvFactory {
        private fun parseIv(iv: String): IvParameterSpec {
            val ivBytes = Base64.decode(iv.toByteArray(Charset.forName("UTF-8")), Base64.URL_SAFE)
            return IvParameterSpec(ivBytes)
        }
    }

    /*
        return true iff the calculated tag is equal to the tag given in the message
     */
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    private fun verifyTag(tag: String, ciphertext: ByteArray, iv: ByteArray, gcmBundle: Bundle): Boolean {
        val aadBytes = getAadBytes(gcmBundle)
        // The AAD length is given in bits, so a 20-byte AAD gives 160. toBytes converts it in
        // big-endian order, and it is appended last to the MAC input.
        val aadLengthBytes = (aadBytes.size * 8L).toBytes(ByteOrder.BIG_ENDIAN)

        val hmacInput = concat(
            aadBytes,
            iv,
            ciphertext,
            aadLengthBytes,
        )

        val mac = Mac.getInstance("HmacSHA256")
        mac.init(macKey)
        mac.update(hmacInput)
        // Only the first 16 bytes of the 32-byte HMAC output form the tag that is compared.
        val calculatedTag = mac.doFinal().copyOfRange(0, 16)

        return MessageDigest.isEqual(Base64.decode(tag, Base64.URL_SAFE), calculatedTag)
    }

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
            val ciphertextBytes = Base64.decode(ciphertext.toByteArray(Charset.forName("UTF-8")), Base64.URL_SAFE)
            val ivSpec = parseIv(ivStr)

            // The tag is checked before cipher.init, so a message whose tag does not match is
            // never decrypted or unpadded.
            if (!verifyTag(tag, ciphertextBytes, ivSpec.iv, gcmBundle)) {
                throw MessageAuthenticationCodeException()
            }

            cipher.init(Cipher.DECRYPT_MODE, encryptionKey, ivSpec)
            val decrypted = cipher.doFinal(ciphertextBytes)

            return String(decrypted, Charset.forName("UTF-8"))
        } catch (e: MessageAuthenticationCodeException) {
            // Rethrown unchanged so the generic handler below does not wrap it in
            // CryptographicException.
            throw e
        } catch (e: Exception) {
            throw CryptographicException(e)
        }
    }
}
