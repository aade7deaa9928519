package de.zalriza.android.boxconnectionstate.detection.logic

import de.zalriza.android.boxconnectionstate.connectivitystate.NetworkState
import de.zalriza.android.boxconnectionstate.models.BoxConnectionState
import de.zalriza.android.boxconnectionstate.models.ClientConnectionState
import de.zalriza.android.boxconnectionstate.models.ConnectionState
import de.zalriza.android.boxconnectionstate.models.ConnectionType
import de.zalriza.android.boxconnectionstate.models.TelbeVia
import de.zalriza.android.boxconnectionstate.models.MobileConnection
import de.zalriza.android.boxconnectionstate.util.MacAddressFormatter
import logging.Logger

/**
 * Resolves the connection state of the client and of its connection to the [telbeVia]
 * via wifi, ethernet, vpn or mobile/wan. If the client appears to be offline, the
 * "Offline" client state is returned together with a disconnected box state.
 */
class ConnectionStateLogic(
    private val logging: Logger,
    private val provider: ConnectionStateProvider,
    private val onLoadMacA: (NetworkBindingType, String) -> String,
    private val onCheckBoxWanConnectivity: (String) -> Boolean,
    private val telbeVia: TelbeVia,
    private val initialDelayForOfflineDoubleCheckMillis: Long = 100L,
) {
    companion object {
        private const val LogTag = "ConnectionStateLogic"
    }

    /**
     * The kind of connection the client uses, including mobile/wan as the fallback.
     */
    enum class ConnectivityType {
        VPN, WIFI, ETHERNET, WAN_MOBILE
    }

    private fun createBoxState(connectivityType: ConnectivityType) = when (connectivityType) {
        ConnectivityType.ETHERNET, ConnectivityType.WIFI -> BoxConnectionState.Lan(telbeVia.macAddress)
        ConnectivityType.VPN -> BoxConnectionState.Vpn(telbeVia.macAddress)
        // Reaching this branch means a caller passed the mobile fallback; only lan and vpn matches
        // have a box state, so this fails fast instead of inventing one.
        ConnectivityType.WAN_MOBILE -> throw IllegalStateException("Trying to determine BoxConnectionState with ConnectivityType.WAN_MOBILE.")
    }

    /**
     * Builds the connection state when the box was not found in the local network.
     * An offline client is always disconnected from the box; otherwise the box is
     * reported as reachable via wan if [onCheckBoxWanConnectivity] confirms it.
     */
    private fun buildConnectionState(connectivityType: ConnectivityType, newNetworkState: NetworkState): ConnectionState {
        var clientConnectionState = resolveClientState(connectivityType, newNetworkState)

        // an offline client cannot reach the box
        if (clientConnectionState is ClientConnectionState.Offline) {
            return ConnectionState(
                clientConnectionState,
                BoxConnectionState.Disconnected(telbeVia.macAddress)
            )
        }
        return if (onCheckBoxWanConnectivity(telbeVia.macAddress)) {
            ConnectionState(
                clientConnectionState,
                BoxConnectionState.Wan(telbeVia.macAddress)
            )
        } else {
            ConnectionState(
                clientConnectionState,
                BoxConnectionState.Disconnected(telbeVia.macAddress)
            )
        }
    }

    private fun createClientState(
        connectivityType: ConnectivityType,
        networkState: NetworkState,
        mobileConnectionType: MobileConnection.Type
    ) = when (connectivityType) {
        ConnectivityType.ETHERNET -> ClientConnectionState.Lan(
            ConnectionType.Ethernet,
            networkState,
            mobileConnectionType
        )
        ConnectivityType.WIFI -> ClientConnectionState.Lan(
            ConnectionType.Wlan,
            networkState,
            mobileConnectionType
        )
        ConnectivityType.VPN -> ClientConnectionState.Vpn(networkState, mobileConnectionType)
        ConnectivityType.WAN_MOBILE -> ClientConnectionState.Wan(networkState, mobileConnectionType)
    }

    private fun resolveClientState(
        connectivityType: ConnectivityType,
        newNetworkState: NetworkState
    ): ClientConnectionState {
        // No interfaces in airplane mode is taken as offline at once, without the retry delays.
        if (!newNetworkState.hasInterfaces() && provider.isAirplaneModeOn()) {
            return ClientConnectionState.Offline
        }

        if (provider.isAirplaneModeOn()) {
            // Airplane mode is re-checked; the client state is only built once it has been switched
            // off.
            return retryClientState(connectivityType, newNetworkState)
        }

        return createClientState(
            connectivityType,
            newNetworkState,
            provider.getMobileType()
        )
    }

    private fun retryClientState(
        connectivityType: ConnectivityType,
        networkState: NetworkState
    ): ClientConnectionState {
        // double-check the connectivity a few times before reporting the client as offline
        for (i in 1 until 4) {
            if (!provider.isAirplaneModeOn()) {
                return createClientState(
                    connectivityType,
                    networkState,
                    provider.getMobileType()
                )
            }
            // wait a little longer on each attempt
            Thread.sleep(initialDelayForOfflineDoubleCheckMillis * i)
        }

        return ClientConnectionState.Offline
    }

    /**
     * Picks the connectivity type to fall back on, preferring vpn over wifi over ethernet.
     */
    private fun resolveConnectivityType(): ConnectivityType {
        // Order matters: the first true flag wins, so a vpn on top of wifi is reported as vpn.
        return when {
            provider.hasVpnNetwork() -> ConnectivityType.VPN
            provider.hasWifiNetwork() -> ConnectivityType.WIFI
            provider.hasEthernetNetwork() -> ConnectivityType.ETHERNET
            else -> ConnectivityType.WAN_MOBILE
        }
    }

    /**
     * Check if the currently connected LAN is the same as [telbeVia]. Checks wifi, ethernet and
     * vpn concurrently.
     * Returns the first result indicating a network match. If no result is indicating a network
     * match, null is returned.
     */
    private suspend fun awaitConnectionState(newNetworkState: NetworkState): ConnectionState? {
        // The first check whose box mac matches wins; checks that find no match or throw count as
        // null.
        val deferredResult = DeferredResult<ConnectionState?>()
        if (provider.hasWifiNetwork()) {
            // check wifi connection
            deferredResult.start {
                resolveConnectionState(
                    NetworkBindingType.WIFI,
                    ConnectivityType.WIFI,
                    newNetworkState
                )
            }
        }
        if (provider.hasEthernetNetwork()) {
            // check lan connection
            deferredResult.start {
                resolveConnectionState(
                    NetworkBindingType.ETHERNET,
                    ConnectivityType.ETHERNET,
                    newNetworkState
                )
            }
        }
        if (provider.hasVpnNetwork()) {
            // check vpn connection
            deferredResult.start {
                resolveConnectionState(
                    NetworkBindingType.VPN,
                    ConnectivityType.VPN,
                    newNetworkState
                )
            }
        }
        try {
            return deferredResult.await()
        } finally {
            // Closing cancels the checks still running after an early match and rejects any
            // further start call.
            deferredResult.close()
        }
    }

    private fun resolveConnectionState(
        networkType: NetworkBindingType,
        connectivityType: ConnectivityType,
        newNetworkState: NetworkState
    ): ConnectionState? {
        // load the MAC address reachable via the given network and compare it with the box's one
        val macA = onLoadMacA(networkType, telbeVia.ipAddress)
        // An empty mac means the box could not be reached over this binding, so this binding is
        // not a match.
        if (macA.isEmpty()) {
            logging.logError(
                LogTag,
                "Not found via $connectivityType based on no macA."
            )
            return null
        }
        // Both sides are formatted alike so that differences in case or separators do not break
        // the comparison.
        val macAddress = MacAddressFormatter.format(macA)
        val boxMacAddress = MacAddressFormatter.format(telbeVia.macAddress)
        logging.logError(
            LogTag,
            "Check $connectivityType based on comparing macAs: $macAddress == $boxMacAddress."
        )
        return if (macAddress == boxMacAddress) {
            ConnectionState(
                resolveClientState(connectivityType, newNetworkState),
                createBoxState(connectivityType)
            )
        } else {
            null
        }
    }

    suspend fun determineConnectionState(newNetworkState: NetworkState): ConnectionState {
        // Wifi on without a router connection short-circuits to the default state without any
        // network checks.
        return if (provider.hasWifiInterface() && !provider.hasLanNetwork()) {
            ConnectionState.defaultState
        } else if (!provider.hasVpnNetwork() && !provider.hasEthernetNetwork() && !provider.hasWifiNetwork()) {
            return buildConnectionState(ConnectivityType.WAN_MOBILE, newNetworkState)
        } else {
            val connectionState = awaitConnectionState(newNetworkState)
            // No binding matched the box, so the state is built from the preferred available link
            // and a wan reachability check.
            return connectionState ?: buildConnectionState(resolveConnectivityType(), newNetworkState)
        }
    }
}
