/*
 * One drawable id; ScannerStrings.label is the matching text.
 */
package resources

/** Drawables of the QR code scan screen. */
object ScannerDrawables {
    val icon = R.drawable.qr_code_scan_icon
}
