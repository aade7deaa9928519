/*
 * Gson model of a blind's status: a required generic state plus an optional blind state and blind
 * action, each bound to its same-named JSON key.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class IFBlindOverview(
    @ConfigKey("state")
    private var state: StateGenericState,
    @ConfigKey("blindState")
    private var blindState: StateBlindState?,
    @ConfigKey("blindAction")
    private var blindAction: HelperBlindAction?
): Serializable
