package api.marker

/**
 * Marker interface for types that provide a `printable` textual description through [toString].
 */
interface Printable {
    /**
     * Abstract redeclaration forces each implementer to write its own printable text.
     */
    override fun toString(): String
}
