/*
 * Supplies the network facts that connection-state logic decides on: airplane mode, the mobile
 * connection type, a Wi-Fi interface, and whether mobile, Ethernet, LAN, VPN or Wi-Fi networks
 * exist.
 */
package de.zalriza.android.boxconnectionstate.detection.logic

import de.zalriza.android.boxconnectionstate.models.MobileConnection

/**
 * The device's network facts that [ConnectionStateLogic] decides on.
 */
interface ConnectionStateProvider {
    fun isAirplaneModeOn(): Boolean
    fun hasWifiInterface(): Boolean
    fun getMobileType(): MobileConnection.Type
    fun hasMobileNetwork(): Boolean
    fun hasEthernetNetwork(): Boolean
    fun hasLanNetwork(): Boolean
    fun hasVpnNetwork(): Boolean
    fun hasWifiNetwork(): Boolean
}
