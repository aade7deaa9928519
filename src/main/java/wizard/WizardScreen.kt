/*
 * A Compose scaffold shared by wizard steps. It reads the back dispatcher and the hosting activity
 * from composition locals and wires them to optional icon buttons in the top bar. When both flags
 * are false, the top bar emits nothing, so the inner padding passed to the content includes no bar
 * height. Both handlers tolerate a missing owner or activity by doing nothing.
 */
package wizard

import android.app.Activity
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.icons.ArrowBack
import app.theme2.S4AvmTheme

/**
 * The frame of a wizard step: the theme's background, an optional top row with a back button
 * (handled like the system back key) and a close button (finishes the activity), and the step's
 * content, which gets the scaffold's inner padding.
 */
@Composable
fun wizardScreenScaffold(
    showBackButton: Boolean = true,
    showCloseButton: Boolean = true,
    screenContent: @Composable (PaddingValues) -> Unit,
) {
    // Null when no dispatcher owner is provided, for example in a preview; the back button then
    // does nothing.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // The context may be a wrapper rather than the activity itself; the as? cast then gives null,
    // and the close button does nothing.
    val activity = LocalContext.current as? Activity
    Scaffold(
        backgroundColor = S4AvmTheme.colors.background,
        topBar = {
            if (showBackButton || showCloseButton) {
                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = S4AvmTheme.spacings.s4_spacing_XXS)) {
                    if (showBackButton) {
                        // Going through the dispatcher runs any registered back callbacks first,
                        // the same way as the system back key does.
                        IconButton(onClick = { backDispatcher?.onBackPressed() }) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = S4AvmTheme.colors.textColorPrimary)
                        }
                    }
                    // The weighted spacer takes all free width, so the close button stays at the
                    // right edge even when the back button is hidden.
                    Spacer(modifier = Modifier.weight(1f))
                    if (showCloseButton) {
                        IconButton(onClick = { activity?.finish() }) {
                            Icon(Icons.Default.Close, contentDescription = null, tint = S4AvmTheme.colors.textColorPrimary)
                        }
                    }
                }
            }
        },
        content = screenContent,
    )
}
