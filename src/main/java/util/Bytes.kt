/*
 * Concatenates by copying each array at a running offset into one result sized to the summed
 * lengths, and writes a Long through an eight-byte ByteBuffer.
 */
package util

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The arrays one after the other in one new array. */
fun concat(vararg arrays: ByteArray): ByteArray {
    val result = ByteArray(arrays.sumOf { it.size })
    var offset = 0
    for (array in arrays) {
        System.arraycopy(array, 0, result, offset, array.size)
        // With inputs of 2 and 3 bytes, the copies start at 0 and 2, and the offset ends at 5, the
        // result size.
        offset += array.size
    }
    return result
}

/** The eight bytes of this value in the given byte order. */
fun Long.toBytes(order: ByteOrder): ByteArray = ByteBuffer.allocate(8).order(order).putLong(this).array()
