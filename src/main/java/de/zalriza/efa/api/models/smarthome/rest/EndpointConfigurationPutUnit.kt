package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * @param UID unique id of the actor.
 * @param ain electronic id of a device.
 * @param icons Displays information of the device and unit as an icon.
 * @param isConnected Indicates if the device is connected or reports reachable
 * @param isGroupUnit Indicates if the unit is a group.
 * @param deviceUid UID of the device, to which the HomeAutomationUnit is assigned.
 * @param parentUid UID of the parental unit, which a group can have.
 * @param groupUid UID of the group, which a unit can be assigned to.
 * @param name free-text unit name
 */

data class EndpointConfigurationPutUnit(

        @ConfigKey("UID")
        val UID: String? = null,
        @ConfigKey("ain")
        val ain: String? = null,
        @ConfigKey("icons")
        val icons: List<Int>? = null,
        @ConfigKey("isConnected")
        val isConnected: Boolean? = null,
        @ConfigKey("unitType")
        val unitType: TypeUnitType? = null,
        @ConfigKey("isGroupUnit")
        val isGroupUnit: Boolean? = null,
        @ConfigKey("deviceUid")
        val deviceUid: String? = null,
        @ConfigKey("parentUid")
        val parentUid: String? = null,
        @ConfigKey("groupUid")
        val groupUid: String? = null,
        @ConfigKey("name")
        val name: String? = null,
        @ConfigKey("timer")
        val timer: HelperUnitTimer? = null,
        @ConfigKey("interfaces")
        val interfaces: IFUnitInterfacesConfig? = null
): Serializable
{

}
