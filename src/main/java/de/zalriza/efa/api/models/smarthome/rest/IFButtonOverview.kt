/*
 * Gson model of a button's live status: its required generic state and the time of its last event,
 * kept as a nullable Int.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class IFButtonOverview(
    @ConfigKey("state")
    private var state: StateGenericState,
    @ConfigKey("lastEventTime")
    private var lastEventTime: Int?,
) : Serializable
