package collections.immutable

/**
 * A persistent set of elements with the ability to create an updated collection based on this collection and a
 * set of modifications.
 */
interface PersistentSet<out E:Any> : ImmutableSet<E> {

    /**
     * Adds the specified element to the set and returns the new [PersistentSet].
     *
     * @param element the element to add.
     * @return the new persistent set with the element added.
     */
    fun add(element: @UnsafeVariance E): PersistentSet<E>

    /**
     * Removes the given [element] from the set and returns the new [PersistentSet].
     *
     * @param element the element to remove.
     * @return the new persistent set with the [element] removed.
     */
    fun remove(element: @UnsafeVariance E): PersistentSet<E>

}
