/*
 * Renders a header from the view model's state: a primary name line, an optional secondary line,
 * and either a spacer or a connection status view depending on the connection status. The name
 * choice follows the product type. For mesh-set products, the formatted model is primary and the
 * display name is secondary. Otherwise, the display name is primary and the model is secondary
 * only when the two differ.
 */
package app.telbevia

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.telbevia.model.ConnectionStatus
import app.preferences.components.TelbeViaConnectionStatusView
import app.theme2.S4AvmTheme
import formatting.BoxNameFormatter

@Composable
fun TelbeViaInfo(
  telbeViaViewModel: TelbeViaViewModel
) {
  val state by telbeViaViewModel.stateFlow.collectAsStateWithLifecycle()
  S4AvmTheme {
    Column(modifier = Modifier.fillMaxWidth()) {
      // Bei Geräten die eine Sippe bilden, formatierten Modellnamen anzeigen, Displayname als Sekundärtext
      // ansonsten Displayname, Modellname als Sekundärtext wenn er sich vom Displayname unterscheidet
      val name = if (state.isMeshSetProduct)
        BoxNameFormatter.format(state.telbeViaModel, true)
      else
        state.telbeViaName.orEmpty()
      // For a mesh product, the secondary line is always shown, even as an empty line when the
      // name is null, because orEmpty never yields null. For a non-mesh box named Kitchen with a
      // different model string, the model is secondary. If the name equals the model,
      // secondaryText is null and the second line is omitted.
      val secondaryText = when {
        state.isMeshSetProduct -> state.telbeViaName.orEmpty()
        name != state.telbeViaModel -> state.telbeViaModel
        else -> null
      }
      Text(
        text = name,
        modifier = Modifier
          .padding(start = S4AvmTheme.spacings.s4_spacing_M, end = S4AvmTheme.spacings.s4_spacing_M)
          .fillMaxWidth(),
        color = S4AvmTheme.colors.textColorPrimary,
        textAlign = TextAlign.Start,
        style = S4AvmTheme.typography.s4_Body
      )
      if (secondaryText!=null) {
        Text(
          text = secondaryText,
          modifier = Modifier
            .padding(start = S4AvmTheme.spacings.s4_spacing_M, end = S4AvmTheme.spacings.s4_spacing_M)
            .fillMaxWidth(),
          color = S4AvmTheme.colors.textColorSecondary,
          textAlign = TextAlign.Start,
          style = S4AvmTheme.typography.s4_Caption
        )
      }

      // Status
      when (state.connectionStatus) {
        // Connected and unknown statuses get only a padded spacer as a gap. Every other status
        // renders the status view, which receives the whole view model.
        ConnectionStatus.CONNECTED,
        ConnectionStatus.UNKNOWN -> {
          Spacer(modifier = Modifier.padding(S4AvmTheme.spacings.s4_spacing_M))
        }

        else -> {
          TelbeViaConnectionStatusView(telbeViaViewModel)
        }
      }
    }
  }
}
