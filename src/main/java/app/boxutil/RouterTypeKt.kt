/*
 * Reads the router type of a client connection.
 */
package app.boxutil

import de.zalriza.android.boxconnectionstate.connectivitystate.NetworkState
import de.zalriza.android.boxconnectionstate.models.ClientConnectionState

/**
 * Lan, Vpn and Wan states return their network state's router type, while any other state or a
 * null router type gives UNKNOWN.
 */
fun ClientConnectionState.toConnectionType() = when (this) {
    is ClientConnectionState.Lan -> this.networkState.routerType
    is ClientConnectionState.Vpn -> this.networkState.routerType
    is ClientConnectionState.Wan -> this.networkState.routerType
    else -> null
} ?: NetworkState.RouterType.UNKNOWN
