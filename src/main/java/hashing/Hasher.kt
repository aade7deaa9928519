/*
 * %02x writes each byte as two hex digits, negative bytes included, so every result is 64
 * characters long.
 */
package hashing

import java.security.MessageDigest

/**
 * One-way hash for values that logs must not show but should still tell apart: the same value
 * always gives the same lowercase hex SHA-256 digest.
 */
object Hasher {
    @JvmStatic
    fun hash(value: String): String =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
