package netutils

import android.net.NetworkCapabilities
import android.net.NetworkRequest
import de.zalriza.android.boxconnectionstate.detection.logic.NetworkBindingType

/**
 * Builds the request for a network of the given binding type.
 */
object RequestFactory {
    fun networkSocket(type: NetworkBindingType): NetworkRequest =
        NetworkRequest.Builder()
            .addTransportType(
                when (type) {
                    NetworkBindingType.WIFI -> NetworkCapabilities.TRANSPORT_WIFI
                    NetworkBindingType.ETHERNET -> NetworkCapabilities.TRANSPORT_ETHERNET
                    NetworkBindingType.VPN -> NetworkCapabilities.TRANSPORT_VPN
                }
            )
            // The builder asks for a network that is not a VPN by default, which no VPN transport is.
            .apply { if (type == NetworkBindingType.VPN) removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN) }
            .build()
}
