package wire.envelope

import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Round-trips a key as its raw bytes plus algorithm name.
 */
object SecretKeyCodec {
    /**
     * Encodes a SecretKey into a byte array:
     * [2 bytes keyLen (LE)] [keyBytes] [algorithm UTF-8 bytes]
     */
    @JvmStatic
    fun encode(secretKey: SecretKey): ByteArray {
        val encoded = secretKey.encoded
            ?: throw IllegalArgumentException("Operation not supported for this instance of SecretKey")
        val algorithm  = secretKey.algorithm
        val algBytes   = algorithm.toByteArray(charset("UTF-8"))
        // Key lengths above 65535 are truncated to 16 bits in the header and would not decode
        // correctly.
        val totalLen   = 2 + encoded.size + algBytes.size
        val result     = ByteArray(totalLen)

        // 1) Key length as 2‑byte little endian
        val keyLen      = encoded.size
        result[0]       = (keyLen and 0xFF).toByte()
        result[1]       = ((keyLen and 0xFF00) shr 8).toByte()

        // 2) Key data
        System.arraycopy(encoded, 0, result, 2, keyLen)

        // 3) Algorithm name
        System.arraycopy(algBytes, 0, result, 2 + keyLen, algBytes.size)
        return result
    }

    /**
     * Decodes a byte array (produced by encode()) back into a SecretKey.
     */
    @JvmStatic
    fun decode(encoded: ByteArray): SecretKey {
        // Needs the two length bytes before anything else can be read.
        if (encoded.size < 2) {
            throw IllegalArgumentException("Argument encoded is too short")
        }
        // 1) Read key length (2‑byte little endian)
        val keyLen = (encoded[0].toInt() and 0xFF) or
                     ((encoded[1].toInt() and 0xFF) shl 8)
        // At least one algorithm byte is required, so an empty algorithm name cannot be decoded.
        if (encoded.size <= 2 + keyLen) {
            throw IllegalArgumentException("Argument encoded is too short")
        }

        // 2) Read algorithm string
        val algOffset = 2 + keyLen
        val algLen    = encoded.size - algOffset
        val algorithm = String(encoded, algOffset, algLen, charset("UTF-8"))
        // 3) Create SecretKeySpec(keyBytes, algorithm)
        return SecretKeySpec(encoded, 2, keyLen, algorithm)
    }
}
