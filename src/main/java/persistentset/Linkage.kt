/*
 * An immutable pair of neighbour references for one element of the ordered set, where Empty marks
 * a missing neighbour; the with-methods return modified copies.
 */
package persistentset

import persistentinternal.Empty

class Linkage(private val previous: Any?, private val next: Any?) {

    constructor()
            : this(Empty, Empty)

    constructor(previous: Any?)
            : this(previous, Empty)

    fun hasNext() = next !== Empty

    fun hasPrevious() = previous !== Empty

    fun getNext() = next

    fun getPrevious() = previous

    fun withNext(newNext: Any?) = Linkage(previous, newNext)

    fun withPrevious(newPrevious: Any?) = Linkage(newPrevious, next)
}
