package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * @param UID unique id of the actor
 * @param ain electronic id of a device
 * @param icons Displays information of the device and unit as an icon
 * @param isConnected Indicates if the device is connected or reports reachable
 * @param isGroupUnit Indicates if the unit is a group.
 * @param parentUid UID of the parental unit, which a group can have.
 * @param name free-text unit name
 * @param deviceUid UID of the device, to which the HomeAutomationUnit is assigned.
 * @param groupUid UID of the group, which a unit can be assigned to.
 */

data class EndpointConfigurationUnit(

        @ConfigKey("UID")
        private var UID: String,
        @ConfigKey("ain")
        private var ain: String,
        @ConfigKey("icons")
        private var icons: List<Int>,
        @ConfigKey("isConnected")
        private var isConnected: Boolean,
        @ConfigKey("unitType")
        private var unitType: TypeUnitType,
        @ConfigKey("isGroupUnit")
        private var isGroupUnit: Boolean,
        @ConfigKey("parentUid")
        private var parentUid: String,
        @ConfigKey("name")
        private var name: String,
        @ConfigKey("interfaces")
        private var interfaces: IFUnitInterfacesConfig,
        @ConfigKey("deviceUid")
        private var deviceUid: String? = null,
        @ConfigKey("groupUid")
        private var groupUid: String? = null,
        @ConfigKey("timer")
        private var timer: HelperUnitTimer? = null,
        @ConfigKey("statistics")
        private var statistics: HelperStatisticsUnit? = null
): Serializable
{

}
