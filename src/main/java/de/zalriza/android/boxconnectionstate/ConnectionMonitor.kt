/*
 * Tracks the connection state of a set of boxes and of the client device, and re-detects it
 * whenever the app comes to the foreground, the caller updates the box list, or the network
 * changes. Every refresh is queued through RefreshQueue with doRefresh, which takes one box at a
 * time and registers a job in JobRegistry keyed by MAC, internet flag and network state. Each job
 * runs a fresh BoxConnectionDetector on the JobRunner, then stores the result in the maps and
 * LiveData and reports it through ConnectionListener. The constructor registers network and
 * process-lifecycle observers, and close removes them and cancels the work.
 */
package de.zalriza.android.boxconnectionstate

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import de.zalriza.android.boxconnectionstate.connectivitystate.NetworkChangeObservable
import de.zalriza.android.boxconnectionstate.connectivitystate.NetworkChangeObserver
import de.zalriza.android.boxconnectionstate.connectivitystate.NetworkState
import de.zalriza.android.boxconnectionstate.detection.BoxConnectionDetector
import de.zalriza.android.boxconnectionstate.models.BoxConnectionState
import de.zalriza.android.boxconnectionstate.models.ClientConnectionState
import de.zalriza.android.boxconnectionstate.models.ConnectionState
import de.zalriza.android.boxconnectionstate.models.TelbeVia
import de.zalriza.android.boxconnectionstate.network.NetworkBinder
import de.zalriza.android.boxconnectionstate.network.NetworkStateMonitor
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import logging.LoggingAdapter
import java.util.concurrent.ConcurrentHashMap

/**
 * Main entry for the connection detection.
 *
 * @param context Application context.
 * @param fritzBoxes Initial list of FRITZ!Boxes to monitor. This list can be modified afterwards
 * via [updateFritzBoxes].
 * @param networkScope The [JobRunner] instance used to run the coroutine jobs.
 */
