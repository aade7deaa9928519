package app.ui.util

import android.view.View
import kotlin.jvm.JvmStatic

/**
 * Utility class for converting [Boolean] values to Android [View] visibility constants.
 */
object VisibilityUtil {
    /**
     * Converts a [Boolean] value to the corresponding Android [View] visibility constant.
     *
     * @param visible `true` for [View.VISIBLE], `false` for [View.GONE]
     * @return The appropriate [View] visibility constant
     */
    @JvmStatic
    fun toVisibility(visible: Boolean): Int {
        // GONE rather than INVISIBLE, so a hidden view takes no layout space.
        return if (visible) View.VISIBLE else View.GONE
    }
}
