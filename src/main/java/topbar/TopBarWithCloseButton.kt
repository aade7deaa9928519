/*
 * Wraps the Material TopAppBar; the caller's navigationIcon fills its start slot, so both the
 * close control and what it does come from the caller.
 */
package topbar

import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable

/**
 * The top bar of a full-screen step: its title, and the close control that the caller hands in
 * as [navigationIcon].
 */
@Composable
fun TopBarWithCloseButton(title: String, navigationIcon: @Composable () -> Unit) {
    TopAppBar(title = { Text(title) }, navigationIcon = navigationIcon)
}
