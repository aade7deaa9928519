package api.marker

/**
 * Marker interface for types that provide a `labeled` textual description through [toString].
 */
interface Labeled {
    /**
     * Abstract redeclaration forces each implementer to write its own labeled text.
     */
    override fun toString(): String
}
