/*
 * Gson model for one trigger entry: UID, ain and name strings plus the enabled flag, all non-null
 * and private.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class EndpointOverviewTrigger(
    @field:ConfigKey("UID")
    private var UID: String,
    @field:ConfigKey("ain")
    private var ain: String,
    @field:ConfigKey("name")
    private var name: String,
    @field:ConfigKey("enabled")
    private var enabled: Boolean
): Serializable
