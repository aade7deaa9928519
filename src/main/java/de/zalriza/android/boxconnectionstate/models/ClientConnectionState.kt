/*
 * Models the client side of the connection: Lan, Vpn and Wan carry network and mobile detail,
 * while Blocked, Offline and Unknown are stateless singletons.
 */
package de.zalriza.android.boxconnectionstate.models

import de.zalriza.android.boxconnectionstate.connectivitystate.NetworkState

sealed class ClientConnectionState {
    object Blocked : ClientConnectionState()
    data class Lan(
        val connectionType: ConnectionType,
        val networkState: NetworkState,
        val mobileConnection: MobileConnection.Type,
    ) : ClientConnectionState()

    data class Vpn(
        val networkState: NetworkState,
        val mobileConnection: MobileConnection.Type,
    ) : ClientConnectionState()

    data class Wan(
        val networkState: NetworkState,
        val mobileConnection: MobileConnection.Type,
    ) : ClientConnectionState()

    object Offline : ClientConnectionState()
    object Unknown : ClientConnectionState()

    /**
     * Returns only the class name, so payload fields such as networkState are left out; a Lan
     * prints as "Lan".
     */
    override fun toString(): String {
        return this.javaClass.simpleName
    }

}
