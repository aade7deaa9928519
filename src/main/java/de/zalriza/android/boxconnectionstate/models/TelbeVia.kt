/*
 * Groups a MAC address, IP address and udn as plain strings.
 */
package de.zalriza.android.boxconnectionstate.models

data class TelbeVia(
    val macAddress: String,
    val ipAddress: String,
    val udn: String,
)
