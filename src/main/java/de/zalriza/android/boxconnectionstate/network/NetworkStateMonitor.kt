package de.zalriza.android.boxconnectionstate.network

import android.content.Context
import android.net.ConnectivityManager
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import de.zalriza.android.boxconnectionstate.commons.UninitializedException
import de.zalriza.android.boxconnectionstate.connectivitystate.NetworkState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import net.ixrino.findWifiNetwork
import http.NetworkHelper
import java.util.concurrent.TimeUnit

/**
 * The status of the current network needs some monitoring to detect wifi networks without working internet connections.
 * For the monitoring some checks are done. These checks are cached and should have a slight delay of how long a question might be valid.
 */
internal object NetworkStateMonitor {

    private val TAG = "javaClass"
    /**
     * Cached checks expire after 2 minutes, i.e. 120000 ms; a result stored at t=0 is still
     * returned at t=120000 and dropped after that.
     */
    private val CACHE_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(2)
    private val mutex = Mutex()

    private lateinit var logging: Logger
    private lateinit var connectivityManager: ConnectivityManager
    private lateinit var networkDispatcher: CoroutineDispatcher

    /**
     * Null until the first state arrives, so the first change never clears a cached result.
     */
    private var lastNetworkState: NetworkState? = null
    private var cachedAt: Long = 0
    /**
     * This flag caches that a non-working wifi network exists.
     */
    private var cachedResult: Boolean? = null

    @Synchronized
    fun initialize(
        context: Context,
        logging: Logger,
        networkDispatcher: CoroutineDispatcher = Dispatchers.IO,
    ) {
        // Repeated calls keep the first context, logger and dispatcher; later arguments are
        // ignored.
        if (isInitialized()) return
        this.connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        this.logging = logging
        this.networkDispatcher = networkDispatcher
    }

    /**
     * @suppress SynchronizedOnFunctionLevel
     * This needs to be a synchronized method as it mitigates potential concurrency issues.
     * With this extra lock the check should be done sequentially by the network monitors.
     */
    @Synchronized
    fun onNetworkStateChanged(networkState: NetworkState) {
        if (!isInitialized()) return
        // An identical state changes nothing and keeps the cache timestamp as it was.
        if (networkState == lastNetworkState) return

        // With wifi off there can be no wifi without internet, so false is cached without running
        // a check.
        if (!networkState.isWifiEnabled) {
            updateCachedResult(false)
        } else if (lastNetworkState != null) {
            // A changed wifi state invalidates the cached check so the next call performs a fresh
            // one.
            updateCachedResult(null)
        }

        lastNetworkState = networkState
    }

    /**
     * @suppress SynchronizedOnFunctionLevel
     * This needs to be a synchronized method as it mitigates potential concurrency issues.
     * With this extra lock the check should be done sequentially by the network checks.
     */
    @Synchronized
    private fun getCachedResult(): Boolean? =
        cachedResult?.takeIf { System.currentTimeMillis() - cachedAt <= CACHE_TIMEOUT_MS }

    /**
     * @suppress SynchronizedOnFunctionLevel
     * This needs to be a synchronized method as it mitigates potential concurrency issues.
     * With this extra lock the check should be done sequentially by the network checks.
     */
    @Synchronized
    private fun updateCachedResult(value: Boolean?) {
        cachedResult = value
        cachedAt = System.currentTimeMillis()
    }

    /**
     * @suppress SynchronizedOnFunctionLevel
     * This needs to be a synchronized method as it mitigates potential concurrency issues.
     * With this extra lock the check should be done sequentially by the network checks.
     */
    @Synchronized
    private fun isInitialized() = this::connectivityManager.isInitialized && this::logging.isInitialized && this::networkDispatcher.isInitialized


    /**
     * checks whether the wifi network has its internet access restricted.
     *
     * @return A flag about the existence of a non working wifi network.
     *         The result will be cached and might not represent the current state.
     */
    @Throws(UninitializedException::class)
    suspend fun checkInternetAccess(): Boolean {
        // Throws until initialize has set all three dependencies.
        if (!isInitialized()) throw UninitializedException()

        // Use cached result if still valid:
        getCachedResult()?.let {
            return it
        }

        // If not, we need to perform a check:
        mutex.withLock {
            // First checks, again if another coroutine already updated the cache:
            getCachedResult()?.let {
                return it
            }

            // If not, we need the actual check:
            val hasWifiWithoutInternet = withContext(networkDispatcher) {
                connectivityManager.findWifiNetwork()?.let { wifiNetwork ->
                    if (!NetworkHelper.hasInternetAccess(connectivityManager, wifiNetwork, logging)) {
                        logging.log(TAG, "Wifi network without internet detected")
                        return@withContext true
                    }
                }
                // Also reached when no wifi network is found at all, which counts as no broken
                // wifi.
                false
            }

            // Update Cache:
            updateCachedResult(hasWifiWithoutInternet)
            return hasWifiWithoutInternet
        }
    }
}
