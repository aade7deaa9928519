/*
 * Shows a full-width status strip with an icon and text for the connection status in the view
 * model's state flow. Each recomposition reads the latest state. The background, icon, text and
 * text colour are all derived from connectionStatus through helper functions. The text also
 * depends on the model and on whether this box is the selected default.
 */
package app.preferences.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.telbevia.TelbeViaViewModel
import app.telbevia.model.connectionStatusColor
import app.telbevia.model.getConnectionStatusBackgroundColor
import app.telbevia.model.getConnectionStatusImageVector
import app.telbevia.model.getConnectionStatusText
import app.theme2.S4AvmTheme

/**
 * A status card showing the current Fritz!Box connection status.
 * Observes the provided ViewModel and updates live.
 *
 * @param telbeViaViewModel The ViewModel to observe for status updates.
 */
@Composable
fun TelbeViaConnectionStatusView(
    telbeViaViewModel: TelbeViaViewModel
) {
    // Collection is tied to the lifecycle, so updates arrive only while the screen is active.
    // Reading .value below makes this view recompose on every new state.
    val telbeViaDetails = telbeViaViewModel.stateFlow.collectAsStateWithLifecycle()

    // Padding comes before background, so the vertical padding stays outside the coloured area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = S4AvmTheme.spacings.s4_spacing_XXS)
            .background(
                color = getConnectionStatusBackgroundColor(telbeViaDetails.value.connectionStatus)
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // The helper can return null; in that case only the text is shown.
        val icon = getConnectionStatusImageVector(telbeViaDetails.value.connectionStatus)

        // Icon
        icon?.let {
            // The image is decorative, so it has no content description; the text next to it
            // states the status.
            Image(
                imageVector = it,
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
        }

        // Text
        Text(
            text = getConnectionStatusText(
                status = telbeViaDetails.value.connectionStatus,
                model = telbeViaDetails.value.telbeViaModel,
                isSelectedDefaultBox = telbeViaDetails.value.isSelected
            ),
            modifier = Modifier
                .padding(start = S4AvmTheme.spacings.s4_spacing_M)
                .padding(vertical = S4AvmTheme.spacings.s4_spacing_M),
            textAlign = TextAlign.Center,
            color = connectionStatusColor(status = telbeViaDetails.value.connectionStatus),
            style = S4AvmTheme.typography.s4_Subheadline
        )
    }
}
