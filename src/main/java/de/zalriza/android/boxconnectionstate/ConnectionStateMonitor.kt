/*
 * Tracks the connection state of the client and of each known box by running one detection job per
 * box whenever the network changes, the app returns to the foreground, or the host passes a new
 * box set. Refresh requests go through the shared refresher, which is handed doRefresh. doRefresh
 * deduplicates jobs in JobRegistry and launches them on NetworkScope. Each finished job's result
 * is written to boxStates and clientState, posted to LiveData and reported through Callbacks.
 * Construction registers the network and lifecycle observers, and close must be called to
 * unregister them and cancel pending jobs.
 */
package de.zalriza.android.boxconnectionstate

import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import de.zalriza.android.boxconnectionstate.connectivitystate.ConnectivityMonitor
import de.zalriza.android.boxconnectionstate.connectivitystate.ConnectivityStateObserver
import de.zalriza.android.boxconnectionstate.connectivitystate.NetworkState
import de.zalriza.android.boxconnectionstate.detection.ConnectionStateDetection
import de.zalriza.android.boxconnectionstate.models.BoxConnectionState
import de.zalriza.android.boxconnectionstate.models.ClientConnectionState
import de.zalriza.android.boxconnectionstate.models.ConnectionState
import de.zalriza.android.boxconnectionstate.models.TelbeVia
import de.zalriza.android.boxconnectionstate.network.NetworkWatcher
import de.zalriza.android.boxconnectionstate.network.WifiInternetChecker

import java.util.concurrent.ConcurrentHashMap

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job

import logging.CallbackLogger

