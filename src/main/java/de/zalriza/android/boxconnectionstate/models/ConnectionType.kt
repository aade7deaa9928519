/*
 * Distinguishes Ethernet from Wlan links; toString yields the object's class name.
 */
package de.zalriza.android.boxconnectionstate.models

sealed class ConnectionType {
    object Ethernet : ConnectionType()
    object Wlan : ConnectionType()

    override fun toString(): String {
        return this.javaClass.simpleName
    }
}
