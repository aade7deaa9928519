/*
 * Holds a binary envelope laid out as one version byte, an optional session key, a params length,
 * the params bytes and then the payload. The parsing constructor walks this layout with
 * readSessionKey and then readParams, each returning the next offset, and copies what is left as
 * the payload. toBytes writes the same layout back, so a parsed envelope serializes to the same
 * field order. The version byte picks a 1-byte params length below 2 and a 2-byte little-endian
 * length otherwise.
 */
package wire.envelope

import javax.crypto.IllegalBlockSizeException

class Envelope {
    /**
     * Set only by the parsing constructor when keyLen > 0; envelopes built from a version alone
     * serialize with no key bytes.
     */
    private var sessionKey: ByteArray? = null;
    var params:             ByteArray? = null
    val version:            Byte;
    var payload:            ByteArray? = null

    constructor(version: Byte) {
        this.version = version
    }

    /**
     * The key length is not stored in the bytes, so the caller must pass the same keyLen that was
     * used when writing.
     */
    constructor(keyLen: Int, bytes: ByteArray) {
        if (keyLen < 0) throw IllegalArgumentException("keyLen < 0")
        if (bytes.isEmpty()) throw IllegalArgumentException("bytes is empty")
        this.version = bytes[0];
        // Rejects input too short to hold the version, key and length field.
        if (bytes.size <= lengthSize() + keyLen)
            throw IllegalArgumentException("bytes is to small")
        try {
            val h = readParams(bytes, readSessionKey(keyLen, bytes, 1));
            // The payload must be at least one byte; an envelope that ends right after its params
            // is rejected.
            if (bytes.size <= h)
                throw IllegalArgumentException("bytes is to small")
            val p = ByteArray(bytes.size - h).also { payload = it };
            System.arraycopy(bytes, h, p, 0, p.size);
        }
        catch (e: IndexOutOfBoundsException) {
            throw IllegalArgumentException("Content is corrupted", e)
        }
    }

    @Throws(IllegalBlockSizeException::class)
    private fun encodeLength(length: Int): ByteArray {
        val lengthBytes = ByteArray(lengthSize()).apply { fill(0) };
        if (length > 0) {
            // For example, length 300 fits a version-2 field as bytes 0x2C, 0x01, but throws for
            // versions below 2, whose limit is 255.
            val max = if (lengthBytes.size == 1) 0xFF else 0xFFFF
            if (length > max)
                throw IllegalBlockSizeException("Params must not be larger than $max bytes");
            lengthBytes[0] = (length and 0xFF).toByte()
            if (lengthBytes.size > 1)
                lengthBytes[1] = ((length and 0xFF00) shr 8).toByte()
        }
        return lengthBytes
    }

    /**
     * version is a signed Byte, so a first byte of 0x80 reads as -128 and also selects the 1-byte
     * length.
     */
    private fun lengthSize() = if (version < 2) 1 else 2

    private fun readSessionKey(sessionKeyLen: Int, bytes: ByteArray, offset: Int): Int {
        var o = offset
        if (sessionKeyLen > 0) {
            val key = ByteArray(sessionKeyLen).also {
                sessionKey = it }
            System.arraycopy(bytes, o, key, 0, sessionKeyLen)
            o += sessionKeyLen
        }
        return o
    }

    private fun readParams(bytes: ByteArray, offset: Int): Int {
        val lengthSize = lengthSize()
        val b1 = bytes[offset].toInt()
        val b2 = bytes[offset + 1].toInt()

        // Decode the 1- or 2-byte length as an unsigned integer.
        var paramsLen = if (lengthSize == 1) {
            b1 and 0xFF              // 1-byte length (max 255)
        } else {
            (b1 and 0xFF) or ((b2 and 0xFF) shl 8)   // 2-byte length (little endian: low byte first)
        }

        // A zero length leaves params null, and toBytes writes null and empty params the same way.
        return if (paramsLen > 0) {
            val params = ByteArray(paramsLen)
            this.params = params
            val paramsOffset = offset + lengthSize
            System.arraycopy(bytes, paramsOffset, params, 0, paramsLen)
            paramsOffset + paramsLen
        }
        else offset + lengthSize
    }

    @Throws(IllegalBlockSizeException::class)
    fun toBytes(): ByteArray {
        val sessionKeyLen = sessionKey?.size ?: 0
        val paramsLen      = params?.size ?: 0
        val lengthBytes    = encodeLength(paramsLen)
        val totalSize      = 1 + sessionKeyLen + lengthBytes.size + paramsLen
        // payload must be set before calling, or the !! throws. Example: version 2, no key, 3
        // params bytes and a 4-byte payload give 1 + 0 + 2 + 3 + 4 = 10 bytes.
        val result         = ByteArray(totalSize + payload!!.size)

        // 1) Version
        result[0] = version
        var offset = 1

        // 2) SessionKey (if any)
        if (sessionKeyLen > 0) {
            System.arraycopy(sessionKey, 0, result, offset, sessionKeyLen)
            offset += sessionKeyLen
        }

        // 3) Params‑length (1 or 2 bytes, little endian)
        // Copy the encoded length bytes (1 or 2) and then the Params data itself.
        System.arraycopy(lengthBytes, 0, result, offset, lengthBytes.size)
        offset += lengthBytes.size

        // 4) Params data (if any)
        if (paramsLen > 0) {
            System.arraycopy(params, 0, result, offset, paramsLen)
            offset += paramsLen
        }

        // 5) Finally the Payload
        System.arraycopy(payload, 0, result, offset, payload!!.size)
        return result
    }

}
