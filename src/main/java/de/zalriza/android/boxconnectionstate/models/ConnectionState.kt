/*
 * Pairs a client state with a box state; defaultState starts both as Blocked.
 */
package de.zalriza.android.boxconnectionstate.models

data class ConnectionState(
    val clientState: ClientConnectionState,
    val boxState: BoxConnectionState,
) {

    companion object {
        val defaultState: ConnectionState = ConnectionState(
            clientState = ClientConnectionState.Blocked,
            boxState = BoxConnectionState.Blocked()
        )
    }

    /**
     * Yields "Blocked, Blocked" for defaultState.
     */
    override fun toString(): String {
        return "$clientState, $boxState"
    }
}
