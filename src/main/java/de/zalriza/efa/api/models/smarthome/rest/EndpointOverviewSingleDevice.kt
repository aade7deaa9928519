/*
 * Holds one device entry that Gson decodes from JSON. Each private field is bound to the key named
 * in its annotation: SerializedName is imported under the alias ConfigKey, and the field: target
 * places it on the backing field. Two nested enums turn the string values of batteryState and
 * productCategory into constants. All properties are private, so the values are read only through
 * toString, equals or reflection such as Gson's. Serializable lets instances also pass through
 * Java serialization.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Thirteen fields are declared non-null and the last ten nullable, so the nullable ones are the
 * keys the JSON may omit or send as null. The generated equals compares every field, including the
 * contents of both lists.
 */
data class EndpointOverviewSingleDevice(
    @field:ConfigKey("UID") private var UID: String,
    @field:ConfigKey("ain") private var ain: String,
    @field:ConfigKey("name") private var name: String,
    @field:ConfigKey("productName") private var productName: String,
    @field:ConfigKey("manufacturer") private var manufacturer: String,
    @field:ConfigKey("isZigbeeDevice") private var isZigbeeDevice: Boolean,
    @field:ConfigKey("firmwareVersion") private var firmwareVersion: String,
    @field:ConfigKey("productCategory") private var productCategory: ProductCategory,
    @field:ConfigKey("icons")
    private var icons: List<Int>,
    @field:ConfigKey("unitUids")
    private var unitUids: List<String>,
    @field:ConfigKey("isConnected") private var isConnected: Boolean,
    @field:ConfigKey("batteryState") private var batteryState: BatteryState,
    @field:ConfigKey("isDeviceSubscribedLocally") private var isDeviceSubscribedLocally: Boolean,
    @field:ConfigKey("hardwareModelId") private var hardwareModelId: String?,
    @field:ConfigKey("lastConnectionTime") private var lastConnectionTime: Int?,
    @field:ConfigKey("batteryValue") private var batteryValue: Int?,
    @field:ConfigKey("isBatteryLow") private var isBatteryLow: Boolean?,
    @field:ConfigKey("isExternallyPowered") private var isExternallyPowered: Boolean?,
    @field:ConfigKey("isBatteryPowered") private var isBatteryPowered: Boolean?,
    @field:ConfigKey("radioBaseSerial") private var radioBaseSerial: String?,
    @field:ConfigKey("isDeviceDeletable") private var isDeviceDeletable: Boolean?,
    @field:ConfigKey("isUpdateAvailable") private var isUpdateAvailable: Boolean?,
    @field:ConfigKey("pushMail") private var pushMail: HelperPushMail?
):Serializable {

    // Gson reads the JSON strings known and unknown into these constants by their ConfigKey names,
    // not by the uppercase constant names.
    enum class BatteryState{
        @ConfigKey("known")
        KNOWN,
        @ConfigKey("unknown")
        UNKNOWN
    }

    // Each constant matches one lowercase productCategory string. With Gson's enum adapter, a
    // string not listed here is read as null and raises no error.
    enum class ProductCategory{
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
        THERMOSTAT
    }

}
