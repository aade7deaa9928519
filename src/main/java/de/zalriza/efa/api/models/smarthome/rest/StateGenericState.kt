/*
 * Gson maps the wire strings "valid", "unknown" and "notConnected" to these generic states.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey

enum class StateGenericState {
    @ConfigKey("valid") VALID,
    @ConfigKey("unknown") UNKNOWN,
    @ConfigKey("notConnected") NOT_CONNECTED,
}
