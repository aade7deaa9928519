/*
 * Describes one unit as Gson maps it to and from JSON, carrying links such as deviceUid, groupUid
 * and parentUid along with its interfaces and unitType. The equals, hashCode and toString methods
 * share the same eleven fields. The eight non-null fields come first and the three nullable ones
 * last.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * The interfaces and unitType fields are compared and hashed through their own equals and
 * hashCode, so equality of a unit depends on those types.
 */
class EndpointOverviewMultipleUnits(
    @field:ConfigKey("UID") private var UID: String,
    @field:ConfigKey("ain") private var ain: String,
    @field:ConfigKey("deviceUid") private var deviceUid: String?,
    @field:ConfigKey("groupUid") private var groupUid: String?,
    @field:ConfigKey("icons") private var icons: List<Int>,
    @field:ConfigKey("interfaces") private var interfaces: IFUnitInterfaces,
    @field:ConfigKey("isConnected") private var isConnected: Boolean?,
    @field:ConfigKey("isGroupUnit") private var isGroupUnit: Boolean,
    @field:ConfigKey("name") private var name: String,
    @field:ConfigKey("parentUid") private var parentUid: String,
    @field:ConfigKey("unitType") private var unitType: TypeUnitType,
) : Serializable {
    override fun toString(): String =
        "${EndpointOverviewMultipleUnits::class.simpleName}(UID=$UID, ain=$ain, icons=$icons, " +
                "unitType=$unitType, isGroupUnit=$isGroupUnit, parentUid=$parentUid, name=$name, " +
                "interfaces=$interfaces, isConnected=$isConnected, deviceUid=$deviceUid, " +
                "groupUid=$groupUid)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EndpointOverviewMultipleUnits) return false
        if (UID != other.UID) return false
        if (ain != other.ain) return false
        // Icon lists must match in both order and length.
        if (icons != other.icons) return false
        if (unitType != other.unitType) return false
        if (isGroupUnit != other.isGroupUnit) return false
        if (parentUid != other.parentUid) return false
        if (name != other.name) return false
        if (interfaces != other.interfaces) return false
        // A null isConnected is not equal to false.
        if (isConnected != other.isConnected) return false
        if (deviceUid != other.deviceUid) return false
        if (groupUid != other.groupUid) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the eight non-null fields, multiplying by 31 before each addition. isGroupUnit
        // adds 1231 when true and 1237 when false.
        var result = (((((((UID.hashCode() * 31 + ain.hashCode()) * 31 + icons.hashCode()) * 31 + unitType.hashCode()) * 31 +
                isGroupUnit.hashCode()) * 31 + parentUid.hashCode()) * 31 + name.hashCode()) * 31 +
                interfaces.hashCode()) * 31
        // A null isConnected, deviceUid or groupUid adds 0. With all three null, the result is the
        // eight-field fold times 31 cubed.
        result = (result + (isConnected?.hashCode() ?: 0)) * 31
        result = (result + (deviceUid?.hashCode() ?: 0)) * 31
        return result + (groupUid?.hashCode() ?: 0)
    }
}
