/*
 * One string id, paired with ScannerDrawables.icon on the scan screen.
 */
package resources

/** Strings of the QR code scan screen. */
object ScannerStrings {
    val label = R.string.qr_code_scan_label
}
