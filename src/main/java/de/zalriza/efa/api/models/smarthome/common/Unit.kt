/*
 * Describes one unit as a mutable data class whose properties are all var.
 */
package de.zalriza.efa.api.models.smarthome.common

/**
 * The first seven properties are required; isConnected, deviceUid, groupUid, icons and etsiId are
 * nullable and default to null.
 */
data class Unit(
    var uid: String,
    var ain: String,
    var name: String,
    var isGroupUnit: Boolean,
    var parentUid: String,
    var interfaces: Interfaces,
    var unitType: UnitType,
    var isConnected: Boolean? = null,
    var deviceUid: String? = null,
    var groupUid: String? = null,
    var icons: List<Int>? = null,
    var etsiId: Int? = null
)
