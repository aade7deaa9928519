/*
 * Watches the device's networks and pushes NetworkState snapshots to NetworkChangeObserver
 * instances through java.util.Observable. Adding an observer starts monitoring and removing the
 * last one stops it. Monitoring takes a baseline snapshot, then registers a connectivity callback,
 * a VPN broadcast receiver and a router-type monitor. Connectivity events are posted to the main
 * looper and, like VPN broadcasts, run propagateCurrentState. That method rebuilds a snapshot with
 * getNetworkState and notifies only when it differs from the last propagated one. Router-type
 * results arrive through updateRouterType, which replaces only the router type of the stored
 * snapshot, read and written under this object's monitor.
 */
package de.zalriza.android.boxconnectionstate.connectivitystate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.Observable
import java.util.Observer
import logging.Logger
import app.util.SingletonHolder
import net.ixrino.unregisterCallback

private const val TAG = "NetworkChangeObservable"
/**
 * The receiver is registered as not exported, so broadcasts with this action from other apps are
 * not delivered to it.
 */
private const val VPN_CONNECTION_STATE_CHANGED = "de.zalriza.android.vpn.CONNECTION_STATE"

class NetworkChangeObservable private constructor(context: Context) : Observable() {
    private var logger: Logger? = null
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * The long-lived instance keeps the application context rather than the context passed in.
     */
    private val appContext: Context = context.applicationContext!!
    private val wifiManager: WifiManager =
        context.applicationContext!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private val connectivityManager: ConnectivityManager =
        context.applicationContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Created once and registered or unregistered on each start or stop of monitoring.
     */
    private val vpnReceiver: VpnStateReceiver = VpnStateReceiver(this)

    /**
     * First assigned in startMonitoring, so it must run before any propagation or router update
     * reads it.
     */
    private lateinit var recentlyPropagatedNetworkState: NetworkState

    // Zur Erkennung eines Routers mit Gastzugang
    private var routerDetector: ConnectivityStateMonitor? = null


    private class VpnStateReceiver(parent: NetworkChangeObservable) : BroadcastReceiver() {
        /**
         * The parent is held weakly; once it is collected, register, unregister and onReceive do
         * nothing.
         */
        private val parentRef: WeakReference<NetworkChangeObservable> = WeakReference(parent)
        fun register() {
            val filter = IntentFilter()
            filter.addAction(VPN_CONNECTION_STATE_CHANGED)
            parentRef.get()?.appContext?.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED)
        }

        fun unregister() {
            parentRef.get()?.appContext?.unregisterReceiver(this)
        }

