/*
 * Request body for starting a subscription, built by naming only the fields a call needs.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Every property defaults to null, and Gson skips null fields unless serializeNulls is on. Only
 * the arguments passed therefore appear in the JSON.
 */
data class EndpointStartSubscription(
    @field:ConfigKey("serial")
    private val serial: String? = null,
    @field:ConfigKey("triggerDect")
    private val triggerDect: Boolean? = null,
    @field:ConfigKey("triggerZigbee")
    private val triggerZigbee: Boolean? = null,
    @field:ConfigKey("triggerResubscription")
    private val triggerResubscription: Boolean? = null
) : Serializable
