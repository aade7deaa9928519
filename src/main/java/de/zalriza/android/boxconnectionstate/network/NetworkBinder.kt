/*
 * Keeps at most one network request whose callback binds the process to a network once one becomes
 * available, and removes that binding on demand. initialize must run first, or bindTraffic and
 * unbindTraffic throw UninitializedException. The networkCallback field is the shared state:
 * bindTraffic replaces it, and unbindTraffic clears it.
 */
package de.zalriza.android.boxconnectionstate.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkRequest
import de.zalriza.android.boxconnectionstate.commons.UninitializedException
import logging.Logger
import net.ixrino.bindProcess
import net.ixrino.unregisterCallback

internal object NetworkBinder {

    private val TAG = "javaClass"

    private lateinit var logging: Logger
    private lateinit var connectivityManager: ConnectivityManager

    private var networkCallback: NetworkCallback? = null


    @Synchronized
    fun initialize(context: Context, logging: Logger) {
        // Repeat calls are ignored, so the first context and logger stay in use.
        if (isInitialized()) return
        this.connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        this.logging = logging
    }

    @Synchronized
    private fun isInitialized() =  this::connectivityManager.isInitialized && this::logging.isInitialized

    @Synchronized
    fun bindTraffic(networkRequest: NetworkRequest) {
        if (!isInitialized()) throw UninitializedException()

        // Any earlier request is unregistered before a new one is made, and failures there are
        // ignored so rebinding still goes ahead.
        try {
            networkCallback?.let {
                connectivityManager.unregisterCallback(it)
            }
        } catch (e: Exception) {  }


        networkCallback = object : NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Runs on the connectivity callback whenever a matching network becomes available,
                // not when bindTraffic returns.
                connectivityManager.bindProcess(network)
                logging.logError(TAG, "Bound traffic to network: $network")
            }
        }
        try {
            connectivityManager.requestNetwork(networkRequest, networkCallback!!)
        } catch (e: SecurityException) {
            logging.logError(TAG, "Exception while binding network", e)
            // Clearing the field makes a later unbindTraffic skip, since no request was
            // registered.
            networkCallback = null
        }
    }

    fun unbindTraffic() {
        if (!isInitialized()) throw UninitializedException()

        if (networkCallback == null) {
            logging.logError(TAG, "Skip removing traffic binding. Binding never happened.")
            return
        }

        connectivityManager.bindProcess(null)

        try {
            connectivityManager.unregisterCallback(networkCallback!!)
            logging.logError(TAG, "Removed traffic binding.")
        } catch (e: IllegalArgumentException) {
            logging.logWarning(TAG, "Unable to remove binding listener!", e)
        } finally {
            // Cleared even when unregistering fails, so the next call sees no binding.
            networkCallback = null
        }
    }

}
