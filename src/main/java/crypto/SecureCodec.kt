/*
 * encrypt draws a fresh 12-byte IV for every value, so the same text encrypted twice gives
 * different frames; decrypt reverses the steps and checks that the envelope names the same alias
 * before the key is used. Both wrap any failure other than their own CryptographicException into
 * one, so callers catch a single type. isValid checks only the outer shape, not the key or the
 * ciphertext.
 */
package crypto

import android.content.Context
import android.util.Base64
import de.zalriza.android.database.database.DatabaseKeyManager
import de.zalriza.android.security.exceptions.CryptographicException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import wire.envelope.Content.FrameType
import wire.envelope.EnvelopeFactory
import wire.envelope.TypedFrame

/**
 * Encrypts values for storage with the key that an alias names (the database's key for
 * "fon2-database"): AES-GCM, kept as a typed frame "DATA:" + Base64 of an envelope whose params
 * are the alias and whose payload is the IV followed by the ciphertext.
 */
object SecureCodec {
    private const val ENVELOPE_VERSION: Byte = 2
    private const val IV_LENGTH = 12

    private fun key(context: Context, alias: String): SecretKeySpec {
        // Only this one alias is known; any other fails before the key store is read.
        if (alias != "fon2-database") throw CryptographicException("Unknown key alias \"$alias\"")
        // AES-256 takes the first half of the 64-byte database key.
        return SecretKeySpec(DatabaseKeyManager(context).getKeyBytes().copyOfRange(0, 32), "AES")
    }

    @Throws(CryptographicException::class)
    fun encrypt(context: Context, alias: String, value: String): String {
        try {
            // GCM must never reuse an IV under the same key, so each call draws a new random one.
            val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // 128 is the tag length in bits; doFinal appends the tag to the ciphertext, so the
            // payload is IV, ciphertext, then tag.
            cipher.init(Cipher.ENCRYPT_MODE, key(context, alias), GCMParameterSpec(128, iv))
            val envelope = EnvelopeFactory.instance.create(ENVELOPE_VERSION).apply {
                params = alias.toByteArray()
                payload = iv + cipher.doFinal(value.toByteArray(Charsets.UTF_8))
            }
            return TypedFrame(FrameType.DATA).withPayload(Base64.encodeToString(envelope.toBytes(), Base64.NO_WRAP)).toString()
        } catch (e: CryptographicException) {
            throw e
        } catch (e: Exception) {
            throw CryptographicException(e)
        }
    }

    /**
     * A frame without a type prefix counts as of [defaultType].
     */
    @Throws(CryptographicException::class)
    fun decrypt(context: Context, alias: String, frame: String, defaultType: FrameType): String {
        val typedFrame = TypedFrame(frame, defaultType)
        // This check runs outside the try, so a frame of another type fails with this message
        // rather than a wrapped error.
        if (typedFrame.type != FrameType.DATA) throw CryptographicException("No encrypted frame")
        try {
            val envelope = EnvelopeFactory.instance.parse(0, Base64.decode(typedFrame.payload, Base64.NO_WRAP))
            // A missing params field counts as a mismatch, since the null-safe call then yields
            // null rather than true.
            if (envelope.params?.contentEquals(alias.toByteArray()) != true) {
                throw CryptographicException("Frame of another key")
            }
            val payload = envelope.payload!!
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // The first 12 payload bytes are the IV; doFinal decrypts the rest and verifies the
            // tag, throwing if the data or the key differ.
            cipher.init(Cipher.DECRYPT_MODE, key(context, alias), GCMParameterSpec(128, payload, 0, IV_LENGTH))
            return String(cipher.doFinal(payload, IV_LENGTH, payload.size - IV_LENGTH), Charsets.UTF_8)
        } catch (e: CryptographicException) {
            throw e
        } catch (e: Exception) {
            throw CryptographicException(e)
        }
    }

    /** True when [frame] has the form of an encrypted value. */
    fun isValid(frame: String): Boolean {
        val typedFrame = TypedFrame(frame)
        // Base64.decode throws IllegalArgumentException on malformed text, which reads as false;
        // only that exception is caught, so any other failure propagates.
        return typedFrame.type == FrameType.DATA && try {
            EnvelopeFactory.instance.parse(0, Base64.decode(typedFrame.payload, Base64.NO_WRAP)).params != null
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}
