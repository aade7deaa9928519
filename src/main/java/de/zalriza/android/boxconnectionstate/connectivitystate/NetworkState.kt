package de.zalriza.android.boxconnectionstate.connectivitystate

import android.net.NetworkCapabilities
import java.net.InetAddress

/**
 * Class, which saves network interfaces with linked ip addresses.
 */
class NetworkState {
    /**
     * List of available interfaces.
     */
    private val interfaces: MutableList<String>

    /**
     * Flag describing wifi state.
     */
    val isWifiEnabled: Boolean

    /**
     * Type of the connected router.
     * Determines if the app or the system is connected to a guest access or not.
     */
    val routerType: RouterType

    enum class RouterType {
        UNKNOWN,
        TELBEVIA,
        TELBEVIA_GUEST_ACCESS;

        val isGuestAccess: Boolean
            get() = this == TELBEVIA_GUEST_ACCESS
    }



    /**
     * Physical transports count only when the network is not a VPN; a VPN on any transport
     * resolves to VPN.
     */
    private fun resolveConnectionType(networkCapabilities: NetworkCapabilities): ConnectionType2 = when {
        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&    ///< indicates this network uses a Wi-Fi transport,
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
        -> ConnectionType2.WIFI

        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&///< indicates this network uses a Cellular transport.
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
        -> ConnectionType2.MOBILE

        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ///< indicates this network uses an Ethernet transport.
                &&  networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
        -> ConnectionType2.ETHERNET

        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)//<indicates this network uses a VPN transport.
        -> ConnectionType2.VPN

        else ->  ConnectionType2.UNKNOWN
    }

    private fun hasInterfaceOfType(connectivityType: ConnectionType2): Boolean {
        if (interfaces != null && interfaces.isEmpty()) {
            return false
        }
        for (intInfo in interfaces) {
            if (intInfo.startsWith(connectivityType.toString() + ",")) {
                return true
            }
        }
        return false
    }

    /**
     * Add a interface to this state.
     *
     * @param networkCapabilities   Used to identify which interface.
     * @param interfaceName         Used to identify which interface.
     * @param linkAddress           Used to identify which interface.
     */
    fun addInterface(networkCapabilities: NetworkCapabilities, interfaceName: String, linkAddress: InetAddress) {
        if (interfaceName.isNotEmpty()) {
            // The type is the first field so that the sorted list groups entries by type.
            val description = resolveConnectionType(networkCapabilities).toString() + "," + interfaceName + ", " + linkAddress
            if (!interfaces.contains(description)) {
                interfaces.add(description)
                // Kept sorted and free of duplicates so that equals does not depend on the order
                // in which networks were reported.
                interfaces.sort()
            }
        }
    }

    /**
     * Which connectivity type is activated?
     *
     * To return sensible connection types, it is important to know,
     * if WIFI is the current active connection.
     *
     * @return The connection type.
     */
    val connectivityType: ConnectionType2
        get() {
            // Priority is VPN, then Ethernet, then mobile when Wi-Fi is off, then Wi-Fi when
            // enabled, then mobile.
            return if (hasVpn()) {
                ConnectionType2.VPN
            } else if (hasEthernet()) {
                ConnectionType2.ETHERNET
            } else if (!isWifiEnabled && hasMobile()) {
                ConnectionType2.MOBILE
            } else if (isWifiEnabled && hasWifi()) {
                ConnectionType2.WIFI
            } else if (hasMobile()) {
                ConnectionType2.MOBILE
            } else if (!hasInterfaces()) {
                ConnectionType2.NOT_CONNECTED
            } else {
                ConnectionType2.UNKNOWN
            }
        }

    /**
     * Check if ethernet network is registered.
     *
     * @return True if registered.
     */
    fun hasEthernet(): Boolean = hasInterfaceOfType(ConnectionType2.ETHERNET)

    /**
     * Check if mobile network is registered.
     *
     * @return True if registered.
     */
    fun hasMobile(): Boolean {
        return hasInterfaceOfType(ConnectionType2.MOBILE)
    }

    /**
     * Check if vpn network is registered.
     *
     * @return True if registered.
     */
    fun hasVpn(): Boolean {
        return hasInterfaceOfType(ConnectionType2.VPN)
    }

    /**
     * Check if wifi network is registered.
     *
     * @return True if registered.
     */
    fun hasWifi(): Boolean {
        return hasInterfaceOfType(ConnectionType2.WIFI)
    }

    fun hasInterfaces(): Boolean {
        return interfaces.isNotEmpty()
    }

    /**
     * Two states are equal when their interfaces, Wi-Fi flag and router type are all equal; the
     * change detection in the observable relies on this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetworkState) return false
        val state = other
        if (interfaces != state.interfaces) return false
        if (isWifiEnabled != state.isWifiEnabled) return false
        return if (routerType != state.routerType) false else true
    }

    override fun hashCode(): Int {
        var result = interfaces.hashCode()
        result = 31 * result + isWifiEnabled.hashCode()
        result = 31 * result + routerType.hashCode()
        return result
    }

    override fun toString(): String {
        return "NetworkState(interfaces=$interfaces, isWifiEnabled=$isWifiEnabled, routerType=$routerType)"
    }

    /**
     * Copies a state with a new router type; the interface list passed on is the same list object,
     * not a copy.
     */
    constructor(
        networkState: NetworkState,
        routerType: RouterType
    ) : this(networkState.interfaces, networkState.isWifiEnabled, routerType = routerType)

    /**
     * The given list is kept as is and later changed by addInterface.
     */
    constructor(
        interfaces: MutableList<String> = ArrayList(),
        isWifiEnabled: Boolean = false,
        routerType: RouterType = RouterType.UNKNOWN
    ) {
        this.interfaces = interfaces
        this.isWifiEnabled = isWifiEnabled
        this.routerType = routerType
    }
}
