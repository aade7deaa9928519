package app.viewmodel

/**
 * Class holding params for [ViewModelProvider.Factory.create]
 */
abstract class CreationExtras {

    /**
     * Key for an entry of [CreationExtras]
     */
    interface Key<T>

    /**
     * Backing map of the stored extras
     */
    val extras: MutableMap<CreationExtras.Key<*>, Any?> = LinkedHashMap()

    /**
     * Returns a value associated with the given `key`
     */
    abstract operator fun <T> get(key: CreationExtras.Key<T>): T?

    object EmptyExtras : CreationExtras() {
        /**
         * Returns null for every key and never reads the backing map, so entries put into it here
         * are not visible through get.
         */
        override operator fun <T> get(key: CreationExtras.Key<T>): T? {
            return null
        }
    }

    /**
     * Equality looks only at the backing maps. Any two subclasses holding the same entries are
     * equal, whatever their get does.
     */
    override fun equals(other: Any?): Boolean {
        return other is CreationExtras && extras == other.extras
    }

    override fun hashCode(): Int {
        return extras.hashCode()
    }

    override fun toString(): String {
        return "CreationExtras(extras=$extras)"
    }

    companion object {

    }
}
