package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Current status of the switch off mode
 */
data class HelperSpecialModeThermostat(

    @ConfigKey("enabled")
    val enabled: Boolean? = null,

    @ConfigKey("endTime")
    val endTime: Int? = null

) : Serializable