class ConnectionStateMonitor(
    context: Context,
    private val fritzBoxes: MutableSet<TelbeVia> = mutableSetOf(),
    private val callbacks: Callbacks,
    private val networkScope: NetworkScope = NetworkScope(MonitorExceptionHandler(callbacks)),
) : LifecycleObserver, AutoCloseable {
    companion object {
        private const val TAG = "ConnectionStateMonitor"
        private val lifecycle = ProcessLifecycleOwner.get().lifecycle
    }

    private val applicationContext: Context = context.applicationContext

    /**
     * Passed to the default NetworkScope; any exception it receives is only logged through
     * callbacks.logError.
     */
    private class MonitorExceptionHandler(
        private val callbacks: Callbacks,
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            callbacks.logError(TAG, "ConnectionStateMonitor failed: $exception")
        }
    }

    /**
     * Built with this during construction, which works because callbacks is a constructor property
     * and is already set.
     */
    private class RefreshExceptionHandler(
        private val monitor: ConnectionStateMonitor
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            monitor.callbacks.logError(TAG, "RefreshRequestDelegate failed: $exception")
        }
    }

    private val jobRegistry = JobRegistry()

    private val connectivityMonitor = ConnectivityMonitor.getInstance(applicationContext)

    /**
     * Keyed by macA and concurrent, because jobs for different boxes may finish on different
     * threads.
     */
    private val boxStates = ConcurrentHashMap<String, BoxConnectionState>()
    private var clientState: ClientConnectionState = ClientConnectionState.Unknown

    private val boxStateLiveData = ConcurrentHashMap<String, MutableLiveData<BoxConnectionState>>()
    /**
     * Posting Unknown at construction gives observers an initial value before any detection has
     * finished.
     */
    private val clientStateLiveData = MutableLiveData<ClientConnectionState>().apply {
        postValue(clientState)
    }

    private val detector = TelbeViaRefresher

    private val logger = CallbackLogger(callbacks)

    private val refreshRequests = RefreshQueue(RefreshExceptionHandler(this))

    private var networkState: NetworkState

    init {
        connectivityMonitor.setLogger(logger)
        detector.register(refreshRequests)
        WifiInternetChecker.initialize(context, logger)
        NetworkWatcher.initialize(context, logger)
        // The initial state is read before networkObserver is registered below, so networkState is
        // assigned before any change callback can overwrite it.
        networkState = connectivityMonitor.currentNetworkState()
    }

    private val networkObserver = object : ConnectivityStateObserver() {
        override fun onNetworkStateChanged(observable: ConnectivityMonitor, networkState: NetworkState) {
            WifiInternetChecker.onNetworkStateChanged(networkState)
            updateNetworkState(networkState)
        }
    }
        .also { connectivityMonitor.addObserver(it) }

    init {
        // LifecycleRegistry brings a new observer up to the current state right away, so ON_START
        // may fire here; registering last ensures every field used by updateFritzBoxes is
        // initialized.
        lifecycle.addObserver(this)
    }

    private fun updateNetworkState(newNetworkState: NetworkState) {
        networkState = newNetworkState
        // Refreshes every box known so far, not only the boxes from the last update.
        refreshBoxes(fritzBoxes, newNetworkState)
    }

    private fun refreshBoxes(newFritzBoxes: Set<TelbeVia>, newNetworkState: NetworkState?) {
        detector.refresh(newFritzBoxes, ::doRefresh, callbacks::log, newNetworkState)
    }


    private suspend fun doRefresh(telbeVia: TelbeVia, newNetworkState: NetworkState?) {
        // Adding the box here means later network changes also refresh it. The JobId covers the
        // MAC, the Wi-Fi flag and the network state, so a repeat request for box "A" with the same
        // state is dropped while its job is still registered.
        fritzBoxes.add(telbeVia)
        jobRegistry.submit(telbeVia.macA, WifiInternetChecker.isWifiWithNoInternet(), newNetworkState) { jobId ->
            networkScope.launchJob(
                if (jobId.isWifiWithNoInternet) {
                    // Chosen when Wi-Fi has no internet; the launch is keyed by the box MAC in
                    // both modes.
                    NetworkScope.Mode.SINGLE
                } else {
                    NetworkScope.Mode.PARALLEL
                },
                telbeVia.macA,
            ) {
                try {
                    runJob(jobId, telbeVia)
                } finally {
                    jobRegistry.remove(jobId)
                }
            }
        }
    }

    private suspend fun runJob(jobId: JobId, telbeVia: TelbeVia) {
        val state = detectConnectionState(telbeVia, jobId.isWifiWithNoInternet, jobId.newNetworkState)
        // When network access is blocked, nothing is published and the earlier states stay
        // unchanged.
        if (state == ConnectionState.networkAccessBlocked()) {
            logger.log(TAG, "Skipping refresh because the network access is blocked")
            return
        }

        networkScope.runInScope {
            callbacks.log(TAG, "ConnectionStateDetection finished, state == $state")
            // Removing here and again in the finally is harmless, because the second remove just
            // returns null.
            jobRegistry.remove(jobId)
            clientState = state.clientState
            // postValue dispatches to the main thread later; if several values are posted before
            // dispatch, only the last one is delivered.
            clientStateLiveData.postValue(state.clientState).also { callbacks.log(TAG, "ClientConnectionState set to: ${state.clientState}") }
            // Reported on every result, even when unchanged, unlike the box callback below.
            callbacks.onClientStateChanged(state.clientState)

            val boxMac = state.boxState.macA
            // The box callback fires only when the new state differs by equals from the stored
            // one, but the LiveData below is posted every time.
            if (boxStates[boxMac] != state.boxState) {
                boxStates[boxMac] = state.boxState
                callbacks.log(TAG, "BoxConnectionState set to: ${state.boxState}")
                callbacks.onBoxStateChanged(state.boxState)
            }
            // A LiveData is created lazily for each MAC on its first result.
            val boxLiveData = boxStateLiveData.getOrPut(boxMac) {
                MutableLiveData()
            }
            boxLiveData.postValue(state.boxState)
        }
    }

    /**
     * As a data class it compares all three fields, so it can serve as the deduplication key.
     */
    private data class JobId(
        val macA: String,
        val isWifiWithNoInternet: Boolean,
        val newNetworkState: NetworkState?
    )

    /**
     * All methods lock the registry instance; computeIfAbsent calls newJob while holding that
     * lock, so the launch happens under it.
     */
    private class JobRegistry {
        private val jobs = mutableMapOf<JobId, Job>()

        @Synchronized
        fun submit(macA: String, isWifiWithNoInternet: Boolean,
                   newNetworkState: NetworkState?,
                   newJob: (jobId: JobId) -> Job) {
            jobs.computeIfAbsent(JobId(macA, isWifiWithNoInternet, newNetworkState)) {
                newJob(it)
            }
        }

        @Synchronized
        fun cancelAll() {
            // Cancelled jobs later run their finally and remove keys that are already cleared,
            // which just returns null.
            jobs.values.forEach { it.cancel() }
            jobs.clear()
        }

        @Synchronized
        fun remove(jobId: JobId): Job? = jobs.remove(jobId)
    }

    private suspend fun detectConnectionState(
        telbeVia: TelbeVia,
        wifiWithNoInternet: Boolean,
        newNetworkState: NetworkState?,
    ) = ConnectionStateDetection(
        applicationContext,
        telbeVia,
        callbacks::checkBoxWanConnectivity,
        callbacks::onBoxMigrationDetected,
        logger,
    ).detect(wifiWithNoInternet, newNetworkState)

    /**
     * The triggers are unregistered first so that no new jobs are submitted while pending ones are
     * cancelled and the refresher is stopped.
     */
    override fun close() {
        lifecycle.removeObserver(this)
        connectivityMonitor.deleteObserver(networkObserver)
        jobRegistry.cancelAll()
        stopDetection()
    }

    fun getBoxConnectionStates(macAs: Set<String>): List<BoxConnectionState> {
        // A MAC without a detected state yields NotInitialized for that MAC; the list follows the
        // set's iteration order.
        return macAs.mapTo(mutableListOf()) { boxStates[it] ?: BoxConnectionState.NotInitialized(it) }
    }

    @Synchronized
    fun updateFritzBoxes(newFritzBoxes: Set<TelbeVia>) {
        // Reads the network state fresh instead of using the cached networkState field.
        detector.refresh(newFritzBoxes, ::doRefresh, callbacks::log, connectivityMonitor.currentNetworkState())
    }

    @Synchronized
    fun stopDetection() = detector.stop()

    /**
     * Hooks the host supplies for logging, WAN checks, migration notices and state change events.
     */
    interface Callbacks {
        fun logError(tag: String = "", message: String, throwable: Throwable? = null)
        fun logWarning(tag: String, message: String, throwable: Throwable?)
        fun log(tag: String = "", message: String, throwable: Throwable? = null)
        fun onBoxMigrationDetected(macA: String, newBoxUdn: String)
        fun checkBoxWanConnectivity(macA: String): Boolean
        fun onClientStateChanged(newState: ClientConnectionState)
        fun onBoxStateChanged(newState: BoxConnectionState)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onLifecycleStarted() {
        logger.log(TAG, "App started")
        // Each foreground start re-checks all known boxes; ON_STOP below only logs, so running
        // jobs continue.
        updateFritzBoxes(fritzBoxes)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onLifecycleStopped() {
        logger.log(TAG, "App stopped")
    }
}
