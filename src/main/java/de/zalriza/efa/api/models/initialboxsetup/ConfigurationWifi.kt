/*
 * Serializable Wi-Fi step model: a required setup state with an optional network name and
 * password, each null when not supplied.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class ConfigurationWifi(
    @c_2("setupState")
    var setupState: SetupState,

    /**
     * SSID of the wireless network
     */
    @c_2("ssid")
    var ssid: String? = null,

    @c_2("password")
    var password: String? = null
) : Serializable
