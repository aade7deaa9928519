/*
 * Models a smart home group as carried in JSON by Gson. Identity, category, icons and member unit
 * UIDs are non-nullable, while connection state, the linked unit, the on/off master UID and the
 * available on/off units may be null.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class EndpointConfigurationGroup(
    @ConfigKey("UID")
    var UID: String,
    @ConfigKey("ain")
    var ain: String,
    @ConfigKey("name")
    var name: String,
    @ConfigKey("groupCategory")
    var groupCategory: GroupCategory,
    /* Represents the icons of a device */
    @ConfigKey("icons")
    var icons: List<Int>,
    /* The Member Units which are part of this group. */
    @ConfigKey("memberUnitUids")
    var memberUnitUids: List<String>,
    @ConfigKey("isConnected")
    var isConnected: Boolean?,
    @ConfigKey("unitUid")
    var unitUid: String?,
    @ConfigKey("unit")
    var unit: EndpointConfigurationGroupAllOfUnit?,
    @ConfigKey("onOffMasterUid")
    var onOffMasterUid: String?,
    /* All available OnOff Units. */
    @ConfigKey("availableOnOffUnits")
    var availableOnOffUnits: List<String>?
) :
    Serializable {
    /**
     * Each category is sent as its lower-case key, so BLIND travels as blind.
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
