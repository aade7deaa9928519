package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Settings for automatically turning off the device in standby mode
 */
data class HelperStandbyAutoTurnOff(

    @ConfigKey("enabled")
    var enabled: Boolean,

    @ConfigKey("powerThreshold")
    var powerThreshold: Int?,

    @ConfigKey("duration")
    var duration: Int?,

) : Serializable
