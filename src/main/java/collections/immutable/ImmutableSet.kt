package collections.immutable

/**
 * An immutable set of elements.
 */
interface ImmutableSet<out E> : Set<E>, ImmutableCollection<E>
