/*
 * Holds a window's bounds and screen density as a value: two instances are equal when both fields
 * match, and hashCode combines the same two fields.
 */
package window.metrics

import android.graphics.Rect
import app.geometry.ActivityBounds

class WindowMetrics constructor(
    private val _bounds: ActivityBounds,
    private val density: Float
) {
    /**
     * Wraps a plain Rect in ActivityBounds so both constructors store the bounds in one form.
     */
    constructor(bounds: Rect, density: Float) : this(ActivityBounds(bounds), density)

    /** The bounds of the window */
    fun getBounds(): Rect = _bounds.toRect()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WindowMetrics

        if (_bounds != other._bounds) return false
        if (density != other.density) return false

        return true
    }

    override fun hashCode(): Int {
        var result = _bounds.hashCode()
        // Example: a bounds hash of 10 and a density hash of 7 give 31 * 10 + 7 = 317.
        result = 31 * result + density.hashCode()
        return result
    }

    override fun toString(): String {
        return "WindowMetrics(_bounds=$_bounds, density=$density)"
    }

}
