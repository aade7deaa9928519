/*
 * Walks an ordered set by following each element's Linkage to the next element from the start. It
 * stops after map.size steps rather than at a missing link.
 */
package persistentset

import java.util.ConcurrentModificationException

open class PersistentSetIterator<out E>(

        private var nextElement: Any?,
        private val map: Map<E, Linkage>

) : Iterator<E> {

    private var index = 0

    private fun checkHasNext() {
        if (!hasNext())
            throw NoSuchElementException()
    }

    override fun hasNext() =
            index < map.size

    @Suppress("UNCHECKED_CAST")
    override fun next(): E {
        checkHasNext()
        val current = nextElement
        index++
        val linkage = map[current as E]
            ?: throw ConcurrentModificationException(
                "Hash code of an element ($current) has changed after it was added to the persistent set."
            )
        nextElement = linkage.getNext()
        return current
    }
}
