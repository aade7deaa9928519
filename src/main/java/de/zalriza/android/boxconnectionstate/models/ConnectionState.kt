package de.zalriza.android.boxconnectionstate.models

data class ConnectionState(
    val clientConnectionState: ClientConnectionState,
    val boxConnectionState: BoxConnectionState,
) {

    companion object {
        /**
         * Both halves start as Blocked until a real state is known.
         */
        val defaultState: ConnectionState = ConnectionState(
            clientConnectionState = ClientConnectionState.Blocked,
            boxConnectionState = BoxConnectionState.Blocked()
        )
    }

    /**
     * Joins the two sides' class names, for example "Lan, Wan".
     */
    override fun toString(): String {
        return "$clientConnectionState, $boxConnectionState"
    }
}
