/*
 * Models the box's connection state as closed variants, each carrying macA; Blocked defaults it to
 * a fixed marker.
 */
package de.zalriza.android.boxconnectionstate.models

sealed class BoxConnectionState(open val macA: String) {
    data class Lan(override val macA: String) : BoxConnectionState(macA)
    data class Wan(override val macA: String) : BoxConnectionState(macA)
    data class Vpn(override val macA: String) : BoxConnectionState(macA)
    data class Blocked(override val macA: String = "BLOCKED") :
        BoxConnectionState(macA)

    data class Disconnected(override val macA: String) : BoxConnectionState(macA)
    data class NotInitialized(override val macA: String) : BoxConnectionState(macA)

    fun isLanOrVpn(): Boolean {
        return this is Lan || this is Vpn
    }

    /**
     * Prints only the simple class name, e.g. "Lan", so macA never shows in ConnectionState text.
     */
    override fun toString(): String {
        return this.javaClass.simpleName
    }

}
