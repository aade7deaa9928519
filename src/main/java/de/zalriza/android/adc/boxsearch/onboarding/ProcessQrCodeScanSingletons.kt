/*
 * Holds one composable lambda that shows the process QR code scan title string as a top bar title.
 */
package de.zalriza.android.adc.boxsearch.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import resources.R

import topbar.TopBarTitle

object ProcessQrCodeScanSingletons {
    internal val lambda_1: @Composable () -> Unit = {
        TopBarTitle(stringResource(R.string.process_qr_code_scan_title))
    }
}
