/*
 * hasPath is false for a null or empty path; an image built from a path always has resource id 0.
 */
package images

/**
 * An image to show: a file path or URL when one is given, else a drawable resource.
 */
class ImageResource private constructor(val path: String?, val resourceId: Int) {
    constructor(path: String) : this(path, 0)
    constructor(resId: Int) : this(null, resId)

    val hasPath: Boolean
        get() = !path.isNullOrEmpty()
}