public class ConnectionMonitor(
    context: Context,
    private val fritzBoxes: MutableSet<TelbeVia> = mutableSetOf(),
    private val callbacks: ConnectionListener,
    private val networkScope: JobRunner =
        JobRunner(exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            callbacks.onError(
                TAG,
                "ConnectionStateMonitor failed: $throwable",
            )
        }),
) : AutoCloseable,
    LifecycleObserver {
    // Detectors receive this application context, so the monitor keeps no field holding the
    // context given to the constructor.
    private val applicationContext: Context = context.applicationContext
    private val jobRegistry = JobRegistry()
    private val connectivityMonitor = NetworkChangeObservable.getInstance(applicationContext)

    public companion object {
        private const val TAG = "ConnectionStateMonitor"
        // Held in the companion, so every instance registers with the same process-wide lifecycle.
        private val lifecycle = ProcessLifecycleOwner.get().lifecycle
    }

    // Keyed by MAC address; a missing key means no detection has finished for that box yet.
    private val boxStates = ConcurrentHashMap<String, BoxConnectionState>()
    // Only written inside the withUi block of processJob, after a detection that was not blocked.
    private var clientState: ClientConnectionState = ClientConnectionState.Unknown
    // One LiveData per MAC, created on the first result for that box.
    private val boxStateLiveData = ConcurrentHashMap<String, MutableLiveData<BoxConnectionState>>()
    // Posts Unknown at construction so the first observer gets a value before any detection
    // finishes.
    private val clientStateLiveData =
        MutableLiveData<ClientConnectionState>().also { it.postValue(clientState) }
    private val refreshRequester = RefreshQueue
    private val logger = LoggingAdapter(callbacks)
    private val refreshController =
        RefreshScope(
            CoroutineExceptionHandler { _, throwable ->
                callbacks.onError(
                    TAG,
                    "RefreshRequestDelegate failed: $throwable",
                )
            },
        )
    // Updates NetworkStateMonitor first, so the internet check in doRefresh sees the new state,
    // then queues a refresh of every known box.
    private val networkObserver =
        object : NetworkChangeObserver() {
            override fun onNetworkStateChanged(
                observable: NetworkChangeObservable,
                networkState: NetworkState,
            ) {
                NetworkStateMonitor.onNetworkStateChanged(networkState)
                updateNetworkState(networkState)
            }
        }
    private var networkState: NetworkState

    init {
        connectivityMonitor.setLogger(logger)
        refreshRequester.initialize(refreshController)
        NetworkStateMonitor.initialize(context, logger)
        NetworkBinder.initialize(context, logger)

        // The initial value is read here; later changes arrive through networkObserver.
        networkState = connectivityMonitor.getNetworkState()
        connectivityMonitor.addObserver(networkObserver)
        // A lifecycle observer is brought up to the current state, so if the process is already
        // started, onLifecycleStarted runs here and refreshes the boxes given to the constructor.
        lifecycle.addObserver(this@ConnectionMonitor)
    }

    /**
     * Get the current connection states of the given FRITZ!Boxes.
     *
     * Optimally this should match the list that was provided via [updateFritzBoxes].
     */
    public fun getBoxConnectionStates(
        macAs: Set<String>,
    ): List<BoxConnectionState> =
        macAs.map {
            // Example: for {"A","B"} where only A has a result, this returns [state of A,
            // NotInitialized("B")], in the set's iteration order.
            boxStates[it] ?: BoxConnectionState.NotInitialized(macA = it)
        }

    /**
     * Updates the list of FRITZ!Boxes that should be monitored.
     * Note: If a FRITZ!Box is not contained in this list, the
     * connection state of this box cannot be determined.
     */
    @Synchronized
    public fun updateFritzBoxes(newFritzBoxes: MutableSet<TelbeVia>) {
        // Reads the network state at call time rather than using the cached networkState field.
        refreshRequester.queueRefresh(
            newFritzBoxes,
            ::doRefresh,
            callbacks::onDebug,
            connectivityMonitor.getNetworkState(),
        )
    }

    // Observers are removed first so no new refresh is queued, then running jobs are cancelled,
    // then queued refreshes.
    override fun close() {
        lifecycle.removeObserver(this)
        connectivityMonitor.deleteObserver(networkObserver)
        jobRegistry.cancelAll()
        cancelRefresh()
    }

    /**
     * Cancels the pending refresh actions / box state tries.
     */
    @Synchronized
    public fun cancelRefresh() {
        refreshRequester.cancelAll()
    }

    /**
     * Is called when app is started in foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public fun onLifecycleStarted() {
        logger.log(TAG, "App started")
        // Every foreground start refreshes the whole stored set, including boxes added later
        // through doRefresh.
        updateFritzBoxes(fritzBoxes)
    }

    /**
     * Is called when app is stopped.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public fun onLifecycleStopped() {
        logger.log(TAG, "App stopped")
    }

    private fun updateNetworkState(newNetworkState: NetworkState) {
        networkState = newNetworkState
        // Refreshes all boxes in fritzBoxes, not just those from the last updateFritzBoxes call.
        refreshBoxes(fritzBoxes, newNetworkState)
    }

    private fun refreshBoxes(
        newFritzBoxes: MutableSet<TelbeVia>,
        newNetworkState: NetworkState,
    ) {
        refreshRequester.queueRefresh(
            newFritzBoxes,
            ::doRefresh,
            callbacks::onDebug,
            newNetworkState,
        )
    }

    private suspend fun doRefresh(
        telbeVia: TelbeVia,
        newNetworkState: NetworkState,
    ) {
        // Boxes from updateFritzBoxes are remembered here for later network changes and app
        // starts; nothing in this class removes them.
        fritzBoxes.add(telbeVia)

        val macAddress = telbeVia.macAddress
        // This result becomes part of the job key and selects the execution mode in
        // startRefreshJob.
        val isWifiWithNoInternet = NetworkStateMonitor.checkInternetAccess()

        // A job starts only if none with the same key is registered. Example: two refreshes for
        // one MAC with the same flag and network state start one job, but a different network
        // state starts a second job alongside it.
        jobRegistry.enqueue(macAddress, isWifiWithNoInternet, newNetworkState) { jobId ->
            startRefreshJob(jobId, telbeVia)
        }
    }

    /**
     * Start searching for the BoxConnectionState of the [jobId.macA]
     * The job must be stored by the caller.
     */
    private fun startRefreshJob(
        jobId: JobId,
        telbeVia: TelbeVia,
    ): Job {
        // The mode is taken from the key, so jobs for the same box under different internet flags
        // run in different modes.
        val mode =
            if (jobId.isWifiWithNoInternet) {
                JobRunner.ExecutionMode.SINGLE
            } else {
                JobRunner.ExecutionMode.PARALLEL
            }
        return networkScope.startJob(mode, telbeVia.macAddress) {
            // The finally also runs when the job is cancelled, so a cancelled key can be enqueued
            // again.
            try {
                processJob(jobId, telbeVia)
            } finally {
                // Always remove the job from the registry, even if processJob fails
                jobRegistry.remove(jobId)
            }
        }
    }

    private suspend fun processJob(
        jobId: JobId,
        telbeVia: TelbeVia,
    ) {
        // Runs outside withUi; only the storing and reporting of the result happens inside it.
        val state = detectConnectionState(telbeVia, jobId.isWifiWithNoInternet, jobId.newNetworkState)

        if (state == ConnectionState.defaultState) {
            // .processJob() received a defaultState result == network access blocked.
            // There's no need to inform UI or anything else about this result --> finish process
            logger.log(TAG, "Skipping refresh because the network access is blocked")
            return
        }

        networkScope.withUi {
            callbacks.onDebug(
                TAG,
                "ConnectionStateDetection finished, state == $state",
            )

            // It's our started job being performed --> remove it from running job list
            jobRegistry.remove(jobId)

            // The client state is stored, posted and reported on every result, even when it is
            // unchanged.
            clientState = state.clientState
            clientStateLiveData.postValue(state.clientState)
            callbacks.onDebug(TAG, "ClientConnectionState set to: ${state.clientState}")
            callbacks.onClientConnectionStateChanged(state.clientState)

            val macAddress = state.boxState.macA
            // The box callback fires only on change. Example: if the same connected state arrives
            // twice, the second time only the LiveData is posted.
            if (boxStates[macAddress] != state.boxState) {
                boxStates[macAddress] = state.boxState
                callbacks.onDebug(TAG, "BoxConnectionState set to: ${state.boxState}")
                callbacks.onBoxConnectionsStateChanged(state.boxState)
            }

            val liveData =
                boxStateLiveData.getOrPut(macAddress) {
                    MutableLiveData()
                }
            // Posted on every result, unlike the change-gated callback above.
            liveData.postValue(state.boxState)
        }
    }

    private suspend fun detectConnectionState(
        telbeVia: TelbeVia,
        isWifiWithNoInternet: Boolean,
        newNetworkState: NetworkState,
    ): ConnectionState {
        // A new detector is built for each job, so userAgent and the listener callbacks are read
        // again on every refresh.
        val boxConnectionDetector =
            BoxConnectionDetector(
                context = applicationContext,
                telbeVia = telbeVia,
                onCheckBoxWanConnectivity = callbacks::isMigrating,
                onMigrationDetected = callbacks::onMigrationDetected,
                logging = logger,
                userAgent = callbacks.userAgent(),
            )

        return boxConnectionDetector.detectConnectionState(isWifiWithNoInternet, newNetworkState)
    }

    // All methods synchronize on the registry. enqueue builds the job inside computeIfAbsent while
    // holding the lock, so two concurrent enqueues with the same key cannot both start one.
    private class JobRegistry {
        private val pendingJobs = mutableMapOf<JobId, Job>()

        @Synchronized
        fun enqueue(
            macA: String,
            isWifiWithNoInternet: Boolean,
            newNetworkState: NetworkState,
            newJob: (JobId) -> Job,
        ) {
            pendingJobs.computeIfAbsent(
                JobId(
                    macA = macA,
                    isWifiWithNoInternet = isWifiWithNoInternet,
                    newNetworkState = newNetworkState,
                ),
                newJob,
            )
        }

        @Synchronized
        fun cancelAll() {
            pendingJobs.values.forEach { it.cancel() }
            pendingJobs.clear()
        }

        @Synchronized
        fun remove(jobId: JobId): Job? = pendingJobs.remove(jobId)
    }

    // Data class equality over all three fields is what makes enqueue deduplicate, so a change in
    // any field produces a new key.
    private data class JobId(
        val macA: String,
        val isWifiWithNoInternet: Boolean,
        val newNetworkState: NetworkState,
    )

    /**
     * Library callback interface
     */
    public interface ConnectionListener {
        public fun onDebug(
            tag: String = "",
            message: String,
            cause: Throwable? = null,
        )

        public fun onError(
            tag: String = "",
            message: String,
            cause: Throwable? = null,
        )

        public fun onWarning(
            tag: String,
            message: String,
            cause: Throwable?,
        )

        /**
         * Queried once per detection and passed to the detector as its userAgent.
         */
        public fun userAgent(): String

        /**
         * Passed to the detector as onCheckBoxWanConnectivity.
         */
        public fun isMigrating(macA: String): Boolean

        public fun onBoxConnectionsStateChanged(newState: BoxConnectionState)

        public fun onClientConnectionStateChanged(newState: ClientConnectionState)

        /**
         * Forwarded to the detector as onMigrationDetected; this class does not call it directly.
         */
        public fun onMigrationDetected(
            macA: String,
            newBoxUdn: String,
        )
    }
}
