/*
 * Keeps a call's current audio route and its list of available routes in line with telecom, from
 * either CallAudioState updates or CallEndpoint updates, and reports changes through the two
 * callbacks. The incoming handlers build AudioRoute lists and pass them to updateAvailableRoutes
 * and updateCurrentRoute, which fire the callbacks. The mute state is stored in each route's
 * isSelected field and is carried over when the route changes. requestRoute works the other way:
 * it asks the connection found in TelecomCallRegistry to switch, through setAudioRoute or
 * requestCallEndpointChange depending on usesCallEndpoints.
 */
package de.zalriza.android.fritzapp.telephony.service

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.OutcomeReceiver
import android.telecom.CallAudioState
import android.telecom.CallEndpoint
import android.telecom.CallEndpointException
import app.core.PermissionChecker
import de.zalriza.android.fundamentals.logger.FileLogger
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AudioRouteController(
    private val context: Context,
    private val requestChangeScope: CoroutineScope,
    private val onAudioRouteChanged: (AudioRoute) -> Unit,
    private val onAvailableAudioRoutesChanged: (List<AudioRoute>) -> Unit
) {
    /**
     * Starts with defaultRoute so getAvailableRoutes returns a non-empty list before the first
     * update; every access locks on the list itself.
     */
    private val availableRoutes: MutableList<AudioRoute> = mutableListOf(AudioRoute.defaultRoute)

    /**
     * Changed only through updateCurrentRoute; its isSelected flag holds the mute state, not a
     * selection.
     */
    var currentRoute: AudioRoute = AudioRoute.defaultRoute
        private set

    @Suppress("DEPRECATION")
    fun onCallAudioStateChanged(state: CallAudioState) {
        val routes = mutableListOf<AudioRoute>()
        // ensure a selected and unique route
        var selectedRoute: AudioRoute? = null

        // Adds the route only when its bit is set in the mask, and drops it if the factory returns
        // null; the first route equal to state.route becomes the selection, e.g. a mask of
        // EARPIECE or SPEAKER with route SPEAKER gives the list earpiece, speaker with speaker
        // selected.
        fun checkRoute(supportedMask: Int, route: Int, name: String = "") {
            if (supportedMask and route != route) return
            val audioRoute = AudioRoute.fromCallAudioState(route, name) ?: return
            routes.add(audioRoute)
            if (selectedRoute == null && state.route == route) {
                selectedRoute = audioRoute
            }
        }

        // Adds one route per Bluetooth device, named after the device or empty; only the device
        // equal to activeBluetoothDevice is selected, and only while the state's route is
        // Bluetooth.
        fun checkBluetoothDevice(device: BluetoothDevice) {
            val audioRoute = AudioRoute.fromCallAudioState(CallAudioState.ROUTE_BLUETOOTH, device.name ?: "") ?: return

            routes.add(audioRoute)

            if (selectedRoute == null && state.route == CallAudioState.ROUTE_BLUETOOTH && device == state.activeBluetoothDevice) {
                selectedRoute = audioRoute
            }
        }

        state.let {
            val supportedMask = it.supportedRouteMask
            checkRoute(supportedMask, CallAudioState.ROUTE_EARPIECE)
            checkRoute(supportedMask, CallAudioState.ROUTE_SPEAKER)
            checkRoute(supportedMask, CallAudioState.ROUTE_WIRED_HEADSET)
            // Devices are only listed with BLUETOOTH_CONNECT granted, which reading
            // BluetoothDevice.name requires on newer Android releases.
            if (PermissionChecker.isBluetoothConnectGranted(context) && supportedMask and CallAudioState.ROUTE_BLUETOOTH == CallAudioState.ROUTE_BLUETOOTH) {
                it.supportedBluetoothDevices?.forEach { device -> checkBluetoothDevice(device) }
            }
        }

        FileLogger.logDebug(TAG, "available audio routes changed: $routes")
        updateAvailableRoutes(routes)

        // Read before the route is replaced, so it reflects the previous mute state.
        val wasMuted = this.currentRoute.isSelected()
        // Falls back to defaultRoute when no listed route matched state.route; the chosen route
        // takes its mute flag from the state.
        val currentRoute = (selectedRoute ?: AudioRoute.defaultRoute).apply { isSelected = state.isMuted }

        FileLogger.logDebug(TAG, "audio route changed: $currentRoute")
        // If the same route object comes back with only the mute state changed, the field is left
        // as is but the callback still fires so listeners see the new mute state; otherwise
        // updateCurrentRoute notifies only when the route differs.
        if (currentRoute === this.currentRoute && wasMuted != state.isMuted) {
            onAudioRouteChanged(currentRoute)
        } else {
            updateCurrentRoute(currentRoute)
        }
    }

    /**
     * Replaces the whole list with the endpoints the factory can map; the current route is left
     * untouched.
     */
    fun onAvailableEndpointsChanged(endpoints: List<CallEndpoint>) {
        val routes = mutableListOf<AudioRoute>()
        endpoints.forEach { endpoint ->
            val audioRoute = AudioRoute.fromEndpoint(endpoint)
            if (audioRoute != null) {
                routes.add(audioRoute)
            }
        }

        FileLogger.logDebug(TAG, "available audio routes changed: $routes")
        updateAvailableRoutes(routes)
    }

    fun onCallEndpointChanged(endpoint: CallEndpoint) {
        val currentRoute = AudioRoute.fromEndpoint(endpoint)

        if (currentRoute != null) {
            FileLogger.logDebug(TAG, "audio route changed: $currentRoute")
            // An endpoint carries no mute state, so the previous route's flag is copied over.
            currentRoute.isSelected = this.currentRoute.isSelected()
            updateCurrentRoute(currentRoute)
        }
    }

    /**
     * Changes the flag on the current route object in place; a call with an unchanged value does
     * nothing and sends no callback.
     */
    fun setMuted(isMuted: Boolean) {
        val currentRoute = currentRoute

        if (currentRoute.isSelected() != isMuted) {
            FileLogger.logDebug(TAG, "audio route's mute state changed: $isMuted")

            currentRoute.isSelected = isMuted
            onAudioRouteChanged(currentRoute)
        }
    }

    @SuppressLint("NewApi")
    @Suppress("DEPRECATION")
    fun requestRoute(connectionId: String, audioRoute: AudioRoute) = requestChangeScope.launch {
        val connection = TelecomCallRegistry.findConnection(connectionId) ?: return@launch

        if (audioRoute == currentRoute) return@launch

        FileLogger.logDebug(TAG, "request new audio route: ${audioRoute.type}:${audioRoute.name}")

        if (!TelecomCallRegistry.usesCallEndpoints()) {
            // Bluetooth is first chosen as a route type, then the first device whose name matches
            // is requested; if no name matches, only the route type is set.
            connection.setAudioRoute(audioRoute.routeValue)

            if (audioRoute.type == AudioRoute.AudioRouteType.BLUETOOTH) {
                connection.callAudioState.supportedBluetoothDevices.firstOrNull { it.name == audioRoute.name }?.let {
                    connection.requestBluetoothAudio(it)
                }
            }
        } else {
            // The executor runs the result callback directly on the thread telecom delivers it on.
            connection.requestCallEndpointChange(audioRoute.endpoint, Executor {
                it.run()
            }, EndpointRequestCallback())
        }
    }

    /**
     * Returns a copy taken under the lock, so callers never see the list while it is being
     * replaced.
     */
    fun getAvailableRoutes() = synchronized(availableRoutes) {
        availableRoutes.toList()
    }

    private fun updateCurrentRoute(value: AudioRoute) {
        if (currentRoute != value) {
            currentRoute = value
            onAudioRouteChanged(value)
        }
    }

    /**
     * The copy is made inside the lock, but the callback runs after the lock is released.
     */
    private fun updateAvailableRoutes(value: List<AudioRoute>) {
        onAvailableAudioRoutesChanged(synchronized(availableRoutes) {
            availableRoutes.clear()
            availableRoutes.addAll(value)
            availableRoutes.toList()
        })
    }

    private fun AudioRoute.isSelected() = this.isSelected

    /**
     * Only logs the outcome; currentRoute is not changed here.
     */
    private class EndpointRequestCallback : OutcomeReceiver<Void?, CallEndpointException> {
        override fun onResult(result: Void?) {
            FileLogger.logDebug(TAG, "succeeded requesting new call endpoint")
        }

        override fun onError(error: CallEndpointException) {
            FileLogger.logErrorWithThrowable(TAG, "failed requesting new call endpoint", error)
        }
    }

    companion object {
        private const val TAG = "Telephony"
    }
}
