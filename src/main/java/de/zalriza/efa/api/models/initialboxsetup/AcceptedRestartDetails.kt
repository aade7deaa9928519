/*
 * Gson model of the restart values: an expected downtime figure plus a new IP address, SSID and
 * Wi-Fi password, each null when the JSON lacks it.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class AcceptedRestartDetails(
    @ConfigKey("expectedDowntimeDuration")
    var expectedDowntimeDuration: Int? = null,
    @ConfigKey("newIpAddress")
    var newIpAddress: String? = null,
    @ConfigKey("newSSID")
    var newSSID: String? = null,
    @ConfigKey("newWifiPassword")
    var newWifiPassword: String? = null,
) : Serializable
