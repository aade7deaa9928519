/*
 * Gson model of a level control: its required generic state and the current level as a nullable
 * Int.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class IFLevelControl (
    @ConfigKey("state")
    private var state: StateGenericState,
    @ConfigKey("level")
    private var level: Int?,
) : Serializable
