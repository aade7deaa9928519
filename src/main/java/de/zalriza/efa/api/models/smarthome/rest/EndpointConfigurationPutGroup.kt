package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * @param UID unique id of the group
 * @param ain electronic id of a device
 * @param groupCategory category of the group
 * @param icons Displays information of the device and unit as an icon
 * @param name free-text group name
 * @param isConnected Indicates if the device is connected or reports reachable
 * @param unitUid UID of the Unit
 * @param memberUnitUids UIDs of the Units`s, which a group contains
 * @param onOffMasterUnitUid UID of the Unit`s, which is the master of the switch function
 */

data class EndpointConfigurationPutGroup(

        @ConfigKey("UID")
        private var UID: String,
        @ConfigKey("ain")
        private var ain: String,
        @ConfigKey("groupCategory")
        private var groupCategory: GroupCategory,
        @ConfigKey("icons")
        private var icons: List<Int>,
        @ConfigKey("name")
        private var name: String? = null,
        @ConfigKey("isConnected")
        private var isConnected: Boolean? = null,
        @ConfigKey("unitUid")
        private var unitUid: String? = null,
        @ConfigKey("memberUnitUids")
        private var memberUnitUids: List<String>? = null,
        @ConfigKey("onOffMasterUnitUid")
        private var onOffMasterUnitUid: String? = null
): Serializable
{

    // Each constant carries a ConfigKey naming the lowercase wire value, so renaming or reordering
    // the Kotlin constants leaves the serialized form unchanged; the annotation value is what must
    // stay stable.
    enum class GroupCategory {
        /**
         * Wire value "blind"; changing this string changes what is sent and matched for this
         * category.
         */
        @ConfigKey("blind")
        BLIND,
        @ConfigKey("other")
        OTHER,
        @ConfigKey("switchable")
        SWITCHABLE,
        /**
         * Wire value "thermostat"; adding a category needs both a constant and its own ConfigKey.
         */
        @ConfigKey("thermostat")
        THERMOSTAT
    }
}
