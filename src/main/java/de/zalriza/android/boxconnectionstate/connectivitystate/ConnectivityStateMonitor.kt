/*
 * Polls DNS to tell whether the current network is reached through the Box, through its guest
 * access, or neither, and reports every result. start cancels any running loop and launches a new
 * one on the IO dispatcher. Each pass stores the result of detectState in state and passes it to
 * callback, and the loop stops at the first known type. stop cancels the shared job.
 */
package de.zalriza.android.boxconnectionstate.connectivitystate

import android.content.Context
import android.net.wifi.WifiManager
import java.net.Inet4Address
import java.net.InetAddress
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import android.text.format.Formatter
import androidx.core.content.ContextCompat

/**
 * ConnectivityStateMonitor is responsible to monitor the network state.
 */
class ConnectivityStateMonitor(private val context: Context, private val callback: (NetworkState.RouterType) -> Unit) {

    private var job = SupervisorJob()
    private val exceptionHandler = ExceptionHandler()
    private val scope = CoroutineScope(job + Dispatchers.IO + exceptionHandler)

    var state = NetworkState.RouterType.UNKNOWN
        private set

    fun start() {
        // Ends a loop from an earlier start so that only one loop writes state, while the job
        // itself stays active.
        job.cancelChildren()
        scope.launch {
            // Be aggressive and look frequently for a change of the connectivity state
            (1..<MAX_TRIES).forEach { _ ->
                val networkState = detectState().takeIf { isActive } ?: return@launch
                state = networkState
                callback(networkState)

                if (networkState != NetworkState.RouterType.UNKNOWN) {
                    return@launch
                }
                delay(WAIT_TIME)
                if(!isActive) return@launch
            }
        }
    }

    /**
     * Once the job is cancelled, a later start launches into a cancelled scope and no detection
     * runs.
     */
    fun stop() = job.cancel()

    /**
     * An exception handler for a [CoroutineScope] which ignores all exceptions.
     */
    class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        // Swallows failures of the loop, including any thrown by callback, so they just end the
        // loop.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
        }
    }

    /**
     * Detect the current state of the Box.
     */
    @Suppress("TooGenericExceptionCaught")
    private fun detectState(): NetworkState.RouterType {
        val ip = "dns.fritz.box".resolveIpv4()
        if(ip != null) return NetworkState.RouterType.TELBEVIA
        // Guest access needs the second name to resolve to a site-local IPv4 whose text equals the
        // Wi-Fi gateway. A missing address compares as null and gives UNKNOWN.
        return if(ip == null && "fritz.box".resolveIpv4()?.takeIf { it.isSiteLocalAddress }?.hostAddress == guestGateway()) {
            NetworkState.RouterType.TELBEVIA_GUEST_ACCESS
        } else {
            NetworkState.RouterType.UNKNOWN
        }
    }

    private fun guestGateway(): String {
        return try {
            val wifiManager = ContextCompat.getSystemService(context.applicationContext, WifiManager::class.java)
            // Formatter turns the int gateway into dotted text that can be compared with
            // hostAddress.
            wifiManager?.dhcpInfo?.gateway?.let { Formatter.formatIpAddress(it) }
        } catch(e: Exception) {
            null
        } ?: ""
    }

    /**
     * Resolves this String to an IPv4 address.
     */
    private fun String.resolveIpv4() = try {
        InetAddress.getAllByName(this).find { it is Inet4Address } as Inet4Address?
    } catch(e: Exception) {
        null
    }

    companion object {
        private const val WAIT_TIME = 1000L
        private const val MAX_TRIES = 4
    }
}
