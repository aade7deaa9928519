/*
 * Lists the three blind states that Gson reads from camelCase wire strings such as
 * "endPositionConfigured".
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey

enum class StateBlindState {
    @ConfigKey("endPositionNotConfigured") END_POSITION_NOT_CONFIGURED,
    @ConfigKey("endPositionConfigured") END_POSITION_CONFIGURED,
    @ConfigKey("unknown") UNKNOWN,
}
