/*
 * Holds one device's data in a mutable data class. No parameter has a default, so callers must
 * pass every value, giving null explicitly for the nullable battery, unit, icon, update and power
 * fields.
 */
package de.zalriza.efa.api.models.smarthome.common

import de.zalriza.efa.api.models.smarthome.rest.HelperPushMail

/**
 * Every property is var, so equals and hashCode follow later changes.
 */
data class Device(
    var uid: String,

    var ain: String,

    var name: String,

    var productName: String,

    var manufacturer: String,

    var firmwareVersion: String,

    var isConnected: Boolean,

    var productCategory: ProductCategory,

    var batteryValue: Int?,

    var isBatteryLow: Boolean?,

    var unitUids: List<String>?,

    var batteryState: BatteryState?,

    var icons: List<Int>?,

    // Todo: Think about how to handle updates of this status
    var isDeviceSubscribedLocally: Boolean?,

    var lastConnectionTime: Int?,

    var radioBaseSerial: String?,

    var isUpdateAvailable: Boolean?,

    var pushMail: HelperPushMail?,

    var etsiId: Int?,

    var isBatteryPowered: Boolean?,

    var isExternallyPowered: Boolean?,
)
