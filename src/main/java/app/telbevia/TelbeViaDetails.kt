/*
 * Renders a settings-style detail list from the view model's state: software version, IP address,
 * an optional copyable address row, and a button that forwards to onClickOpenBoxGui.
 * collectAsStateWithLifecycle recomposes this on each new state and collects only while the
 * lifecycle is at least started. The copy and open actions are passed in as callbacks, so this
 * composable performs neither itself.
 */
package app.telbevia

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.preferences.components.SettingButton
import app.preferences.components.SettingItemDivider
import app.preferences.components.SettingTextItem
import app.theme2.S4AvmTheme
import app.resources.string
import app.telbevia.resources.ConnectionStatusStrings
import app.icons.TelbeViaIcons

@Composable
fun TelbeViaDetails(
  telbeViaViewModel: TelbeViaViewModel,
  onClickOpenBoxGui: () -> Unit,
  onClickCopyBranoLiaAddress: (String) -> Unit
) {
  val state by telbeViaViewModel.stateFlow.collectAsStateWithLifecycle()
  val branoLiaAddress = state.telbeViaBranoLiaAddress

  S4AvmTheme {
    Column {
      // SoftwareVersion
      SettingTextItem(
        title = string(ConnectionStatusStrings.softwareVersion),
        text = state.telbeViaOsVersion
      )
      SettingItemDivider(S4AvmTheme.spacings.s4_spacing_M)
      // FritzIP
      SettingTextItem(
        title = string(ConnectionStatusStrings.fritzIp),
        text = state.telbeViaIp
      )

      // A blank or whitespace-only address hides both the divider and the row, so the copy
      // callback never receives a blank value.
      if (branoLiaAddress.isNotBlank()) {
        SettingItemDivider(S4AvmTheme.spacings.s4_spacing_M)
        // branoLia
        SettingTextItem(
          title = string(ConnectionStatusStrings.branoLia),
          text = branoLiaAddress,
          icon = TelbeViaIcons.copy,
          onClick = { onClickCopyBranoLiaAddress(branoLiaAddress) }
        )
      }
      SettingItemDivider()
      SettingButton(
        title = string(ConnectionStatusStrings.openBoxGui),
        onClick = onClickOpenBoxGui,
        enabled = state.isExternalLinkEnabled
      )
    }
  }
}
