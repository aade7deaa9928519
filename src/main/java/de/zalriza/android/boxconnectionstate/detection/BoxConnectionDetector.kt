/*
 * Works out how the phone reaches the Box, and along the way adjusts the process network binding
 * and checks for a Box migration. detectConnectionState returns the default state in airplane mode
 * without Wi-Fi. Otherwise it clears the binding so that queries use the default network, then
 * lets ConnectionStateLogic decide. This class serves as that logic's ConnectionStateProvider
 * through the transport checks at the end, and loadMacA fetches the Box MAC over a chosen network.
 * Afterwards it may bind traffic to Wi-Fi. For a LAN client whose Box is disconnected or in the
 * WAN state, it loads the TR-64 description to compare UDNs.
 */
package de.zalriza.android.boxconnectionstate.detection

import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings
import android.telephony.TelephonyManager
import de.zalriza.android.boxconnectionstate.connectivitystate.NetworkState
import de.zalriza.android.boxconnectionstate.detection.logic.ConnectionStateLogic
import de.zalriza.android.boxconnectionstate.detection.logic.ConnectionStateProvider
import de.zalriza.android.boxconnectionstate.detection.logic.NetworkBindingType
import de.zalriza.android.boxconnectionstate.models.BoxConnectionState
import de.zalriza.android.boxconnectionstate.models.ClientConnectionState
import de.zalriza.android.boxconnectionstate.models.ConnectionState
import de.zalriza.android.boxconnectionstate.models.TelbeVia
import de.zalriza.android.boxconnectionstate.models.MobileConnection
import de.zalriza.android.boxconnectionstate.network.BoxInfoLoader
import de.zalriza.android.boxconnectionstate.network.MigrationUDNs
import de.zalriza.android.boxconnectionstate.network.NetworkBinder
import de.zalriza.android.boxconnectionstate.network.Tr64DescriptionLoader
import logging.Logger
import android.net.NetworkCapabilities
import net.ixrino.findEthernetNetwork as ethernetNetwork
import net.ixrino.hasAnyTransport
import net.ixrino.hasEthernetTransport as hasEthernetNetwork
import net.ixrino.hasVpnTransport as hasVpnNetwork
import net.ixrino.hasWifiTransport as hasWifiInterface
import net.ixrino.logAllNetworks as inspectHistoricNetworks
import net.ixrino.describeNetwork as networkDescription
import net.ixrino.findVpnNetwork as vpnNetwork
import net.ixrino.findWifiNetwork as wifiNetwork
import netutils.RequestFactory

/**
 * Will load information from the network to detect the state of the connection from phone to Box.
 */
