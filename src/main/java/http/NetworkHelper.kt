/*
 * Asks the connectivity manager about one network and logs what it reports; an unknown network
 * yields null capabilities and so false.
 */
package http

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import logging.Logger

object NetworkHelper {
    /**
     * True when the system has validated internet access on the network.
     */
    fun hasInternetAccess(connectivityManager: ConnectivityManager, network: Network, logger: Logger): Boolean {
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        logger.log("NetworkHelper", "capabilities of $network: $capabilities")
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
    }
}
