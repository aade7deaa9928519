/*
 * Pairs a serial string with its resetCode for Gson mapping. Both fields are required and
 * non-null.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class EndpointResetCode(
    @field:ConfigKey("serial")
    private var serial: String,
    @field:ConfigKey("resetCode")
    private var resetCode: String
): Serializable
