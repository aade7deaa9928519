package hashing

import java.security.MessageDigest

/**
 * Hashes log values so that equal values stay recognisable without being shown.
 */
object Hasher {
    @JvmStatic
    fun hash(value: String): String =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
