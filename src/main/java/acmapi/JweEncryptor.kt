/*
 * One method turns a message's JWE parts into plain text with a named algorithm and secret; the
 * other names the algorithms that method accepts.
 */
package acmapi

/**
 * Decrypts the JWE parts (protected, aad, iv, ciphertext, tag) of a push message.
 */
interface JweEncryptor {
    fun decrypt(data: Map<String, String>, algorithm: String, secret: String): String

    /** The algorithms the app can decrypt, comma separated. */
    fun encryptionName(): String
}
