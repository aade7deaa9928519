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

/**
 * Rows for the box's version and IP, plus a copyable remote address when one exists. A button
 * opens the box's web interface.
 */
@Composable
fun TelbeViaDetails(
  telbeViaViewModel: TelbeViaViewModel,
  onClickOpenBoxGui: () -> Unit,
  onClickCopyBranoLiaAddress: (String) -> Unit
) {
  val state by telbeViaViewModel.stateFlow.collectAsStateWithLifecycle()
  val branoLiaAddress = state.branoLiaAddress

  S4AvmTheme {
    Column {
      // SoftwareVersion
      SettingTextItem(
        label = string(ConnectionStatusStrings.softwareVersion),
        description = state.osVersion
      )
      SettingItemDivider(S4AvmTheme.spacings.s4_spacing_M)
      // FritzIP
      SettingTextItem(
        label = string(ConnectionStatusStrings.fritzIp),
        description = state.ipAddress
      )

      // Blank addresses hide the row and its divider together, so no divider is left hanging.
      if (branoLiaAddress.isNotBlank()) {
        SettingItemDivider(S4AvmTheme.spacings.s4_spacing_M)
        // branoLia
        SettingTextItem(
          label = string(ConnectionStatusStrings.branoLia),
          description = branoLiaAddress,
          icon = TelbeViaIcons.copy,
          onClick = { onClickCopyBranoLiaAddress(branoLiaAddress) }
        )
      }
      // Has no spacing argument, unlike the dividers above, so the button is set apart
      // differently.
      SettingItemDivider()
      SettingButton(
        title = string(ConnectionStatusStrings.openBoxGui),
        onClick = onClickOpenBoxGui,
        enabled = state.isExternalLinkEnabled
      )
    }
  }
}