        override fun onReceive(context: Context, intent: Intent) {
            if (VPN_CONNECTION_STATE_CHANGED == intent.action) { // send a state change event to the observers
                parentRef.get()?.propagateCurrentState()
            }
        }
    }

    private fun addLinkAddresses(
        networkState: NetworkState,
        networkCapabilities: NetworkCapabilities,
        linkProperties: LinkProperties
    ) {
        // The check looks only at a non-empty interface name and one of four transports, not at
        // the address family. A Wi-Fi network on wlan0 with one IPv4 and one IPv6 address adds two
        // entries; a network with another transport adds none.
        val isIpv4OrIpv6 = linkProperties.interfaceName != null && linkProperties.interfaceName!!.isNotEmpty()
                && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
        if (isIpv4OrIpv6) {
            for (linkAddress: LinkAddress in linkProperties.linkAddresses) {
                // Link addresses without an InetAddress are skipped.
                linkAddress.address?.let {
                    networkState.addInterface(
                        networkCapabilities = networkCapabilities,
                        interfaceName = linkProperties.interfaceName!!,
                        linkAddress = it
                    )
                }
            }
        }
    }

    /**
     * The snapshot is built outside the lock and compared under it. lastState is non-null only
     * when the state changed, and it serves purely as that flag. Any exception, including reading
     * the baseline before it is set, drops the event silently.
     */
    private fun propagateCurrentState() {
        try {
            val currentState: NetworkState = getNetworkState()
            var lastState: NetworkState?
            synchronized(this) {
                // NetworkState equality compares the sorted interface strings, the Wi-Fi flag and
                // the router type, so the order in which networks are listed does not matter.
                if (recentlyPropagatedNetworkState != currentState) {
                    lastState = recentlyPropagatedNetworkState
                    recentlyPropagatedNetworkState = currentState

                    // router erneut prüfen
                    routerDetector?.start()
                    setChanged()
                } else lastState = null
            }
            lastState?.let {
                // notifyObservers runs outside the synchronized block, so observer callbacks run
                // without this object's monitor held. It reaches observers only because setChanged
                // was called above.
                notifyObservers(currentState)
            }
        } catch (e: Exception) { /* Ignore errors */ }
    }

    /**
     * Keeps the stored interfaces and Wi-Fi flag and swaps in the new router type. The copy shares
     * the previous state's interface list object. An unchanged router type notifies no one.
     */
    private fun updateRouterType(result: NetworkState.RouterType) {
        var toNotify: NetworkState? = null
        synchronized(this) {
            val lastState: NetworkState = recentlyPropagatedNetworkState
            if (lastState.routerType != result) {
                recentlyPropagatedNetworkState = NetworkState(lastState, result)
                toNotify = recentlyPropagatedNetworkState
                setChanged()
            }
        }
        toNotify?.let {
            notifyObservers(it)
        }
    }

    @Synchronized
    @Deprecated("Deprecated in Java")
    override fun addObserver(observer: Observer) {
        // NetworkChangeObserver.update forwards only NetworkState arguments from this class, so
        // any other Observer is rejected here.
        if (observer !is NetworkChangeObserver) {
            throw IllegalStateException("Use instance of NetworkChangeObserver")
        }
        super.addObserver(observer)
        // The count is at least one after adding, so every add calls startMonitoring. Only the
        // first call has an effect while networkCallback is set.
        if (countObservers() > 0) {
            startMonitoring()
        }
    }

    @Synchronized
    @Deprecated("Deprecated in Java")
    override fun deleteObserver(observer: Observer) {
        super.deleteObserver(observer)
        // With no observers left, monitoring stops; this is a no-op when monitoring never started.
        if (countObservers() < 1) {
            stopMonitoring()
        }
    }

    fun getNetworkState(): NetworkState {
        val wifiEnabled = wifiManager.isWifiEnabled
        val routerType: NetworkState.RouterType =
            routerDetector?.state ?: NetworkState.RouterType.UNKNOWN
        val networkState = NetworkState(isWifiEnabled = wifiEnabled, routerType = routerType)
        for (network in connectivityManager.allNetworks) {
            var linkProperties: LinkProperties? = null
            var networkCapabilities: NetworkCapabilities? = null
            try {
                networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                linkProperties = connectivityManager.getLinkProperties(network)
            } catch (ignored: NullPointerException) {
                logger?.logError(
                    TAG,
                    "NetworkChangeObservable.getNetworkState -> NullPointerException: $ignored"
                )
            } catch (ignored: SecurityException) {
                logger?.logError(
                    TAG,
                    "NetworkChangeObservable.getNetworkState -> SecurityException: $ignored"
                )
            }

            if (networkCapabilities != null && linkProperties != null) {
                addLinkAddresses(networkState, networkCapabilities, linkProperties)
            }
        }
        return networkState
    }

    fun setLogger(logging: Logger) {
        // Without a logger, lookup errors in getNetworkState are skipped without any record.
        logger = logging
    }

    @Synchronized
    fun startMonitoring() {
        // A non-null networkCallback marks monitoring as active. The baseline is set before the
        // callback and receiver are registered, so their events compare against it.
        if (networkCallback == null) {
            recentlyPropagatedNetworkState = getNetworkState()
            networkCallback = NetworkCallbackListener()
            try {
                val networkRequest = NetworkRequest.Builder().build()
                connectivityManager.registerNetworkCallback(networkRequest, networkCallback!!)
            } catch (ex: SecurityException) { /* ignore this one*/
            }
            vpnReceiver.register()

            // Detector results are routed into updateRouterType, which can now read the baseline
            // set above.
            routerDetector = ConnectivityStateMonitor(appContext) { updateRouterType(it) }
            routerDetector?.start()
        }
    }

    @Synchronized
    fun stopMonitoring() {
        if (networkCallback != null) {
            // The detector is released and nulled, so later snapshots report router type UNKNOWN.
            // The stored snapshot is kept.
            routerDetector?.stop()
            routerDetector = null
            vpnReceiver.unregister()
            try {
                connectivityManager.unregisterCallback(networkCallback!!)
            } catch (ex: SecurityException) { /* ignore this one*/
            }
            networkCallback = null
        }
    }

    /**
     * Each event posts a recompute to the main looper, so propagation runs on the main thread
     * whichever thread delivers the callback.
     */
    private inner class NetworkCallbackListener : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            handler.post { propagateCurrentState() }
        }

        /**
         * Blocked-status changes do not trigger a recompute.
         */
        override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
            super.onBlockedStatusChanged(network, blocked)
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            handler.post { propagateCurrentState() }
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties)
            handler.post { propagateCurrentState() }
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            super.onLosing(network, maxMsToLive)
            handler.post { propagateCurrentState() }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            handler.post { propagateCurrentState() }
        }
    }

    /**
     * The companion passes the private constructor to SingletonHolder; instances are obtained
     * through it.
     */
    companion object : SingletonHolder<NetworkChangeObservable, Context>(::NetworkChangeObservable)
}
