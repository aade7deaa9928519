/*
 * Supplies the shared empty starting points for persistent lists and persistent sets.
 */
package collections.immutable

import persistentlist.MainThreadExecutor
import persistentset.PersistentOrderedSet

fun <E : Any> emptyPersistentList(): PersistentList<E> = MainThreadExecutor.empty()

fun <E : Any> emptyPersistentSet(): PersistentSet<E> = PersistentOrderedSet.empty()
