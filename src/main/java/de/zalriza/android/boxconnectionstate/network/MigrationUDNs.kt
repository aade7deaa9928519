/*
 * Pairs an origin UDN with the actual UDN read from a box.
 */
package de.zalriza.android.boxconnectionstate.network

internal data class MigrationUDNs(
    val originUdn: String,
    val actualUdn: String,
)
