/*
 * Models one device entry as Gson maps it to and from JSON, using the ConfigKey alias of
 * SerializedName on every field. Two nested enums turn the lowercase JSON strings for batteryState
 * and productCategory into constants. equals, hashCode and toString all walk the same twenty-three
 * fields in the same order: the thirteen non-null ones first, then the ten nullable ones.
 * Instances parsed from identical JSON therefore compare equal and share a hash.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Each parameter is a private var, so its backing field carries the ConfigKey name that Gson uses.
 * Nullable types mark keys whose value may be absent or null. The nested types HelperPushMail, and
 * the list contents, take part in equality through their own equals.
 */
class EndpointOverviewMultipleDevices(
    @field:ConfigKey("UID") private var UID: String,
    @field:ConfigKey("ain") private var ain: String,
    @field:ConfigKey("batteryState") private var batteryState: BatteryState,
    @field:ConfigKey("batteryValue") private var batteryValue: Int?,
    @field:ConfigKey("firmwareVersion") private var firmwareVersion: String,
    @field:ConfigKey("hardwareModelId") private var hardwareModelId: String?,
    @field:ConfigKey("icons") private var icons: List<Int>,
    @field:ConfigKey("isBatteryLow") private var isBatteryLow: Boolean?,
    @field:ConfigKey("isBatteryPowered") private var isBatteryPowered: Boolean?,
    @field:ConfigKey("isConnected") private var isConnected: Boolean,
    @field:ConfigKey("isDeviceDeletable") private var isDeviceDeletable: Boolean?,
    @field:ConfigKey("isDeviceSubscribedLocally") private var isDeviceSubscribedLocally: Boolean,
    @field:ConfigKey("isExternallyPowered") private var isExternallyPowered: Boolean?,
    @field:ConfigKey("isUpdateAvailable") private var isUpdateAvailable: Boolean?,
    @field:ConfigKey("isZigbeeDevice") private var isZigbeeDevice: Boolean,
    @field:ConfigKey("lastConnectionTime") private var lastConnectionTime: Int?,
    @field:ConfigKey("manufacturer") private var manufacturer: String,
    @field:ConfigKey("name") private var name: String,
    @field:ConfigKey("productCategory") private var productCategory: ProductCategory,
    @field:ConfigKey("productName") private var productName: String,
    @field:ConfigKey("pushMail") private var pushMail: HelperPushMail?,
    @field:ConfigKey("radioBaseSerial") private var radioBaseSerial: String?,
    @field:ConfigKey("unitUids") private var unitUids: List<String>,
) : Serializable {
    // Maps the JSON strings "known" and "unknown". Any other string becomes null after Gson parses
    // it.
    enum class BatteryState {
        @ConfigKey("known")
        KNOWN,

        @ConfigKey("unknown")
        UNKNOWN,
    }

    // Seven constants, each matched by its lowercase ConfigKey name. An unlisted category string
    // parses to null, not to OTHER.
    enum class ProductCategory {
        @ConfigKey("blind")
        BLIND,

        @ConfigKey("control")
        CONTROL,

        @ConfigKey("lamp")
        LAMP,

        @ConfigKey("other")
        OTHER,

        @ConfigKey("sensor")
        SENSOR,

        @ConfigKey("socket")
        SOCKET,

        @ConfigKey("thermostat")
        THERMOSTAT,
    }

    // The fields are printed in the order equals uses, not in constructor order, which makes the
    // output easy to compare with an equality check. A null nullable field shows as the text null.
    override fun toString(): String =
        "${EndpointOverviewMultipleDevices::class.simpleName}(UID=$UID, ain=$ain, " +
                "name=$name, productName=$productName, " +
                "manufacturer=$manufacturer, isZigbeeDevice=$isZigbeeDevice, " +
                "firmwareVersion=$firmwareVersion, productCategory=$productCategory, " +
                "icons=$icons, unitUids=$unitUids, " +
                "isConnected=$isConnected, batteryState=$batteryState, " +
                "isDeviceSubscribedLocally=$isDeviceSubscribedLocally, hardwareModelId=$hardwareModelId, " +
                "lastConnectionTime=$lastConnectionTime, " +
                "batteryValue=$batteryValue, isBatteryLow=$isBatteryLow, " +
                "isExternallyPowered=$isExternallyPowered, isBatteryPowered=$isBatteryPowered, " +
                "radioBaseSerial=$radioBaseSerial, " +
                "isDeviceDeletable=$isDeviceDeletable, isUpdateAvailable=$isUpdateAvailable, " +
                "pushMail=$pushMail)"

    // Returns false at the first differing field, so the cheap String and Boolean checks run
    // before the list and nested-object comparisons.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Kotlin classes are final by default, so this type check accepts only another
        // EndpointOverviewMultipleDevices.
        if (other !is EndpointOverviewMultipleDevices) return false
        if (UID != other.UID) return false
        if (ain != other.ain) return false
        if (name != other.name) return false
        if (productName != other.productName) return false
        if (manufacturer != other.manufacturer) return false
        if (isZigbeeDevice != other.isZigbeeDevice) return false
        if (firmwareVersion != other.firmwareVersion) return false
        if (productCategory != other.productCategory) return false
        // Both list comparisons depend on order and length. A device whose unitUids come back in a
        // different order is not equal.
        if (icons != other.icons) return false
        if (unitUids != other.unitUids) return false
        if (isConnected != other.isConnected) return false
        if (batteryState != other.batteryState) return false
        if (isDeviceSubscribedLocally != other.isDeviceSubscribedLocally) return false
        if (hardwareModelId != other.hardwareModelId) return false
        // Compared as boxed Int? values with ==, so null equals only null, and 0 differs from
        // null.
        if (lastConnectionTime != other.lastConnectionTime) return false
        if (batteryValue != other.batteryValue) return false
        if (isBatteryLow != other.isBatteryLow) return false
        if (isExternallyPowered != other.isExternallyPowered) return false
        if (isBatteryPowered != other.isBatteryPowered) return false
        if (radioBaseSerial != other.radioBaseSerial) return false
        if (isDeviceDeletable != other.isDeviceDeletable) return false
        if (isUpdateAvailable != other.isUpdateAvailable) return false
        if (pushMail != other.pushMail) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the thirteen non-null fields with the factor 31. Boolean fields contribute 1231
        // for true and 1237 for false, so isZigbeeDevice alone changes the sum.
        var result = ((((((((((((UID.hashCode() * 31 + ain.hashCode()) * 31 + name.hashCode()) * 31 + productName.hashCode()) *
                31 + manufacturer.hashCode()) * 31 + isZigbeeDevice.hashCode()) * 31 +
                firmwareVersion.hashCode()) * 31 + productCategory.hashCode()) * 31 + icons.hashCode()) * 31 +
                unitUids.hashCode()) * 31 + isConnected.hashCode()) * 31 + batteryState.hashCode()) * 31 +
                isDeviceSubscribedLocally.hashCode()) * 31
        // Each nullable field adds 0 when null and is then multiplied by 31. This keeps a null in
        // one position from hashing the same as a value in the next.
        result = (result + (hardwareModelId?.hashCode() ?: 0)) * 31
        result = (result + (lastConnectionTime?.hashCode() ?: 0)) * 31
        result = (result + (batteryValue?.hashCode() ?: 0)) * 31
        result = (result + (isBatteryLow?.hashCode() ?: 0)) * 31
        result = (result + (isExternallyPowered?.hashCode() ?: 0)) * 31
        result = (result + (isBatteryPowered?.hashCode() ?: 0)) * 31
        result = (result + (radioBaseSerial?.hashCode() ?: 0)) * 31
        result = (result + (isDeviceDeletable?.hashCode() ?: 0)) * 31
        result = (result + (isUpdateAvailable?.hashCode() ?: 0)) * 31
        // The last field is added without a trailing multiply, which matches the usual 31-based
        // hash pattern.
        return result + (pushMail?.hashCode() ?: 0)
    }
}
