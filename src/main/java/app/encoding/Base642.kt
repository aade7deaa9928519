/*
 * Converts between bytes and standard Base64 text with '=' padding, using one 64-character
 * alphabet in both directions. encode packs each run of three input bytes into a 24-bit value and
 * writes one alphabet character per six bits. decode strips the padding, rebuilds 24 bits from
 * each group of four characters and writes the bytes back out.
 */
package app.encoding

object Base642 {

    /**
     * Indexed by unsigned byte value; each slot holds that character's position in the alphabet,
     * or -1 when the character is not in it.
     */
    private val decodeTable: IntArray = IntArray(256).also { table ->
        for (i in 0..255) {
            table[i] = CHARS.indexOf(i.toChar())
        }
    }

    fun encode(bytes_: ByteArray): String {

        val bytes = ArrayList<Byte>()
        // Only the final group can raise this, since every earlier group has both following bytes,
        // so its total of 0, 1 or 2 is both the number of characters left out and the number of
        // '=' appended.
        var padCounter = 0

        var idx = 0
        while (idx < bytes_.size) {

            var triple: Int = (bytes_[idx].toUByte().toInt() shl 16) and 0xFFFFFF
            if (idx + 1 < bytes_.size) {
                triple = triple or (bytes_[idx + 1].toUByte().toInt() shl 8)
            } else {
                ++padCounter
            }

            if (idx + 2 < bytes_.size) {
                triple = triple or bytes_[idx + 2].toUByte().toInt()
            } else {
                ++padCounter
            }

            // Each pass takes the top six bits of the 24-bit window, then shifts the next six into
            // place. For example, the single byte 0x4D gives padCounter 2 and emits indices 19 and
            // 16, which the padding turns into TQ==.
            for (iterations in 0..<4 - padCounter) {
                bytes.add(encodeChar(((0b1111_1100_0000_0000_0000_0000 and triple) shr 18)))
                triple = triple shl 6
            }

            idx += 3
        }

        repeat(padCounter) { bytes.add('='.code.toByte()) }
        return bytes.toByteArray().decodeToString()
    }

    private fun encodeChar(num: Int): Byte {
        return CHARS[num].code.toByte()
    }

    // Characters outside the alphabet map to -1 and end up as 63 after masking
    private fun decodeSextet(byte: Byte): Byte {
        return (decodeTable[byte.toUByte().toInt()].toUByte() and 0x3Fu).toByte()
    }

    fun decode(b64: String): ByteArray {
        val bytes = b64.trimEnd('=').encodeToByteArray()
        val tempByteList = mutableListOf<Byte>()
        val groups = bytes.toList().chunked(4)

        for (group in groups) {
            var data24: Int = 0
            for (i in group.indices) {
                data24 = data24 or (decodeSextet(group[i]).toInt() shl ((3 - i) * 6))
            }

            // A group of n characters yields n - 1 bytes, so a lone trailing character yields
            // nothing. For example, TQ rebuilds 0x4D0000 and emits 0x4D.
            for (i in group.size - 1 downTo 1) {
                tempByteList.add(((0b1111_1111_0000_0000_0000_0000 and data24) shr 16).toByte())
                data24 = data24 shl 8
            }
        }

        return tempByteList.toByteArray()
    }

    private const val CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"


}
