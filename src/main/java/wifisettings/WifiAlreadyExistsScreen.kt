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
import app.theme2.AppTheme
import appres.R
import de.zalriza.android.adc.fds.molecules.controls.button.FdsButton
import de.zalriza.android.adc.fds.molecules.controls.button.FdsButtonVariant
import textviews.FdsBody1Text
import textviews.FdsH3SemiBoldText
import wizard.wizardScreenScaffold

/**
 * Screen telling the user that the Wi-Fi network [wifiSsid] already exists, with a button that
 * opens the Wi-Fi settings.
 */
@Composable
fun WifiAlreadyExistsScreen(wifiSsid: String?, onOpenWifiSettings: () -> Unit) {
  // The scaffold shows no back, close or bottom bar, so the settings button is the only way on.
  AppTheme {
    wizardScreenScaffold(
        showBackButton = false,
        showCloseButton = false,
        showsScrollIndicator = false,
        showBottomBar = false,
    ) {
      Column(
          modifier =
              Modifier.padding(horizontal = AppTheme.spacings.standard)
                  .padding(bottom = AppTheme.spacings.standard)
                  .verticalScroll(rememberScrollState())) {
        FdsH3SemiBoldText(
            text = stringResource(R.string.err_wifi_already_in_use),
            selectable = false,
        )
        FdsBody1Text(
            text =
                stringResource(
                    R.string.err_wifi_already_in_use_message,
                    wifiSsid?.let { "\"" + it + "\"" } ?: ""),
        )
        Spacer(modifier = Modifier.size(AppTheme.spacings.standard))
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
