/*
 * Carries a full device record for an update request, mapped by Gson: identity and firmware,
 * category, icons, unit UIDs, connection and battery state, plus optional details such as battery
 * level, power source, radio base serial and push mail settings.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class EndpointConfigurationPutDevice(
    @field:ConfigKey("UID")
    var UID: String,
    @field:ConfigKey("ain")
    var ain: String,
    @field:ConfigKey("productName")
    var productName: String,
    @field:ConfigKey("manufacturer")
    var manufacturer: String,
    @field:ConfigKey("isZigbeeDevice")
    var isZigbeeDevice: Boolean,
    @field:ConfigKey("firmwareVersion")
    var firmwareVersion: String,
    @field:ConfigKey("productCategory")
    var productCategory: ProductCategory,
    @field:ConfigKey("icons")
    var icons: List<Int>,
    @field:ConfigKey("unitUids")
    var unitUids: List<String>,
    @field:ConfigKey("isConnected")
    var isConnected: Boolean,
    @field:ConfigKey("batteryState")
    var batteryState: BatteryState,
    @field:ConfigKey("isDeviceSubscribedLocally")
    var isDeviceSubscribedLocally: Boolean,
    @field:ConfigKey("name")
    var name: String?,
    @field:ConfigKey("hardwareModelId")
    var hardwareModelId: String?,
    @field:ConfigKey("lastConnectionTime")
    var lastConnectionTime: Int?,
    @field:ConfigKey("batteryValue")
    var batteryValue: Int?,
    @field:ConfigKey("isBatteryLow")
    var isBatteryLow: Boolean?,
    @field:ConfigKey("isExternallyPowered")
    var isExternallyPowered: Boolean?,
    @field:ConfigKey("isBatteryPowered")
    var isBatteryPowered: Boolean?,
    @field:ConfigKey("radioBaseSerial")
    var radioBaseSerial: String?,
    @field:ConfigKey("isDeviceDeletable")
    var isDeviceDeletable: Boolean?,
    @field:ConfigKey("pushMail")
    var pushMail: HelperPushMail?
) : Serializable {
    // As with ProductCategory, Gson decodes values from the lowercase keys, and an unlisted string
    // becomes null instead of raising an error.
    enum class BatteryState {
        @ConfigKey("known")
        KNOWN,
        @ConfigKey("unknown")
        UNKNOWN
    }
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
        THERMOSTAT
    }
}
