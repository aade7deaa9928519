/*
 * Implements the ACM Encryptor on top of SecureCodec, using the same key alias to encrypt and
 * decrypt stored strings.
 */
package de.zalriza.android.cloudmessage

import acmapi.Encryptor
import android.content.Context
import crypto.SecureCodec
import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.android.security.exceptions.CryptographicException
import wire.envelope.Content.FrameType

class SecureStorageAdapter(private val context: Context) : Encryptor {

    //
    // Encryptor implementation
    //
    override fun encrypt(string: String): String {
        // A CryptographicException is logged and becomes an empty string, so callers get an empty
        // result instead of an exception.
        return try {
            SecureCodec.encrypt(context, "fon2-database", string)
        } catch (exception: CryptographicException) {
            FileLogger.logErrorWithThrowable("FCM", "", exception)
            ""
        }
    }

    /**
     * Uses the same fallback as encrypt: a CryptographicException is logged and an empty string is
     * returned.
     */
    override fun decrypt(string: String): String {
        return try {
            SecureCodec.decrypt(context, "fon2-database", string, FrameType.NONE)
        } catch (exception: CryptographicException) {
            FileLogger.logErrorWithThrowable("FCM", "", exception)
            ""
        }
    }

    /**
     * Only checks the format through SecureCodec.isValid; it does not try to decrypt.
     */
    override fun isEncrypted(string: String): Boolean {
        return SecureCodec.isValid(string)
    }
}
