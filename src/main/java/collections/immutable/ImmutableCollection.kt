package collections.immutable

/**
 * A read-only collection whose content never changes; the common base of [ImmutableList] and
 * [ImmutableSet].
 */
interface ImmutableCollection<out E> : Collection<E>
