/*
 * Draws a Material top app bar that holds only a title, the QR code scan title string from the
 * resources module.
 */
package de.zalriza.android.adc.boxsearch.onboarding

import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import resources.R

/**
 * The top bar of the QR code processing step, titled with the step's name.
 */
@Composable
fun DefaultTwoActionAppBar() {
    TopAppBar(title = { Text(stringResource(R.string.process_qr_code_scan_title)) })
}
