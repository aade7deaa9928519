/*
 * Models one device record from a JSON payload: identifiers, naming, firmware, connection and
 * battery status, its units and push-mail settings. Gson fills every private field by its
 * annotated key, and the two nested enums turn the category and battery-state strings into
 * constants. Nullable fields may hold null, while the others are declared non-null.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Every property is a private var with no accessor here, so outside code reaches the values only
 * through Gson and the generated equals, hashCode, toString and copy; units holds nested
 * EndpointConfigurationUnit objects, while unitUids is a separate list of ID strings.
 */
data class EndpointConfigurationDevice (
        @ConfigKey("UID")
        private var UID: String,

        @ConfigKey("ain")
        private var ain: String,

        @ConfigKey("name")
        private var name: String,

        @ConfigKey("productName")
        private var productName: String,

        @ConfigKey("manufacturer")
        private var manufacturer: String,

        @ConfigKey("isZigbeeDevice")
        private var isZigbeeDevice: Boolean,

        @ConfigKey("firmwareVersion")
        private var firmwareVersion: String,

        @ConfigKey("productCategory")
        private var productCategory: ProductCategory,

        @ConfigKey("icons")
        private var icons: List<Int>,

        @ConfigKey("unitUids")
        private var unitUids: List<String>,

        @ConfigKey("isConnected")
        private var isConnected: Boolean,

        @ConfigKey("batteryState")
        private var batteryState: BatteryState,

        @ConfigKey("isDeviceSubscribedLocally")
        private var isDeviceSubscribedLocally: Boolean,

        @ConfigKey("units")
        private var units: List<EndpointConfigurationUnit>,

        @ConfigKey("pushMail")
        private var pushMail: HelperPushMail,

        @ConfigKey("hardwareModelId")
        private var hardwareModelId: String?,

        @ConfigKey("lastConnectionTime")
        private var lastConnectionTime: Int?,

        @ConfigKey("batteryValue")
        private var batteryValue: Int?,

        @ConfigKey("isBatteryLow")
        private var isBatteryLow: Boolean?,

        @ConfigKey("isExternallyPowered")
        private var isExternallyPowered: Boolean?,

        @ConfigKey("isBatteryPowered")
        private var isBatteryPowered: Boolean?,

        @ConfigKey("radioBaseSerial")
        private var radioBaseSerial: String?,

        @ConfigKey("isDeviceDeletable")
        private var isDeviceDeletable: Boolean?
): Serializable {

    // Only the strings known and unknown match a constant; batteryValue and isBatteryLow are
    // separate nullable fields kept beside this state.
    enum class BatteryState {
        @ConfigKey("known")
        KNOWN,
        @ConfigKey("unknown")
        UNKNOWN
    }

    // Seven category strings map here; for example, the JSON value lamp becomes LAMP.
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
