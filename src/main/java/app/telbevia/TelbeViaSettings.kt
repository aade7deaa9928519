/*
 * Renders the TelbeVia settings screen as a themed column: a header built from the view model's
 * current state, followed by info and details sections. State is collected with lifecycle
 * awareness, so each new emission recomposes the header. The info and details sections take the
 * view model itself, and the two click callbacks are passed through to the details section.
 */
package app.telbevia

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.theme2.S4AvmTheme
import ui.telbevia.TelbeViaHeader

@Composable
fun TelbeViaSettings(
    telbeViaViewModel: TelbeViaViewModel,
    onClickOpenBoxGui: () -> Unit,
    onClickCopyBranoLiaAddress: (String) -> Unit
) {
    // Collection pauses while the lifecycle is below started.
    val telbeVia by telbeViaViewModel.stateFlow.collectAsStateWithLifecycle()

    // The column sits inside the theme so that S4AvmTheme.colors resolves to the theme's background.
    S4AvmTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = S4AvmTheme.colors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TelbeViaHeader(
                showStatusIcon = telbeVia.isConnected,
                telbeViaModel = telbeVia.telbeViaModel,
                showBadge = telbeVia.isSelected,
                isColored = telbeVia.isMeshSetProduct
            )

            TelbeViaInfo(telbeViaViewModel)

            TelbeViaDetails(telbeViaViewModel, onClickOpenBoxGui, onClickCopyBranoLiaAddress)
        }
    }
}
