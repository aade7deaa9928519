/*
 * Describes an entry's image as an optional icon resource id, an optional image URL and a
 * circle-crop flag, compared by value across all three.
 */
package app.box

class EntryImage(
    var iconResource: Int? = null,
    val imageUrl: String? = null,
    val isCircleCropped: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntryImage) return false

        if (iconResource != other.iconResource) return false
        if (imageUrl != other.imageUrl) return false
        if (isCircleCropped != other.isCircleCropped) return false

        return true
    }

    override fun hashCode(): Int {
        // The resource id itself serves as the starting hash, with 0 for null; because
        // iconResource is var, reassigning it changes the hash.
        var result = iconResource ?: 0
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + isCircleCropped.hashCode()
        return result
    }

    override fun toString(): String {
        return "EntryImage(iconResource=$iconResource, imageUrl=$imageUrl, " +
                "isCircleCropped=$isCircleCropped)"
    }
}
