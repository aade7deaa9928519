/*
 * Reports box-setup QR scan events to a tracker kept in a shared field by setTracker. Each log
 * method sends a fixed event name and throws IllegalStateException while no tracker is set,
 * because the null safe call falls through to the elvis branch, so setTracker must run first.
 */
package app.analytics.events

object BoxSetupEvents {
    private var tracker: EventTracker? = null

    fun setTracker(tracker: EventTracker) {
        this.tracker = tracker
    }

    fun logQrScanAborted() = tracker?.track("initial_box_setup_qr_scan_aborted")
        ?: throw IllegalStateException("Call initialize() first!")

    fun logQrScanFailed() = tracker?.track("initial_box_setup_qr_scan_failed")
        ?: throw IllegalStateException("Call initialize() first!")

    fun logQrScanStarted() = tracker?.track("initial_box_setup_qr_scan_started")
        ?: throw IllegalStateException("Call initialize() first!")

    /**
     * Only whether each of the first four values is non-null and non-blank is sent, as a boolean;
     * avmArticleNr is sent as text, with null sent as an empty string.
     */
    fun logQrScanSuccess(
        wifiSsidIncluded: String?,
        wifiPasswordIncluded: String?,
        telbeViaPasswordIncluded: String?,
        avmArticleNrIncluded: String?,
        avmArticleNr: String?
    ) = tracker?.track(
        "initial_box_setup_qr_scan_success",
        "wifi_ssid_included" to !wifiSsidIncluded.isNullOrBlank(),
        "wifi_password_included" to !wifiPasswordIncluded.isNullOrBlank(),
        "telbevia_password_included" to !telbeViaPasswordIncluded.isNullOrBlank(),
        "avm_articlenr_included" to !avmArticleNrIncluded.isNullOrBlank(),
        "avm_articlenr" to (avmArticleNr ?: "")
    ) ?: throw IllegalStateException("Call initialize() first!")
}
