/*
 * Renders the given title as plain Text in the surrounding theme's text style.
 */
package topbar

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * The title text of a screen's top bar.
 */
@Composable
fun TopBarTitle(title: String) {
    Text(title)
}
