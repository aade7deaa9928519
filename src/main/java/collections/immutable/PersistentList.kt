package collections.immutable

/**
 * A persistent list of elements with the ability to create an updated collection based on this collection and a
 * set of modifications.
 */
interface PersistentList<out E:Any> : ImmutableList<E> {

    /**
     * A read and write builder over the list with batched updates. The mutated list can be constructed
     * by calling the build() function.
     */
    fun builder(): Builder<@UnsafeVariance E>

    /**
     * Adds the specified element to the end of the list and returns the new [PersistentList].
     *
     * @param element the element to add.
     * @return the new persistent list with the element added at the end of the list.
     */
    fun add(element: @UnsafeVariance E): PersistentList<E>

    /**
     * Adds all the elements in the [elements] collection to the end of the list and returns the new [PersistentList].
     *
     * @param elements the elements to add to the end of the list.
     * @return the new persistent list with all the elements in the [elements] collection added at the end of the list.
     */
    fun addAll(elements: Collection<@UnsafeVariance E>): PersistentList<E>

    /**
     * Sets the element at the given [index] to the specified [element] and returns the new [PersistentList].
     *
     * @param index the index of the element to replace in the list.
     * @param element the element to set at the specified [index].
     * @return the new persistent list with the element at the specified [index] set to the [element].
     */
    operator fun set(index: Int, element: @UnsafeVariance E): PersistentList<E>

    /**
     * Adds the specified [element] into the list at the given [index] and returns the new [PersistentList].
     *
     * @param index the index in the list where [element] should be inserted.
     * @param element the element to add to the list.
     * @return the new persistent list with [element] inserted at the specified [index].
     */
    fun add(index: Int, element: @UnsafeVariance E): PersistentList<E>

    /**
     * Removes the given [element] from the list and returns the new [PersistentList].
     *
     * @param element the element to remove.
     * @return the new persistent list with the [element] removed.
     */
    fun remove(element: @UnsafeVariance E): PersistentList<E>

    /**
     * Removes the elements in the [elements] collection from the list and returns the new [PersistentList].
     *
     * @param elements the elements to remove from the list.
     * @return the new persistent list with the elements in the [elements] collection removed from the list.
     */
    fun removeAll(elements: Collection<@UnsafeVariance E>): PersistentList<E>

    /**
     * Removes the elements matching the given [predicate] and returns the new [PersistentList].
     *
     * @param predicate the condition an element has to meet to be removed.
     * @return the new persistent list without the elements matching [predicate].
     */
    fun removeAll(predicate: (E) -> Boolean): PersistentList<E>

    /**
     * Removes the element at the specified [index] from the list and returns the new [PersistentList].
     *
     * @param index the index of the element to remove from the list.
     * @return the new persistent list with the element at the specified [index] removed.
     */
    fun removeAt(index: Int): PersistentList<E>

    /**
     * A list builder that allows for batched modifications; [build] creates a new [PersistentList]
     * from its contents.
     */
    interface Builder<E:Any> : MutableList<E> {
        /**
         * Creates a new [PersistentList] from the current builder contents.
         *
         * @return a new [PersistentList] representing the current builder contents.
         */
        fun build(): PersistentList<E>
    }
}
