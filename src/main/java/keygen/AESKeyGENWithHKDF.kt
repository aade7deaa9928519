/*
 * Each call draws fresh random material and salt and then drops the salt, so the key cannot be
 * derived again. hkdf first extracts a pseudorandom key from the material, then expands it in
 * 32-byte HMAC blocks.
 */
package keygen

import java.security.SecureRandom
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Makes new 64-byte AES keys: random key material, stretched with HKDF (RFC 5869, HMAC-SHA256).
 */
object AESKeyGENWithHKDF {
    private const val KEY_LENGTH = 64
    private val INFO = "AES".toByteArray()

    fun getKey(): SecretKey {
        val random = SecureRandom()
        val material = ByteArray(32).also { random.nextBytes(it) }
        val salt = ByteArray(32).also { random.nextBytes(it) }
        return SecretKeySpec(hkdf(salt, material, INFO, KEY_LENGTH), "AES")
    }

    private fun hkdf(salt: ByteArray, material: ByteArray, info: ByteArray, length: Int): ByteArray {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(salt, "HmacSHA256"))
        val pseudoRandomKey = mac.doFinal(material)
        mac.init(SecretKeySpec(pseudoRandomKey, "HmacSHA256"))
        val result = ByteArray(length)
        var block = ByteArray(0)
        var offset = 0
        var counter = 1
        while (offset < length) {
            mac.update(block)
            mac.update(info)
            // Each block hashes the previous block, the info and a one-byte counter starting at 1;
            // 64 bytes take two blocks, with counters 1 and 2.
            mac.update(counter++.toByte())
            // doFinal also resets the Mac, so the next block starts fresh under the same key.
            block = mac.doFinal()
            val count = minOf(block.size, length - offset)
            System.arraycopy(block, 0, result, offset, count)
            offset += count
        }
        return result
    }
}
