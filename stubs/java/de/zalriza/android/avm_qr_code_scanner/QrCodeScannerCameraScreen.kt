package de.zalriza.android.avm_qr_code_scanner

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Stand-in for the camera QR code scanner (the camera is a device that is not rebuilt here): it
 * shows the scan step's title and description and a button that closes the scan. No code is read,
 * so [onScanSuccess] and [onScanError] are called only by a real scanner.
 */
@Composable
fun QrCodeScannerCameraScreen(
    title: String,
    description: String,
    onScanSuccess: (WifiQrPayload) -> Unit,
    onScanError: () -> Unit,
    onScanClosed: () -> Unit,
) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text(title)
        Text(description)
        Button(onClick = onScanClosed) { Text(stringResource(android.R.string.cancel)) }
    }
}
