/*
 * Holds three raw resource ids of animations; despite their names, none is a delay or an asset id,
 * and each is passed where a raw resource is expected.
 */
package app.assets

import de.zalriza.android.fritzapp.R

/**
 * Animation resources of the set-up screens: the connect-to-device animation with its markers
 * (SetupProgressState), the pulse shown while waiting for the Wi-Fi connection (PollingDelay) and
 * the small progress circle shown while a scanned code is processed (RetryDelay).
 */
object SetupDefaults {
    val ASSET_ID = R.raw.anim_process_qr_code_scan
    val POLLING_DELAY = R.raw.anim_device_pulse
    val RETRY_DELAY = R.raw.anim_progress_circular
}
