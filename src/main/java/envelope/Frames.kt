/*
 * Packs a secret key into a prefixed Base64 text frame and reads it back. encode wraps the alias
 * and key in a versioned envelope. decode splits off the type, checks that it is KEY, parses the
 * envelope and accepts it only for the same alias. getFrameVersion peeks at the envelope without
 * checking the type or the alias.
 */
package envelope

import android.util.Base64
import javax.crypto.SecretKey
import wire.envelope.EnvelopeFactory
import wire.envelope.SecretKeyCodec

/**
 * Text frames for keys kept in the preferences: "TYPE:" and the Base64 of an envelope whose params
 * name the key's alias and whose payload is the encoded key. The frame holds the key as it is; it
 * is not encrypted.
 */
object Frames {
    enum class FrameTypes { NONE, KEY }

    private const val ENVELOPE_VERSION: Byte = 2

    fun getEnvelopeVersion(): Int = ENVELOPE_VERSION.toInt()

    fun encode(alias: String, key: SecretKey): String {
        val envelope = EnvelopeFactory.instance.create(ENVELOPE_VERSION).apply {
            params = alias.toByteArray()
            payload = SecretKeyCodec.encode(key)
        }
        return FrameTypes.KEY.name + ":" + Base64.encodeToString(envelope.toBytes(), Base64.NO_WRAP)
    }

    /**
     * The key in [frame], or null when the frame is no key frame of [alias] or cannot be read. A
     * frame without a type prefix counts as of [defaultType].
     */
    fun decode(alias: String, frame: String, defaultType: FrameTypes): SecretKey? {
        val (type, payload) = split(frame, defaultType)
        if (type != FrameTypes.KEY) return null
        return try {
            val envelope = EnvelopeFactory.instance.parse(0, Base64.decode(payload, Base64.NO_WRAP))
            // An envelope without params, or with another alias, gives null, so a frame stored
            // under one alias is never returned for another.
            if (envelope.params?.contentEquals(alias.toByteArray()) != true) return null
            SecretKeyCodec.decode(envelope.payload!!)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /** Version of the envelope in [frame]; -1 when it has none. */
    fun getFrameVersion(frame: String): Int = try {
        Base64.decode(split(frame, FrameTypes.NONE).second, Base64.NO_WRAP).firstOrNull()?.toInt() ?: -1
    } catch (e: IllegalArgumentException) {
        -1
    }

    private fun split(frame: String, defaultType: FrameTypes): Pair<FrameTypes, String> {
        val colon = frame.indexOf(':')
        // The prefix counts only when it is non-empty and names a FrameTypes value; for example,
        // "KEY:abc" gives KEY and "abc", while "abc" or "FOO:abc" keep the whole text under the
        // default type.
        val type = if (colon > 0) FrameTypes.values().firstOrNull { it.name == frame.substring(0, colon) } else null
        return if (type != null) type to frame.substring(colon + 1) else defaultType to frame
    }
}
