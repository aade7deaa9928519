/*
 * Maps one unit entry from JSON with Gson, each private field taking the key given in its
 * ConfigKey annotation. unitType, interfaces, timer and statistics are nested values that Gson
 * decodes through their own types.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Eight fields are non-null and the final five nullable. isConnected, deviceUid, groupUid, timer
 * and statistics may therefore be absent or null in the JSON.
 */
data class EndpointOverviewSingleUnit(
    @field:ConfigKey("UID")
    private var UID: String,
    @field:ConfigKey("ain")
    private var ain: String,
    @field:ConfigKey("icons")
    private var icons: List<Int>,
    @field:ConfigKey("unitType")
    private var unitType: TypeUnitType,
    @field:ConfigKey("isGroupUnit")
    private var isGroupUnit: Boolean,
    @field:ConfigKey("parentUid")
    private var parentUid: String,
    @field:ConfigKey("name")
    private var name: String,
    @field:ConfigKey("interfaces")
    private var interfaces: IFUnitInterfaces,
    @field:ConfigKey("isConnected")
    private var isConnected: Boolean?,
    @field:ConfigKey("deviceUid")
    private var deviceUid: String?,
    @field:ConfigKey("groupUid")
    private var groupUid: String?,
    @field:ConfigKey("timer")
    private var timer: HelperUnitTimer?,
    @field:ConfigKey("statistics")
    private var statistics: HelperStatisticsUnit?
): Serializable
