/*
 * Extension helpers on ConnectivityManager that find connected networks by transport, test the
 * active network's transports, and turn networks into one-line log text. The finders scan every
 * known network, while the has* checks look only at the active network's capabilities. Both apply
 * the same VPN rule: a network carrying the VPN transport matches only when VPN itself is
 * requested. So a VPN running over Wi-Fi is never reported as Wi-Fi. No state is kept between
 * calls.
 */
package net.ixrino

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import java.net.Inet4Address
import logging.Logger

/**
 * Passing null clears any earlier binding of the process to a network.
 */
fun ConnectivityManager.bindProcess(network: Network?) {
    bindProcessToNetwork(network)
}

/**
 * Writes the whole list as one entry at error level under the tag "Network", one indented line per
 * network; nothing happens when logging is null.
 */
fun ConnectivityManager.logAllNetworks(allNetworks: Array<Network>, logging: Logger?) {
    logging?.logError(
        "Network",
        allNetworks.joinToString(
            separator = "\n",
            prefix = "all networks:\n"
        ) { network ->
            // Indent
            "  ${describeNetwork(network)}"
        }
    )
}

fun ConnectivityManager.findEthernetNetwork() =
    findConnectedNetworkByTransport(NetworkCapabilities.TRANSPORT_ETHERNET)

fun ConnectivityManager.findVpnNetwork() =
    findConnectedNetworkByTransport(NetworkCapabilities.TRANSPORT_VPN)

fun ConnectivityManager.findWifiNetwork() =
    findConnectedNetworkByTransport(NetworkCapabilities.TRANSPORT_WIFI)

/**
 * Returns the first match in allNetworks order, or null. A network without capabilities never
 * matches. For example, a VPN over Wi-Fi has both WIFI and VPN transports, so TRANSPORT_WIFI skips
 * it and TRANSPORT_VPN returns it.
 */
fun ConnectivityManager.findConnectedNetworkByTransport(transportType: Int) =
    allNetworks.find { net ->
        val caps = getNetworkCapabilities(net)
        caps != null &&
                // VPN networks are only accepted when a VPN transport is requested.
                (transportType == NetworkCapabilities.TRANSPORT_VPN ||
                 !caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) &&
                caps.hasTransport(transportType) &&
                // Is the network connected?
                getNetworkInfo(net)?.isConnected == true
    }

fun ConnectivityManager.isAllNetworksBlocked(): Boolean =
    run {
        // Any active network makes the result false. With none, an empty allNetworks gives true,
        // because all() is true on an empty array.
        if (activeNetwork == null) {
            allNetworks.all { net ->
                getNetworkInfo(net)?.detailedState == NetworkInfo.DetailedState.BLOCKED
            }
        } else false
    }

fun ConnectivityManager.hasEthernetTransport(): Boolean {
    return hasAnyTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
}

/**
 * Returns false when the capabilities are null or when no types are passed. For example, an active
 * VPN over Wi-Fi gives false for WIFI and true for VPN.
 */
fun ConnectivityManager.hasAnyTransport(vararg transportType: Int): Boolean {
    val caps = getNetworkCapabilities(activeNetwork)
    return (caps != null) &&
           transportType.any { type ->
               // Is VPN?
               (type == NetworkCapabilities.TRANSPORT_VPN ||
                !caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) &&
               caps.hasTransport(type)
           }
}

/**
 * An active network with only Bluetooth, or with no capabilities, gives true.
 */
fun ConnectivityManager.hasNoneOfTransports(): Boolean =
    !hasAnyTransport(
        NetworkCapabilities.TRANSPORT_CELLULAR,
        NetworkCapabilities.TRANSPORT_ETHERNET,
        NetworkCapabilities.TRANSPORT_VPN,
        NetworkCapabilities.TRANSPORT_WIFI,
    )

fun ConnectivityManager.hasVpnTransport(): Boolean {
    return hasAnyTransport(NetworkCapabilities.TRANSPORT_VPN)
}

fun ConnectivityManager.hasWifiTransport(): Boolean {
    return hasAnyTransport(NetworkCapabilities.TRANSPORT_WIFI)
}

// Transport names, indexed by transport type
private val CONNECTIVITY_TRANSPORT_NAMES =
    arrayOf(
        "CELLULAR",
        "WIFI",
        "BLUETOOTH",
        "ETHERNET",
        "VPN",
        "WIFI_AWARE",
        "LOWPAN",
        "TEST",
        "USB",
        "THREAD",
    )

/**
 * Builds text shaped like "<network>: [WIFI] wlan0 [addresses]", leaving out any part that would
 * be empty.
 */
fun ConnectivityManager.describeNetwork(network: Network) =
    StringBuilder().run {
        append(network).append(':')
        // Each array index is tested as a transport constant, so the array order must match the
        // TRANSPORT_* values; for example, index 1 yields "WIFI".
        getNetworkCapabilities(network)?.let { caps ->
            CONNECTIVITY_TRANSPORT_NAMES.indices.mapNotNull { i ->
                if (caps.hasTransport(i)) CONNECTIVITY_TRANSPORT_NAMES[i] else null
            }.takeIf { transports ->
                transports.isNotEmpty()
            }?.joinTo(this, ",", " [", "]")
        }
        getLinkProperties(network)?.let { linkProps ->
            linkProps.interfaceName.takeIf { interfaceName ->
                !interfaceName.isNullOrEmpty()
            }?.let { interfaceName ->
                append(' ').append(interfaceName)
            }

            // Keeps IPv4 link addresses only, so IPv6 addresses never appear.
            linkProps.linkAddresses.mapNotNull { linkAddr ->
                if (linkAddr.address is Inet4Address) linkAddr else null
            }.takeIf { addresses ->
                addresses.isNotEmpty()
            }?.joinTo(this, ",", " [", "]")
        }
        toString()
    }

fun ConnectivityManager.unregisterCallback(networkCallback: ConnectivityManager.NetworkCallback) {
    unregisterNetworkCallback(networkCallback)
}