class BoxConnectionDetector(
    private val context: Context,
    private val telbeVia: TelbeVia,
    private val onCheckBoxWanConnectivity: (ip: String) -> Boolean,
    private val onMigrationDetected: (macAddress: String, actualUdn: String) -> Unit,
    private val logging: Logger,
    private val userAgent: String
) :
    ConnectionStateProvider {

    /**
     * Detects the connection state. If [isWifiWithNoInternet] is set and the Box is reachable via LAN or
     * disconnected, the network traffic is bound to the Wi-Fi network afterwards.
     */
    suspend fun detectConnectionState(
        isWifiWithNoInternet: Boolean,
        newNetworkState: NetworkState): ConnectionState {

        // With airplane mode on and no Wi-Fi interface, the method returns before touching the
        // binding and makes no network lookups.
        if (!hasWifiInterface() && isAirplaneModeOn()) {
            return ConnectionState.defaultState
        }

        // Release any network binding so that the detection runs on the default network
        NetworkBinder.unbindTraffic()

        val logic = ConnectionStateLogic(
            logging = logging,
            provider = this,
            onLoadMacA = ::loadMacA,
            onCheckBoxWanConnectivity = onCheckBoxWanConnectivity,
            telbeVia = telbeVia
        )
        val connectionState = logic.determineConnectionState(newNetworkState)
        // The binding is applied only for a Box on LAN or Disconnected, so later traffic goes over
        // a Wi-Fi that has no internet instead of the default network. With any other Box state,
        // traffic stays unbound after the unbind above.
        if (isWifiWithNoInternet) {
            when (connectionState.boxState) {
                is BoxConnectionState.Lan, is BoxConnectionState.Disconnected -> {
                    NetworkBinder.bindTraffic(
                        RequestFactory.networkSocket(
                            NetworkBindingType.WIFI
                        )
                    )
                }
                else -> {
                    // no op
                }
            }
        }
        if (needsMigrationCheck(connectionState)) {
            loadOriginUdn(telbeVia.ipAddress)?.let {
                // Example: the stored udn is "A" and the description gives originUdn "A" and
                // actualUdn "B", so onMigrationDetected receives the MAC and "B". An originUdn of
                // "C" or a failed load reports nothing.
                if (telbeVia.udn == it.originUdn) {
                    onMigrationDetected(telbeVia.macAddress, it.actualUdn)
                }
            }
        }
        return connectionState
    }

    private fun connectivityManager(): ConnectivityManager {
        return context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
    private fun telephonyManager(): TelephonyManager? {
        return context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    }

    /**
     * True only when the client is on LAN and the Box is Disconnected or Wan. Every other pair
     * skips the description load.
     */
    private fun needsMigrationCheck(connectionState: ConnectionState): Boolean {
        val clientLan = connectionState.clientState is ClientConnectionState.Lan
        val migrationPossible =
            connectionState.boxState is BoxConnectionState.Disconnected ||
                    connectionState.boxState is BoxConnectionState.Wan

        return clientLan && migrationPossible
    }

    /**
     * Logs all networks known to the system, picks the one matching the binding type and fetches
     * Box info over it. A missing network and a null fetch both yield the empty string.
     */
    private fun loadMacA(networkBindingType: NetworkBindingType, ipAddress: String): String =
        connectivityManager().apply {
            inspectHistoricNetworks(allNetworks, logging)
        }
            .run {
                when (networkBindingType) {
                    NetworkBindingType.ETHERNET -> ethernetNetwork()
                    NetworkBindingType.VPN -> vpnNetwork()
                    NetworkBindingType.WIFI -> wifiNetwork()
                }
            }
            ?.let { network ->
                logging.logError(
                    "ConnectionStateDetectorWorker",
                    "Loading macA on network ${networkBindingType.name} (${connectivityManager().networkDescription(network)}).")
                BoxInfoLoader.fetchBoxInfo(
                    logging = logging,
                    network = network,
                    ipAddress = ipAddress,
                    userAgent = userAgent
                ) ?: ""
            } ?: run {
                logging.logWarning(
                    "ConnectionStateDetectorWorker",
                    "Can not load macA because network not available: ${networkBindingType.name}.")
                ""
            }

    /**
     * Loads the origin UDN of the Box, which is compared with the known UDN to detect a migration.
     */
    private fun loadOriginUdn(ipAddress: String): MigrationUDNs? =
        if (!hasWifiInterface() && isAirplaneModeOn()) {
        null
    } else {
        // Chooses the network in the order VPN, then Ethernet, then Wi-Fi. Without any network a
        // warning is logged and the migration check is skipped.
        val network = when {
            hasVpnNetwork() -> connectivityManager().vpnNetwork()
            hasEthernetNetwork() -> connectivityManager().ethernetNetwork()
            else -> connectivityManager().wifiNetwork()
        }
        if (network != null) {
            Tr64DescriptionLoader.loadTr64Description(
                logger = logging,
                network = network,
                ipAddress = ipAddress,
                userAgent = userAgent
            )
        } else {
            logging.logWarning(
                "ConnectionStateDetectorWorker", "Can not load originUDN.")
            null
        }
    }

    /**
     * The default of 1 is used when the setting is missing, so a missing value counts as airplane
     * mode on.
     */
    override fun isAirplaneModeOn() =
        Settings.Global.getInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 1) == 1

    override fun hasWifiInterface() = connectivityManager().hasWifiInterface()

    override fun getMobileType() = MobileConnection().getType(telephonyManager())

    override fun hasMobileNetwork() = connectivityManager().hasAnyTransport(NetworkCapabilities.TRANSPORT_CELLULAR)

    override fun hasEthernetNetwork() = connectivityManager().hasEthernetNetwork()

    /**
     * Wi-Fi and Ethernet transports both count as LAN here.
     */
    override fun hasLanNetwork() =
        connectivityManager().hasAnyTransport(NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_ETHERNET)

    override fun hasVpnNetwork() = connectivityManager().hasVpnNetwork()

    /**
     * Unlike hasWifiInterface, this checks whether a Wi-Fi Network object can be found.
     */
    override fun hasWifiNetwork() = connectivityManager().wifiNetwork() != null

    companion object
}
