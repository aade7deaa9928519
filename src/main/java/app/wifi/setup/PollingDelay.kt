/*
 * Holds the setup polling delay, taken from SetupDefaults and read through getDelay.
 */
package app.wifi.setup

import app.assets.SetupDefaults

object PollingDelay {
    private var delay: Int = SetupDefaults.POLLING_DELAY

    fun getDelay(): Int = delay
}
