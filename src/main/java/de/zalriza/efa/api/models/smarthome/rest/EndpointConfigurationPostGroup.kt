/*
 * Holds one device group as a Gson-mapped request body: its identifiers, name, category, icon
 * numbers and the UIDs of its member units.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class EndpointConfigurationPostGroup(
    @field:ConfigKey("UID")
    var UID: String,
    @field:ConfigKey("ain")
    var ain: String,
    @field:ConfigKey("name")
    var name: String,
    @field:ConfigKey("groupCategory")
    var groupCategory: GroupCategory,
    @field:ConfigKey("icons")
    var icons: List<Int>,
    @field:ConfigKey("memberUnitUids")
    var memberUnitUids: List<String>,
    @field:ConfigKey("isConnected")
    var isConnected: Boolean?,
    @field:ConfigKey("unitUid")
    var unitUid: String?
) : Serializable {
    /**
     * Gson maps each constant to its lowercase key, so "thermostat" becomes THERMOSTAT, and a
     * string not listed decodes to null.
     */
    enum class GroupCategory {
        @ConfigKey("blind")
        BLIND,
        @ConfigKey("other")
        OTHER,
        @ConfigKey("switchable")
        SWITCHABLE,
        @ConfigKey("thermostat")
        THERMOSTAT
    }
}
