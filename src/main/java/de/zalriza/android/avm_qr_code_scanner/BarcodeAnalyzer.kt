/*
 * Runs each camera frame through an ML Kit scanner limited to QR codes, and passes the first
 * detected code to onSuccess, or null when the frame holds none. Scanner errors go to onFailure
 * instead. The frame is closed in the completion listener, which runs after either callback, so
 * the image stays open for as long as the scanner reads it.
 */
package de.zalriza.android.avm_qr_code_scanner

import android.annotation.SuppressLint
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import kotlin.collections.firstOrNull

class BarcodeAnalyzer(
    private val onSuccess: (Barcode?) -> Unit,
    private val onFailure: (Exception) -> Unit
) : ImageAnalysis.Analyzer {

    /**
     * Other barcode formats in view are not reported, because only QR codes are requested here.
     */
    private val scannerOptions = BarcodeScannerOptions.Builder()
        .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
        .build()
    private val scanner = BarcodeScanning.getClient(scannerOptions)

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        // A frame without a media image is closed right away, so the camera keeps delivering
        // frames.
        imageProxy.image?.let { image ->
            val inputImage = InputImage.fromMediaImage(image, imageProxy.imageInfo.rotationDegrees)
            // process runs asynchronously, so closing the proxy before this task completes would
            // release an image the scanner still reads.
            scanner.process(inputImage)
                .addOnSuccessListener { barcodes -> onSuccess(barcodes.firstOrNull()) }
                .addOnFailureListener { exception -> onFailure(exception) }
                .addOnCompleteListener { imageProxy.close() }
        } ?: imageProxy.close()
    }
}
