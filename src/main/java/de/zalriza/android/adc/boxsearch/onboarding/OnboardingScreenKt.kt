/*
 * Shows one onboarding screen for the setup step that BoxSearchViewModel reports: an info screen
 * that offers the scan, the camera QR scanner, or the processing view driven by
 * OnboardingViewModel. Moving between the first two steps goes through calls back into
 * BoxSearchViewModel (startQrCodeScan, showConnectToWifi). A successful scan and the end of the
 * processing animations are passed to the caller through onQrCodeScanned and
 * onAnimationsCompleted.
 */
package de.zalriza.android.adc.boxsearch.onboarding

import resources.Strings
import boxsearch.BoxSearchViewModel
import de.zalriza.android.fundamentals.logger.FileLogger as Logger
import app.analytics.events.BoxSetupEvents
import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import de.zalriza.android.avm_qr_code_scanner.QrCodeScannerCameraScreen
import de.zalriza.android.avm_qr_code_scanner.WifiQrPayload

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun OnboardingScreen(
    boxSearchViewModel: BoxSearchViewModel,
    onboardingViewModel: OnboardingViewModel,
    onQrCodeScanned: (WifiQrPayload) -> Unit,
    onOpenWifiSettings: () -> Unit,
    onClose: () -> Unit,
    onAnimationsCompleted: () -> Unit
) {
    // Collected with lifecycle awareness, so each step change recomposes this function and runs
    // the when below again.
    val setupStep: BoxSearchViewModel.SetupStep by boxSearchViewModel.screenState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    when (setupStep) {
        BoxSearchViewModel.SetupStep.CONNECT_TO_WIFI -> {
            // This call runs during composition, so each recomposition of this branch sets
            // OnboardingViewModel's step back to PROCESS_QR_CODE_DATA, ready for the next scan.
            onboardingViewModel.showQrCodeProcessing()
            ConnectToWiFiInfoScreen(
                onStartScan = {
                    Logger.log("OnboardingScreen", "onStartScan")
                    BoxSetupEvents.logQrScanStarted()
                    boxSearchViewModel.startQrCodeScan()
                },
                onOpenWifiSettings = onOpenWifiSettings,
                onClose = onClose,
            )
        }

        BoxSearchViewModel.SetupStep.QR_CODE_SCAN ->
            QrCodeScannerCameraScreen(
                title = context.getString(Strings.qr_code_scan_title),
                description = context.getString(Strings.qr_code_scan_description),
                onScanSuccess = { avmQrCodeContent ->
                    BoxSetupEvents.logQrScanSuccess(
                        avmQrCodeContent.wifiSsid,
                        avmQrCodeContent.wifiPassword,
                        avmQrCodeContent.telbeViaPassword,
                        avmQrCodeContent.articleNumber,
                        avmQrCodeContent.articleNumber,
                    )
                    onQrCodeScanned(avmQrCodeContent)
                },
                onScanError = {
                    BoxSetupEvents.logQrScanFailed()
                },
                onScanClosed = {
                    BoxSetupEvents.logQrScanAborted()
                    boxSearchViewModel.showConnectToWifi()
                },
            )

        BoxSearchViewModel.SetupStep.PROCESS_QR_CODE_DATA -> {
            Logger.log("OnboardingScreen", "onStartProcessing")
            ProcessQrCodeScan(
                viewModel = onboardingViewModel,
                onAnimationsCompleted = onAnimationsCompleted,
            )
        }
    }
}
