/*
 * Throws before a list view reads outside its range; each message carries the offending values.
 */
package checks

/**
 * Index checks of the immutable list views.
 */
object ListBoundsChecks {
    /** Throws unless [index] names an element of a list of [size] elements. */
    fun checkElementIndex(index: Int, size: Int) {
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException("index: $index, size: $size")
        }
    }

    /** Throws unless [fromIndex] until [toIndex] is a range within a list of [size] elements. */
    fun checkRangeIndexes(fromIndex: Int, toIndex: Int, size: Int) {
        // Bounds are checked before order. With fromIndex -1, toIndex 5 and size 3, this gives
        // IndexOutOfBoundsException, not the order error. An empty range such as 2 until 2 passes.
        if (fromIndex < 0 || toIndex > size) {
            throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
        }
        if (fromIndex > toIndex) {
            throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
        }
    }
}
