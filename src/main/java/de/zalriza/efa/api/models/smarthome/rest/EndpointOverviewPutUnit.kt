/*
 * Carries the fields of a unit for Gson to serialize. Every field is nullable except interfaces.
 * The equals, hashCode and toString methods use the same ten fields, with interfaces first and
 * then the nullable ones in one fixed order.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * With Gson's default settings, null fields are left out of the JSON written from this object. A
 * caller can set only the keys it wants to send, plus interfaces.
 */
class EndpointOverviewPutUnit(
    @field:ConfigKey("UID") private var UID: String?,
    @field:ConfigKey("ain") private var ain: String?,
    @field:ConfigKey("deviceUid") private var deviceUid: String?,
    @field:ConfigKey("groupUid") private var groupUid: String?,
    @field:ConfigKey("icons") private var icons: List<Int>?,
    @field:ConfigKey("interfaces") private var interfaces: IFPutUnitInterfaces,
    @field:ConfigKey("isConnected") private var isConnected: Boolean?,
    @field:ConfigKey("isGroupUnit") private var isGroupUnit: Boolean?,
    @field:ConfigKey("parentUid") private var parentUid: String?,
    @field:ConfigKey("unitType") private var unitType: TypeUnitType?,
) : Serializable {
    override fun toString(): String =
        "${EndpointOverviewPutUnit::class.simpleName}(interfaces=$interfaces, UID=$UID, ain=$ain, " +
                "icons=$icons, isConnected=$isConnected, unitType=$unitType, " +
                "isGroupUnit=$isGroupUnit, deviceUid=$deviceUid, parentUid=$parentUid, " +
                "groupUid=$groupUid)"

    /**
     * Null and non-null differ for every nullable field, so two instances are equal only when the
     * same set of fields is filled.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EndpointOverviewPutUnit) return false
        if (interfaces != other.interfaces) return false
        if (UID != other.UID) return false
        if (ain != other.ain) return false
        // The icons list is compared by order and length, and a null list differs from an empty
        // one.
        if (icons != other.icons) return false
        if (isConnected != other.isConnected) return false
        if (unitType != other.unitType) return false
        if (isGroupUnit != other.isGroupUnit) return false
        if (deviceUid != other.deviceUid) return false
        if (parentUid != other.parentUid) return false
        if (groupUid != other.groupUid) return false
        return true
    }

    override fun hashCode(): Int {
        // interfaces is the one non-null field, so it seeds the hash. Each later field adds 0 when
        // null.
        var result = interfaces.hashCode() * 31
        result = (result + (UID?.hashCode() ?: 0)) * 31
        result = (result + (ain?.hashCode() ?: 0)) * 31
        result = (result + (icons?.hashCode() ?: 0)) * 31
        result = (result + (isConnected?.hashCode() ?: 0)) * 31
        result = (result + (unitType?.hashCode() ?: 0)) * 31
        result = (result + (isGroupUnit?.hashCode() ?: 0)) * 31
        result = (result + (deviceUid?.hashCode() ?: 0)) * 31
        result = (result + (parentUid?.hashCode() ?: 0)) * 31
        // groupUid is added last without the trailing multiply by 31. If all nine nullable fields
        // are null, the hash is interfaces.hashCode() times 31 to the ninth power, with Int
        // overflow wrapping.
        return result + (groupUid?.hashCode() ?: 0)
    }
}
