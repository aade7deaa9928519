/*
 * Gson model of one radio base entry, identified by its serial, with three capability flags.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * activeSubscriptionUid is the only nullable field, so a base with no active subscription can hold
 * null there.
 */
data class EndpointRadioBases(
    @field:ConfigKey("serial")
    private var serial: String,
    @field:ConfigKey("isZigbeeAvailable")
    private var isZigbeeAvailable: Boolean,
    @field:ConfigKey("isDectAvailable")
    private var isDectAvailable: Boolean,
    @field:ConfigKey("isSmarthomeMaster")
    private var isSmarthomeMaster: Boolean,
    @field:ConfigKey("activeSubscriptionUid")
    private var activeSubscriptionUid: String?
): Serializable
