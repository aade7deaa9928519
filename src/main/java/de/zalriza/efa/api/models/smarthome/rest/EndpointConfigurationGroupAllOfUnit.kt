package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Unit embedded in a group; unlike the group's own fields, isConnected, parentUid and interfaces
 * are required here, while device, group, timer and statistics may be null.
 */
data class EndpointConfigurationGroupAllOfUnit(
    /* Unique Identifier of a Unit */
    @ConfigKey("UID")
    var UID: String,
    @ConfigKey("ain")
    var ain: String,
    /* Represents the icons of a unit. */
    @ConfigKey("icons")
    var icons: List<Int>,
    @ConfigKey("isConnected")
    var isConnected: Boolean,
    @ConfigKey("unitType")
    var unitType: TypeUnitType,
    /* Indicates whether this entity is a group unit or not. */
    @ConfigKey("isGroupUnit")
    var isGroupUnit: Boolean,
    @ConfigKey("parentUid")
    var parentUid: String,
    /* Represents the name of a unit */
    @ConfigKey("name")
    var name: String,
    /* Specifies all different Unit Interfaces */
    @ConfigKey("interfaces")
    var interfaces: IFUnitInterfacesConfig,
    @ConfigKey("deviceUid")
    var deviceUid: String?,
    @ConfigKey("groupUid")
    var groupUid: String?,
    @ConfigKey("timer")
    var timer: HelperUnitTimer?,
    @ConfigKey("statistics")
    var statistics: HelperStatisticsUnit?
) :
    Serializable
