/*
 * Shows a view, or hides it with GONE so it takes no layout space.
 */
package boxsearch

import android.view.View

internal fun setVisible(view: View, state: Boolean) {
    view.visibility = if (state) { View.VISIBLE } else { View.GONE }
}
