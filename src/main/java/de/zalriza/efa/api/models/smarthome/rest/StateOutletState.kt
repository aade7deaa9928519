/*
 * Gson maps "valid", "overcurrent" and "relayStuck" to these outlet states when reading and
 * writing.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey

enum class StateOutletState {
    @ConfigKey("valid") VALID,
    @ConfigKey("overcurrent") OVERCURRENT,
    @ConfigKey("relayStuck") RELAY_STUCK,
}
