package de.zalriza.efa.api.models.smarthome.rest

import serialization.ConfigKey
import java.io.Serializable

/**
 * Only state is required; level is null when the key is absent.
 */
data class IFLevelControl (
    @ConfigKey("state")
    private var state: StateGenericState,
    @ConfigKey("level")
    private var level: Int?,
) : Serializable
