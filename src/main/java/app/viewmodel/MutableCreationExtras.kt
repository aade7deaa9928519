package app.viewmodel

/**
 * Map-like implementation of [CreationExtras] with a mutable [set] operation (like it is defined in [MutableMap]).
 *
 * Note, that it is *not* thread safe, like [HashMap].
 */
class MutableCreationExtras : CreationExtras {

    /**
     * Custom initial extras
     */
    constructor(initialExtras: CreationExtras) {
        // Copies the entries, so later changes to either map do not show in the other. The values
        // themselves are shared.
        extras.putAll(initialExtras.extras)
    }

    /**
     * Creates extras holding a copy of the given map
     */
    constructor(initialExtras: Map<CreationExtras.Key<*>, Any?>) {
        extras.putAll(initialExtras)
    }

    /**
     * Creates an empty set of [CreationExtras]
     */
    constructor() : this(CreationExtras.EmptyExtras)


    override operator fun <T> get(key: CreationExtras.Key<T>): T? {
        // The cast is unchecked. A value stored under a key of another type fails only where the
        // result is used.
        return extras[key] as T?
    }

    /**
     * Associates the specified `key` with the specified `value` in this internal map
     */
    fun <T> set(key: CreationExtras.Key<T>, t: T) {
        // Replaces any earlier value for the key. A stored null reads back the same as an absent
        // key.
        extras[key] = t
    }
}
