/*
 * Renders an error screen, inside the app theme and a wizard scaffold, saying that a Wi-Fi network
 * already exists. It offers one full-width primary button that calls onOpenWifiSettings. The SSID,
 * when present, is quoted and inserted into the message, and the caller decides what the button
 * does.
 */
package wifisettings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.theme2.S4AvmTheme
import appres.R
import de.zalriza.android.adc.fds.molecules.controls.button.FdsButton
import de.zalriza.android.adc.fds.molecules.controls.button.FdsButtonVariant
import textviews.FdsBody1Regular
import textviews.FdsH3SemiBold
import wizard.wizardScreenScaffold

/**
 * Screen telling the user that the Wi-Fi network [wifiSsid] already exists, with a button that
 * opens the Wi-Fi settings.
 */
@Composable
fun WifiAlreadyExistsScreen(wifiSsid: String?, onOpenWifiSettings: () -> Unit) {
  // The scaffold shows no back or close button, so the settings button is the only way on.
  S4AvmTheme {
    wizardScreenScaffold(
        showBackButton = false,
        showCloseButton = false,
    ) {
      // Vertical scrolling lets the user reach the button when the text is taller than the screen.
      Column(
          modifier =
              Modifier.padding(horizontal = S4AvmTheme.spacings.s4_spacing_M)
                  .padding(bottom = S4AvmTheme.spacings.s4_spacing_M)
                  .verticalScroll(rememberScrollState())) {
        FdsH3SemiBold(
            text = stringResource(R.string.err_wifi_already_in_use),
        )
        // With wifiSsid Home, the message argument is Home wrapped in double quotes; a null SSID
        // passes an empty string.
        FdsBody1Regular(
            text =
                stringResource(
                    R.string.err_wifi_already_in_use_message,
                    wifiSsid?.let { "\"" + it + "\"" } ?: ""),
        )
        Spacer(modifier = Modifier.size(S4AvmTheme.spacings.s4_spacing_M))
        FdsButton(
            onClick = { onOpenWifiSettings() },
            text = stringResource(R.string.err_into_wifi_settings),
            variant = FdsButtonVariant.PRIMARY,
            modifier = Modifier.fillMaxWidth(),
        )
      }
    }
  }
}
