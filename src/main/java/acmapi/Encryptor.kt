/*
 * Turns stored setup values to and from their encrypted form, and tells which form a value is in.
 */
package acmapi

/**
 * Encrypts the values that the push messaging setup stores.
 */
interface Encryptor {
    fun encrypt(string: String): String

    fun decrypt(string: String): String

    fun isEncrypted(string: String): Boolean
}
