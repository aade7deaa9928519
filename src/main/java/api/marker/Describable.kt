package api.marker

/**
 * Marker interface for types that provide a textual description through [toString].
 */
interface Describable {
    /**
     * Redeclared so implementers must supply their own description instead of relying on the
     * default.
     */
    override fun toString(): String
}
