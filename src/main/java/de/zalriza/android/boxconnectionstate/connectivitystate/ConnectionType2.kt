/*
 * Lists connection kinds, plus NOT_CONNECTED and UNKNOWN for missing or unclassified links.
 */
package de.zalriza.android.boxconnectionstate.connectivitystate

enum class ConnectionType2 {WIFI, MOBILE, VPN, ETHERNET, NOT_CONNECTED, UNKNOWN}
