/*
 * An immutable set that keeps insertion order. A persistent hash map holds each element with a
 * Linkage naming its neighbours, and the set also tracks its first and last elements. Each change
 * returns a new set built on the updated map. Iteration follows the links starting from first.
 */
package persistentset

import collections.immutable.PersistentSet
import persistentinternal.Empty
import persistentmap.PersistentHashMap

class PersistentOrderedSet<E>(

        private val first: Any?,
        private val last: Any?,
        private val map: PersistentHashMap<E, Linkage>

) : AbstractSet<E>(), PersistentSet<E> {

    companion object {

        private val EMPTY =
                PersistentOrderedSet<Any?>(Empty, Empty, PersistentHashMap.empty())

        @Suppress("UNCHECKED_CAST")
        fun <E> empty(): PersistentSet<E> =
                EMPTY as PersistentSet<E>
    }

    override val size
        get() = map.size

    override fun add(element: E): PersistentSet<E> =
            when {
                // Adding an element that is already present keeps its original position and
                // returns this same set.
                map.containsKey(element) ->
                    this
                isEmpty() -> {
                    val newMap = map.put(element, Linkage())
                    PersistentOrderedSet(element, element, newMap)
                }
                else -> {
                    val lastElement = last
                    // Appending updates the old last element's linkage to point to the new
                    // element, which links back to it; for example, adding c to [a, b] sets b's
                    // next to c and stores c with previous b.
                    val lastLinkage = map[lastElement as E]!!
                    val newMap = map
                            .put(lastElement, lastLinkage.withNext(element))
                            .put(element, Linkage(lastElement))
                    PersistentOrderedSet(first, element, newMap)
                }
            }

    override fun contains(element: E) =
            map.containsKey(element)

    override fun iterator(): Iterator<E> =
            PersistentSetIterator(first, map)

    override fun remove(element: E): PersistentSet<E> =
            when (val linkage = map[element]) {
                null ->
                    this
                else -> {
                    var newMap = map.remove(element)
                    // Removing b from [a, b, c] sets a's next to c and c's previous to a. The
                    // first or last element changes only when the removed element had no neighbour
                    // on that side. Removing the only element sets both to Empty.
                    if (linkage.hasPrevious()) {
                        val previousLinkage = newMap[linkage.getPrevious() as E]!!
                        newMap = newMap.put(linkage.getPrevious() as E, previousLinkage.withNext(linkage.getNext()))
                    }
                    if (linkage.hasNext()) {
                        val nextLinkage = newMap[linkage.getNext() as E]!!
                        newMap = newMap.put(linkage.getNext() as E, nextLinkage.withPrevious(linkage.getPrevious()))
                    }
                    val newFirst = when {
                        !linkage.hasPrevious() -> linkage.getNext()
                        else -> first
                    }
                    val newLast = when {
                        !linkage.hasNext() -> linkage.getPrevious()
                        else -> last
                    }
                    PersistentOrderedSet(newFirst, newLast, newMap)
                }
            }
}
