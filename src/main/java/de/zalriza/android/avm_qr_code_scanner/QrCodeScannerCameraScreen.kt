/*
 * Runs a CameraX preview with barcode analysis in Compose, and turns the first Wi-Fi QR code read
 * into a WifiQrPayload. Every read text, whether from the camera or from SCANNED_TEXT_PROPERTY,
 * passes through one remembered onText callback. That callback posts to the main thread and parses
 * the text with parseWifiQrCode. It reports success once and an error for every other read before
 * that. bindCamera gets the camera provider and binds preview and analysis to the screen's
 * lifecycle owner, and failures there are only logged.
 */
package de.zalriza.android.avm_qr_code_scanner

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.theme2.S4AvmTheme
import de.zalriza.android.fundamentals.logger.FileLogger

/**
 * The text that the camera would have read, for a run without a camera (under Robolectric there
 * is none, and ML Kit's decoder has no native library): the screen reads it as the analyzer's code.
 */
const val SCANNED_TEXT_PROPERTY = "qrscan.text"

/**
 * The camera's preview with the QR code analysis: the first Wi-Fi QR code that is read goes to
 * [onScanSuccess] as its [WifiQrPayload]; any other code goes to [onScanError] and the scan goes on.
 */
@Composable
fun QrCodeScannerCameraScreen(
    title: String,
    description: String,
    onScanSuccess: (WifiQrPayload) -> Unit,
    onScanError: () -> Unit,
    onScanClosed: () -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // onText below is remembered once, so it reads the callbacks through these states and always
    // calls the latest ones passed in, not those of the first composition.
    val onSuccess by rememberUpdatedState(onScanSuccess)
    val onError by rememberUpdatedState(onScanError)
    // Remembered without keys, so one callback and one done flag last as long as this screen stays
    // composed.
    val onText: (String?) -> Unit = remember {
        var done = false
        // done is only read and written inside posts to this main-thread handler, so two codes
        // read close together cannot both report success.
        val main = Handler(Looper.getMainLooper())
        // the screen's callbacks run on the main thread, after the frame that read the code
        val read: (String?) -> Unit = { text ->
            main.post {
                // A null text, or one that is no usable Wi-Fi code, gives null and so leads to
                // onError.
                val payload = text?.let(::parseWifiQrCode)
                // done is checked first, so after a success neither success nor error is reported
                // again.
                when {
                    done -> {}
                    payload != null -> { done = true; onSuccess(payload) }
                    else -> onError()
                }
            }
        }
        read
    }
    S4AvmTheme { Box(modifier = Modifier.fillMaxSize()) {
        // The factory runs once when the view is created, so the camera is bound once per
        // PreviewView, not on every recomposition.
        AndroidView(
            factory = { context -> PreviewView(context).also { bindCamera(context, lifecycleOwner, it, onText) } },
            modifier = Modifier.fillMaxSize(),
        )
        Column(modifier = Modifier.padding(16.dp)) {
            Text(title)
            Text(description)
        }
        // Closing only calls onScanClosed; the camera stays bound to lifecycleOwner and is
        // released with its lifecycle.
        IconButton(onClick = onScanClosed, modifier = Modifier.align(Alignment.TopEnd)) { CameraScreenComposables.iconVectorLambda() }
        // visible is always true, so the label is always shown.
        AnimatedVisibility(visible = true, modifier = Modifier.align(Alignment.BottomCenter), content = CameraScreenComposables.animatedLabelLambda)
    } }
    // Runs once after the first composition. A set property goes through onText just as a camera
    // read would, so the same done rule applies; without the property nothing happens.
    LaunchedEffect(Unit) { System.getProperty(SCANNED_TEXT_PROPERTY)?.let(onText) }
}

private fun bindCamera(context: Context, lifecycleOwner: LifecycleOwner, previewView: PreviewView, onText: (String?) -> Unit) {
    val future = try {
        // getInstance can throw IllegalStateException; the screen then never reads a code from the
        // camera.
        ProcessCameraProvider.getInstance(context)
    } catch (e: IllegalStateException) {
        FileLogger.logErrorWithThrowable(TAG, "no camera", e)
        return
    }
    // Runs on the main thread once the provider is ready; any failure in building or binding is
    // caught below and only logged.
    future.addListener({
        try {
            val preview = Preview.Builder().build().also { it.setSurfaceProvider(previewView.surfaceProvider) }
            // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy, so it always
            // works on the newest frame.
            val analysis = ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
            // A null barcode is skipped. A barcode whose rawValue is null reaches onText as null
            // and is reported as an error.
            analysis.setAnalyzer(ContextCompat.getMainExecutor(context), BarcodeAnalyzer(
                onSuccess = { barcode -> barcode?.let { onText(it.rawValue) } },
                onFailure = { FileLogger.logErrorWithThrowable(TAG, "analysis failed", it) },
            ))
            future.get().run {
                // Unbinding first clears use cases bound by any earlier call, such as one for a
                // recreated view, before the new pair is bound.
                unbindAll()
                // Only the back camera is used; without one, binding throws and the catch below
                // logs it.
                bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
            }
        } catch (e: Exception) {
            FileLogger.logErrorWithThrowable(TAG, "no camera", e)
        }
    }, ContextCompat.getMainExecutor(context))
}

private const val TAG = "QrCodeScanner"

/**
 * A Wi-Fi QR code's fields (`WIFI:T:<type>;S:<ssid>;P:<password>;;`, `\` escaping `;`, `,`, `:`
 * and `\`), with the router's own fields beside them: `R:` its password and `A:` its article
 * number. Null when the text is no Wi-Fi QR code or names no usable network.
 */
fun parseWifiQrCode(text: String): WifiQrPayload? {
    // The prefix check is case-sensitive, so text starting with "wifi:" gives null.
    if (!text.startsWith("WIFI:")) return null
    val fields = mutableMapOf<String, String>()
    var key: String? = null
    val value = StringBuilder()
    var escaped = false
    // Skips the five characters of "WIFI:".
    for (c in text.substring(5)) {
        // The first unescaped ':' of a field ends its key, and later ones stay in the value. For
        // example, WIFI:S:My\;Net;P:a:b;; gives S = My;Net and P = a:b. The final ';' has no key
        // and stores nothing, a field without ':' is dropped, and text after the last ';' is lost.
        when {
            escaped -> { value.append(c); escaped = false }
            // A trailing backslash only sets the flag, so it adds nothing.
            c == '\\' -> escaped = true
            c == ':' && key == null -> { key = value.toString(); value.clear() }
            // putIfAbsent keeps the first value of a repeated key: S:A;S:B; gives S = A.
            c == ';' -> { key?.let { fields.putIfAbsent(it, value.toString()) }; key = null; value.clear() }
            else -> value.append(c)
        }
    }
    // An empty type or SSID counts as missing, while the password, R and A fields keep an empty
    // value as it is.
    val payload = WifiQrPayload(
        wifiType = fields["T"]?.takeIf { it.isNotEmpty() },
        wifiSsid = fields["S"]?.takeIf { it.isNotEmpty() },
        wifiPassword = fields["P"],
        telbeViaPassword = fields["R"],
        articleNumber = fields["A"],
    )
    return payload.takeIf { it.validWifi }
}
